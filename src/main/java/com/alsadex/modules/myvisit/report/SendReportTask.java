/*
 * Uploads a visit report as a single multipart request on a background thread while a loading
 * dialog is shown. The caller sets the include flags, the email and any modules, then starts the
 * task. onPreExecute shows a non-cancelable dialog. doInBackground runs sendReport, which builds
 * the parameters for the current event, adds "mymail" and each selected section, and sends them.
 * onPostExecute dismisses the dialog, shows a success or failure toast, and on success pops the
 * back stack.
 */
package com.alsadex.modules.myvisit.report;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.image.AsyncTaskBase;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.logging.core.Logger;
import com.alsadex.repository.EncounterStore;
import com.alsadex.repository.LnsRepository;
import com.alsadex.repository.VisitManager;
import com.alsadex.util2.DateUtils2;
import com.alsadex.meditalger.R;
import com.alsadex.models.Encounter;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MvExhibitor;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvProduct;
import com.alsadex.models.MvScheduleItem;
import com.alsadex.models.MvSpeaker;
import com.alsadex.models.Product;
import com.alsadex.models.ScheduleItem;
import com.alsadex.models.Speaker;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequestException;
import com.alsadex.requesters.v3.request.ReportRequester;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class SendReportTask extends AsyncTaskBase {

    /**
     * Used on the UI thread for the activity, strings and fragment manager, so it must still be
     * attached when the task starts and ends.
     */
    private Fragment fragment;
    private boolean includeExhibitors;
    private boolean includeAgenda;
    private boolean includeSpeakers;
    private boolean includeProducts;
    private boolean includeNetworking;
    /**
     * Controls only the per-item audio files of the four favorite sections; LNS audio notes are
     * attached regardless.
     */
    private boolean includeAudio;
    // lns
    private List<LnsModule> modules;
    private boolean includeMail;
    private String email;

    private VisitManager visitSource;
    /**
     * Created in onPreExecute and dismissed in showResult.
     */
    private LoadingDialog loadingDialog;

    public SendReportTask(Fragment fragment_, VisitManager visit_) {
    	fragment = fragment_;
    	visitSource = visit_;
    }

    public void setIncludeExhibitors(boolean flag) {
    	includeExhibitors = flag;
    }

    public void setIncludeAgenda(boolean flag) {
    	includeAgenda = flag;
    }

    public void setIncludeSpeakers(boolean flag) {
    	includeSpeakers = flag;
    }

    public void setIncludeProducts(boolean flag) {
    	includeProducts = flag;
    }

    public void setIncludeNetworking(boolean flag) {
    	includeNetworking = flag;
    }

    public void setIncludeAudio(boolean flag) {
    	includeAudio = flag;
    }

    public void setIncludeMail(boolean included_) {
        includeMail = included_;
    }

    public void setEmail(String email_) {
        email = email_;
    }

    /**
     * The list is created lazily. Duplicates are kept, so adding one module twice sends its parts
     * twice.
     */
    public void addModule(LnsModule module_) {
    	if (modules == null) {
    		modules = new ArrayList<LnsModule>();
    	}
    	modules.add(module_);
    }

	@Override
	protected void onPreExecute() {
		FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
		loadingDialog = LoadingDialog.newInstance(fragment.getString(R.string.global_loading),
				fragment.getString(R.string.visit_report_send_pending), false);
		// Not cancelable, so the user cannot dismiss it before the task finishes.
		loadingDialog.setCancelable(false);
		loadingDialog.show(fm, "loading_dialog");
	}

	protected Boolean sendReport(Void... arg0) {
		ReportRequester requester = new ReportRequester();
		try {
            MultipartEntity params = requester.buildMultipartParams(
                    Application.getInstance().getCurrentEventId());
			params.addPart("mymail", new StringBody(email+";"+includeMail));
            if (includeExhibitors) {
            	addExhibitorParts(params);
            }
            if (includeAgenda) {
            	addAgendaParts(params);
            }
            if (includeSpeakers) {
            	addSpeakerParts(params);
            }
            if (includeProducts) {
            	addProductParts(params);
            }
            if (includeNetworking) {
            	addNetworkingParts(params);
            }
            // module parts always, modules can be null
            addModuleParts(params);

            // fire!
            requester.sendReport(Application.getInstance().getCurrentEventId(), params);

            return true;
        } catch (UnsupportedEncodingException e) {
        	Logger.error(e, "UnsupportedEncodingException");
        } catch (RequestException e) {
        	Logger.error(e, "RequesterException");
        } catch (NetworkException e) {
        	Logger.debug("NetworkException");
        }

        return false;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// sendReport ignores its argument; the cast only matches its signature.
		return sendReport((Void[])params);
	}

	protected void showResult(Boolean result) {
		loadingDialog.dismiss();
        // On success the report screen is closed by popping the back stack; on failure it stays
        // open so the user can retry.
        if (result) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.visit_report_send_success),
                    Toast.LENGTH_LONG).show();
            fragment.getFragmentManager().popBackStack();
        }
        else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.visit_report_send_failure),
                    Toast.LENGTH_LONG).show();
        }
    }

	@Override
	protected void onPostExecute(Object result) {
		// The result is the Boolean that sendReport returned.
		showResult((Boolean)result);
	}

	// ----- helper functions for specific tags followed ----- //

    private void addModuleParts(MultipartEntity params) throws UnsupportedEncodingException {
        if (modules != null) {
            for (LnsModule lns : modules) {
                addModuleEntries(params, lns);
            }
        }
    }

    /**
     * Adds parts keyed lns[entityId][n] for each entity: 0 rating, 1 written text, 2 checked flag,
     * 3 audio files, 4 photo count and 5 video count.
     */
    private void addModuleEntries(MultipartEntity params, LnsModule module) throws UnsupportedEncodingException {
        LnsRepository repo = new LnsRepository(module.getId());
        for (LnsEntity it : repo.findEntities(module.getId(), null, null, true, false)) {
            // now construct the entry part
            MvLns iv = it.getVisit();
            String cid = it.getId();
            // rating
            params.addPart(MessageFormat.format("lns[{0}][{1}]", cid, 0),
                    new StringBody(String.valueOf(iv.getNote5())));
            // text
            params.addPart(MessageFormat.format("lns[{0}][{1}]", cid, 1),
                    new StringBody(iv.concatWrittenNote()));
            // checked
            String cflag = "0";
            // A null checked value is sent as "0". Here checked maps to "1", unlike the favorite
            // sections, where checked maps to "0".
            if (Boolean.TRUE.equals(iv.getChecked())) {
                cflag = "1";
            }
            params.addPart(MessageFormat.format("lns[{0}][{1}]", cid, 2),
                    new StringBody(cflag));
            // time for the audios
            int counter = 0;
            for (MvLnsAudioNote note : iv.getAudioNotes()) {
                File audioFile = new File(note.getUri());
                if (audioFile.exists()) {
                    params.addPart(MessageFormat.format("lns[{0}][{1}][{2}]", cid, 3, counter++),
                            new FileBody(audioFile));
                }            	
            }
            // nb photos
            params.addPart(MessageFormat.format("lns[{0}][{1}]", cid, 4),
                    new StringBody(String.valueOf(iv.getPhotos().size())));
            // nb videos
            params.addPart(MessageFormat.format("lns[{0}][{1}]", cid, 5),
                    new StringBody(String.valueOf(iv.getVideos().size())));
        }
    }
    
    /**
     * Only favorites with at least one visit entry are sent, using the first entry. Parts are
     * exhibitors[id][0] for the rating ("0" if null), [1] for the note ("" if null) and [2] for
     * the flag. An audio file is attached only when includeAudio is set, the path is non-empty and
     * the file exists.
     */
    private void addExhibitorParts(MultipartEntity params) throws UnsupportedEncodingException {
        List<Exhibitor> exhibitors = visitSource.getFavoriteExhibitors();
        for (Exhibitor exhibitor : exhibitors) {
        	if (exhibitor.getVisit() != null && exhibitor.getVisit().size()>0) {
        		MvExhibitor visit = exhibitor.getVisit().get(0);
            
                params.addPart("exhibitors["+exhibitor.getId()+"][0]",
                        new StringBody(visit.getNote5()==null?"0":String.valueOf(visit.getNote5())));
                params.addPart("exhibitors["+exhibitor.getId()+"][1]",
                    new StringBody(visit.getNoteM()==null ?"":visit.getNoteM()));

            // A null or false checked value gives "1", and true gives "0".
            params.addPart("exhibitors["+exhibitor.getId()+"][2]",
                    new StringBody(
                    		visit.getChecked()==null ? "1" : (visit.getChecked() ? "0" : "1")));
                if(includeAudio){
                    String audio = visit.getNoteA();
                    if(audio!=null && audio.length()>0){
                        File f = new File(audio);
                        if(f.exists()){
                            params.addPart(exhibitor.getAudioType() + "_" + exhibitor.getId() + ".3gp",
                                    new FileBody(f));
                        }
                    }
                }
            }  // fin if test nullité visit
        }
    }

    /**
     * Same layout as the exhibitor section, under the "agenda" prefix, with audio parts named by
     * the item's audio type and ID.
     */
    private void addAgendaParts(MultipartEntity params) throws UnsupportedEncodingException {
            List<ScheduleItem> items = visitSource.getFavoriteScheduleItems();
            for(ScheduleItem item : items){
            	if (item.getVisit() != null && item.getVisit().size()>0) {
            		MvScheduleItem visit = item.getVisit().get(0);
                
                params.addPart("agenda["+item.getId()+"][0]",
                        new StringBody(visit.getNote5()==null?"0":String.valueOf(visit.getNote5())));
                params.addPart("agenda["+item.getId()+"][1]",
                        new StringBody(visit.getNoteM()==null?"":visit.getNoteM()));
                params.addPart("agenda["+item.getId()+"][2]",
                        new StringBody(
                        		visit.getChecked() == null ? "1" : (visit.getChecked() ? "0" : "1")));
                if(includeAudio){
                    String audio = visit.getNoteA();
                    if(audio!=null && audio.length()>0){
                        File f = new File(audio);
                        if(f.exists()){
                            params.addPart(item.getAudioType() + "_" + item.getId() + ".3gp",
                                    new FileBody(f));
                        }
                    }
                }
            }  // fin if test nullité visit
        }
    }

    /**
     * Same layout as the exhibitor section, under the "speakers" prefix.
     */
    private void addSpeakerParts(MultipartEntity params) throws UnsupportedEncodingException {
            List<Speaker> speakers = visitSource.getFavoriteSpeakers();
            for(Speaker speaker : speakers){
            	if (speaker.getVisit() != null && speaker.getVisit().size()>0) {
            		MvSpeaker visit = speaker.getVisit().get(0);
                
                params.addPart("speakers["+speaker.getId()+"][0]",
                        new StringBody(visit.getNote5()==null?"0":String.valueOf(visit.getNote5())));
                params.addPart("speakers["+speaker.getId()+"][1]",
                        new StringBody(visit.getNoteM()==null?"":visit.getNoteM()));
                params.addPart("speakers["+speaker.getId()+"][2]",
                        new StringBody(
                        		visit.getChecked() == null ? "1" : (visit.getChecked() ? "0" : "1")));
                if(includeAudio){
                    String audio = visit.getNoteA();
                    if(audio!=null && audio.length()>0){
                        File f = new File(audio);
                        if(f.exists()){
                            params.addPart(speaker.getAudioType() + "_" + speaker.getId() + ".3gp",
                                    new FileBody(f));
                        }
                    }
                }
            }  // fin if test nullité visit
        }
    }

    /**
     * Same layout as the exhibitor section, under the "products" prefix.
     */
    private void addProductParts(MultipartEntity params) throws UnsupportedEncodingException {
       	List<Product> products = visitSource.getFavoriteProducts();
    	for(Product product : products){
        	if (product.getVisit() != null && product.getVisit().size()>0) {
        		MvProduct visit = product.getVisit().get(0);
            
            params.addPart("products["+product.getId()+"][0]",
                    new StringBody(visit.getNote5()==null?"0":String.valueOf(visit.getNote5())));
            params.addPart("products["+product.getId()+"][1]",
                    new StringBody(visit.getNoteM()==null?"":visit.getNoteM()));
            params.addPart("products["+product.getId()+"][2]",
                    new StringBody(
                    		visit.getChecked() == null ? "1" : (visit.getChecked() ? "0" : "1")));
            if(includeAudio){
                String audio = visit.getNoteA();
                if(audio!=null && audio.length()>0){
                    File f = new File(audio);
                    if(f.exists()){
                        params.addPart(product.getAudioType() + "_" + product.getId() + ".3gp",
                                new FileBody(f));
                    }
                }
            }
        }  // fin if test nullité visit
       }
    }

    /**
     * Entries are keyed by a running index from 0, not by any encounter ID. Null fields become
     * empty strings, and the date is formatted in the device's default time zone.
     */
    private void addNetworkingParts(MultipartEntity params) throws UnsupportedEncodingException {
        List<Encounter> encounters = EncounterStore.getInstance().getEncounters();
        int encounterId = 0;
        TimeZone tz = TimeZone.getDefault();

        for(Encounter encounter : encounters){
            params.addPart("networking["+encounterId+"][0]",
                    new StringBody(encounter.getName()==null ? "" : encounter.getName()));
            params.addPart("networking["+encounterId+"][1]",
                    new StringBody(encounter.getPhone()==null ? "" : encounter.getPhone()));
            params.addPart("networking["+encounterId+"][2]",
                    new StringBody(encounter.getAddress()==null ? "" : encounter.getAddress()));
            params.addPart("networking["+encounterId+"][3]",
                    new StringBody(encounter.getMail()==null ? "" : encounter.getMail()));
            params.addPart("networking["+encounterId+"][4]",
                    new StringBody(encounter.getSite()==null ? "" : encounter.getSite()));
            params.addPart("networking["+encounterId+"][5]",
                    new StringBody(encounter.getCompany()==null ? "" : encounter.getCompany()));
            params.addPart("networking["+encounterId+"][6]",
                    new StringBody(encounter.getFunction()==null ? "" : encounter.getFunction()));
            params.addPart("networking["+encounterId+"][7]",
                    new StringBody(encounter.getDate()==null ? "" : DateUtils2.formatDateTime(encounter.getDate(), tz)));
            params.addPart("networking["+encounterId+"][8]",
                    new StringBody(encounter.getBadge()==null ? "" : encounter.getBadge()));

            // One index per encounter, so three encounters produce networking[0] through
            // networking[2].
            encounterId++;
        }
    }
 }
