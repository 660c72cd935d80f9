/*
 * Shows one exhibitor's detail screen and sends its tracking events. onAttach reads the exhibitor
 * id from the arguments and loads the exhibitor from ExhibitorRepository. clearModel then either
 * builds the header and content sections from it, or logs and pops the screen when the id is
 * unknown. onResume registers an NFC push link on tablets and starts loading the exhibitor icon
 * into iconTarget, whose weak bitmap reference the contact actions later read. onPause unregisters
 * the NFC callback, and the click and bookmark hooks each send one tracker event carrying the
 * exhibitor name.
 */
package com.alsadex.modules.exhibitor.exhibitors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.a.e;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.menu.ActionItem;
import com.alsadex.common.menu.AddPersonItem;
import com.alsadex.common.menu.BookItem;
import com.alsadex.common.menu.PlanItem;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.nfc.UriNfcCallback;
import com.alsadex.update.AppConfig;
import com.alsadex.home.buttons.ConfigHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.StatsRepository;
import com.alsadex.entities.EventInfo;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.Exhibitor;
import com.alsadex.models.Plan;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.details.DdeDocDialog;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.basic.details.ShareType;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.IntentLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExhibitorDetailsFragment extends FavoriteDetailsFragment {
    /**
     * Written only by iconTarget. It is null before the first load, while a new load is being
     * prepared and after a failure. Because it is weak, the bitmap can still be reclaimed, so
     * readers must allow get() to return null.
     */
    WeakReference<Bitmap> iconRef;

    /**
     * Set in onResume together with ndefMessageCallback, and cleared with it in onPause.
     */
    private NfcAdapter nfcAdapter;

    private NfcAdapter.CreateNdefMessageCallback ndefMessageCallback;

    private Exhibitor exhibitor;

    /**
     * Holds -1 when the arguments lack "key_exhibitor_id".
     */
    private long exhibitorId;
    
    /**
     * Kept in a field so the target stays strongly reachable for as long as the fragment lives and
     * the load can report back.
     */
    private Target iconTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeholder) {
			iconRef = null;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom) {
			iconRef = new WeakReference<Bitmap>(bitmap);
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			iconRef = null;
		}
    };
    
    @Override
    protected String getTitle() {
        // The cast holds only while createThemeHelper returns getExhibitorConfig, which is a
        // ConfigHolder. A subclass overriding either method must keep returning a ConfigHolder.
        return ((ConfigHolder) getThemeHelper()).getButtonTitle();
    }
    
    @Override
    public DefaultTheme createThemeHelper() {
        return getExhibitorConfig();
    }
    
    @Override
    public ModuleProvider createDataModel() {
        return getExhibitorRepository();
    }

    public ConfigHolder getExhibitorConfig() {
        return ConfigHolder.getInstance();
    }

    public ExhibitorRepository getExhibitorRepository() {
        return ExhibitorRepository.getInstance();
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    /**
     * Stores the id under "key_exhibitor_id", the key that onAttach and onFragmentAttached read back.
     */
    public static ExhibitorDetailsFragment newInstance(long exhibitorId) {
        ExhibitorDetailsFragment frag = new ExhibitorDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("key_exhibitor_id", exhibitorId);
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * Uses the caller's bundle unchanged, so it must contain "key_exhibitor_id"; without it the id
     * becomes -1 and clearModel pops the screen.
     */
    public static Fragment newInstance(Bundle args) {
        ExhibitorDetailsFragment frag = new ExhibitorDetailsFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments must be set before attach, as both newInstance methods do; a null bundle
        // would fail on getLong.
        Bundle bundle = getArguments();
        // This runs before clearModel, so exhibitor is already set, or null for an unknown
        // id, when the sections are built.
        exhibitorId = bundle.getLong("key_exhibitor_id", -1);
        exhibitor = ExhibitorRepository.getInstance().getExhibitor(exhibitorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // setNdefPushMessageCallback needs API level 14. getDefaultAdapter returns null on devices
        // without NFC, which is why the adapter is checked before use.
        if (DeviceUtils.isTablet() && Build.VERSION.SDK_INT >= 14) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            // The event id appears twice, followed by the exhibitor id. For event 12 and exhibitor
            // 345 the query part ends in "/12/?gevt=12&gemodule=exhibitor&gedata=345".
            StringBuilder link = new StringBuilder();
            link.append("http://v3.eventapp.example/");
            link.append(Application.getInstance().getCurrentEventId());
            link.append("/?gevt=");
            link.append(Application.getInstance().getCurrentEventId());
            link.append("&gemodule=exhibitor&gedata=");
            link.append(exhibitorId);
            ndefMessageCallback = new UriNfcCallback(link.toString());
            if (nfcAdapter != null) {
                nfcAdapter.setNdefPushMessageCallback(ndefMessageCallback, getActivity());
            }
        }

        // The icon is requested again on every resume. When there is no exhibitor or its icon is
        // empty, no load starts and iconRef keeps its previous value, which is null on first
        // display.
        if ( exhibitor != null && !TextUtils.isEmpty(exhibitor.getIcon()) ){
            PicassoHolder.getPicasso(getActivity()).load(exhibitor.getIcon()).into(iconTarget);
        }

        // super.onResume runs last, after the NFC callback and the icon load have been started.
        super.onResume();
    }

    @Override
    public void onPause() {
        // Both fields must be non-null, so nothing is unregistered on phones, on older APIs or on
        // devices without an NFC adapter.
        if (ndefMessageCallback != null && nfcAdapter != null) {
            nfcAdapter.setNdefPushMessageCallback(null, getActivity());
            ndefMessageCallback = null;
            nfcAdapter = null;
        }

        super.onPause();
    }

    @Override
    protected Object clearModel() {

        if (exhibitor != null) {

            // The page view is sent before any section is built, so it is sent again on each
            // clearModel call for a known exhibitor.
            XitiTracker.getInstance(getActivity()).trackPage(
                    "4", "Zoom_Exhibitors",
                    exhibitor.getName());

            setHeader(exhibitor.getIcon(), exhibitor.getName(), exhibitor.getHall(),  exhibitor.getStand());

            // Plan entries are added before the description, and the sections that follow are
            // added in call order.
            addPlanList();

            // The DdeDoc sheet appears only when the repository flag is set, whatever the launch
            // source.
            if ( ExhibitorRepository.getInstance().isDdeDocSheet() ) {
                addDdeDocSheet(ExhibitorRepository.getInstance().getModuleKey(), exhibitorId, ExhibitorRepository.getInstance().getDdeDocText(), exhibitor.getName());
            }

            addDescription(exhibitor.getDesc());

            addContactInfo(exhibitor);

            addContactPerson(exhibitor.getCname(), exhibitor.getCfunction(), exhibitor.getCphone(), exhibitor.getCemail());

            addDocuments(exhibitor.getDocs());

            addCategories(exhibitor);
            
            addScheduleLinks(exhibitor.getLink_schedule());
            
            addExtraFields(exhibitor);
            
            addSpeakerLinks(exhibitor.getLink_speaker());
            
            addLnsLinks(exhibitor.getLink_lns());
        } else {
            // For an unknown id, the error is logged and the screen is popped, but
            // super.clearModel still runs.
            Logger.error(new Exception(), "Trying to show an unknown exhibitor with ID = "+exhibitorId);
            ((GEMainActivity) getActivity()).popFragment();
        }
        // Runs for both a known and an unknown exhibitor, and its result is passed on unchanged.
        return super.clearModel();
    }

    @Override
    protected boolean onServiceSelected(String serviceId) {
        boolean handled = false;
        // Only "ddedoc" is handled, and only when the launch source has its matching repository
        // flag set: QR code with isDdeDocQrcode, or NFC with isDdeDocNfc. Every other case returns
        // false.
        if ( "ddedoc".equals(serviceId) && (launchedByQrCode && ExhibitorRepository.getInstance().isDdeDocQrcode() || launchedByNfc && ExhibitorRepository.getInstance().isDdeDocNfc()) ){
            handled = true;
            showDdeDocDialog();
        }

        return handled;
    }

    private void showDdeDocDialog() {
        ExhibitorRepository repository = ExhibitorRepository.getInstance();
        // NFC wins whenever launchedByNfc is set, even if only the QR code condition let the dialog
        // open.
        String type = launchedByNfc ? "NFC" : "QRCODE";
        DdeDocDialog dialog = DdeDocDialog.newInstance(repository.getModuleKey(), exhibitorId, repository.getDdeDocText(), type, exhibitor.getName());
        dialog.show(getFragmentManager(), "ddedoc");
    }

    @Override
    protected boolean canAddContact() {
        return true;
    }

    @Override
    protected EventInfo getFavoriteEntity() {
        return exhibitor;
    }

    @Override
    protected List<ActionItem> getActionItems() {
        // Adds one contact item plus at most one BookItem. The QR code branch is tested first, so
        // it wins when both launch flags are set and QR is enabled. An empty contact name or
        // company falls back to the exhibitor name; for example, a cname of "" with name "Hall
        // Ten" gives "Hall Ten" for both.
        List<ActionItem> items = super.getActionItems();
        items.add(new AddPersonItem(getActivity(),
                TextUtils.isEmpty(exhibitor.getCname()) ? exhibitor.getName() : exhibitor.getCname() ,
                TextUtils.isEmpty(exhibitor.getCompany()) ? exhibitor.getName() : exhibitor.getCompany(),
                exhibitor.getCemail() ,
                exhibitor.getEmail(),
                exhibitor.getCphone(),
                exhibitor.getTel(),
                exhibitor.getCompleteAddress(),
                exhibitor.getCfunction(),
                exhibitor.getWeb(),
                iconRef,
                exhibitor.getDesc()) );

        if ( launchedByQrCode && ExhibitorRepository.getInstance().isDdeDocQrcode() ){
            items.add(new BookItem(getActivity(), ExhibitorRepository.getInstance().getModuleKey(), exhibitorId, ExhibitorRepository.getInstance().getDdeDocText(),
                    ShareType.TYPE_QRCODE, getFragmentManager(), exhibitor.getName()));
        } else if ( launchedByNfc && ExhibitorRepository.getInstance().isDdeDocNfc() ) {
            items.add(new BookItem(getActivity(), ExhibitorRepository.getInstance().getModuleKey(), exhibitorId, ExhibitorRepository.getInstance().getDdeDocText(),
                    ShareType.TYPE_NFC, getFragmentManager(), exhibitor.getName()));
        }
        return items;
    }

    @Override
    protected void addContact() {
        // Uses the same name and company fallbacks as getActionItems. The icon is passed as null
        // when the load has not finished, failed, or its bitmap was reclaimed.
        Intent intent = IntentLauncher.createContactIntent(
                TextUtils.isEmpty(exhibitor.getCname()) ? exhibitor.getName() : exhibitor.getCname() ,
                TextUtils.isEmpty(exhibitor.getCompany()) ? exhibitor.getName() : exhibitor.getCompany(),
                exhibitor.getCemail(),
                exhibitor.getEmail(),
                exhibitor.getCphone(),
                exhibitor.getTel(),
                exhibitor.getCompleteAddress(),
                exhibitor.getCfunction(),
                exhibitor.getWeb(),
                iconRef == null ? null : iconRef.get(),
                exhibitor.getDesc());
        startActivity(intent);
    }

    /**
     * Does nothing unless the "map" feature is enabled and the exhibitor has at least one plan;
     * otherwise it adds one PlanItem per plan. The cast is valid because createDataModel returns
     * an ExhibitorRepository.
     */
    private void addPlanList() {
        if (AppConfig.getInstance().isEnabled("map")) {
            List<Plan> plans = ((ExhibitorRepository) getDataModel()).getPlans(exhibitorId);
    
            if (plans.size() > 0) {
                List<ActionItem> items = new ArrayList<ActionItem>();
                for (Plan plan : plans) {
                    items.add(new PlanItem(getActivity(), plan, exhibitorId));
                }
    
                addActionItems(items);
            }
        }
    }
    
    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        // Reads the id from the arguments rather than the field, so the stat value is "-1" when
        // the key is missing.
        StatsRepository.getInstance().saveStat(
                "FEXHIB",
                String.valueOf(getArguments().getLong("key_exhibitor_id", -1)));
    }
    
    @Override
    protected void onContactPhoneClicked() {
        // This and the following tracking hooks read exhibitor.getName(), so they require a known
        // exhibitor.
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Contact", "Phone",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onContactMailClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Contact", "Mail",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onDocumentClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Document",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onFavoriteSaved() {
        // Bookmark events pass e.action, while the contact, document and link events above and
        // below pass e.exitPage.
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Bookmark", "Save",
                exhibitor.getName(), e.action);
    }

    @Override
    protected void onFavoriteRemoved() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Bookmark", "Unsave",
                exhibitor.getName(), e.action);
    }

    @Override
    protected void onWrittenNoteAdded() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Bookmark", "Note_ecrite",
                exhibitor.getName(), e.action);
    }

    @Override
    protected void onAudioNoteAdded() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Bookmark", "Note_audio",
                exhibitor.getName(), e.action);
    }

    @Override
    protected void onRatingAdded() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Bookmark", "Note_5",
                exhibitor.getName(), e.action);
    }

    @Override
    protected void onUrlClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Url",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onPhoneClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Phone",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onMailClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Mail",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onFaxClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Fax",
                exhibitor.getName(), e.exitPage);
    }

    @Override
    protected void onLocationClicked() {
        XitiTracker.getInstance(getActivity()).trackClick(
                "4", "Lead", "Location",
                exhibitor.getName(), e.exitPage);
    }
    
}
