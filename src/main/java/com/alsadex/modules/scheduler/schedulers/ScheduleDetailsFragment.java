/*
 * Shows the detail screen for one schedule item, found by the id that newInstance puts in the
 * arguments. onAttach reads that id and loads the item from ScheduleRepository before the base
 * class attaches. clearModel then tracks the page view and fills the header and sections from the
 * item, or logs and finishes the activity when no item was found. onPendingReady adds the bottom
 * buttons after the base class has handled the pending data. While the fragment is resumed, an NFC
 * push callback carrying a URI for this item is registered, and onPause removes it.
 */
package com.alsadex.modules.scheduler.schedulers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alsadex.Application;
import com.alsadex.common.menu.ActionItem;
import com.alsadex.common.menu.ContactsItem;
import com.alsadex.common.menu.DocumentItem;
import com.alsadex.common.menu.PlanItem2;
import com.alsadex.common.nfc.UriNfcCallback;
import com.alsadex.entities.EventInfo;
import com.alsadex.update.AppConfig;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SchedulerButton;
import com.alsadex.meditalger.R;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.models.Plan;
import com.alsadex.models.ScheduleItem;
import com.alsadex.util2.DateUtils2;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.DisplayUtils;
import com.alsadex.util2.IntentLauncher;

import com.alsadex.logging.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment de vue du détail d'un ScheduleItem.
 */
@TargetApi(8)
public class ScheduleDetailsFragment extends FavoriteDetailsFragment {


    /** Valeur de 4 dp convertie en pixels. */
    private static final int        ITEM_PADDING    = DisplayUtils.dpToPx(4);

    /** Modèle associé. */
    private ScheduleItem            scheduleItem;

    /** ID du schedule item. */
    private long                    scheduleId;

    /** Callback du NFC. On garde une référence pour le diregistrer des callback android NFC. */
    private NfcAdapter.CreateNdefMessageCallback nfcMessageCallback;
    /** Instance gérée du NFC. */
    private NfcAdapter              nfcAdapter;

    @Override
    public DefaultTheme createThemeHelper() {
        return getScheduleManager();
    }

    /**
     * Returns the ScheduleRepository singleton. loadPlanItems casts the data model back to
     * ScheduleRepository, so changing the type returned here affects that cast.
     */
    @Override
    public ModuleProvider createDataModel() {
        return getDataManager();
    }

    /**
     * Créer une nouvelle instance du fragment.
     *
     * @param conferenceId
     *            ID du schedule item associé.
     * @return Une nouvelle instance du fragment.
     */
    public static Fragment newInstance(Long conferenceId) {
        // The id is stored under key_schedule_id, which onAttach reads back. putLong unboxes the
        // Long argument, so passing a null id throws here.
        Fragment newInstance = new ScheduleDetailsFragment();
        Bundle args = new Bundle();
        args.putLong("key_schedule_id", conferenceId);
        newInstance.setArguments(args);
        return newInstance;
    }

    @Override
    public void onAttach(Activity activity) {
        Bundle arguments = getArguments();
        // If the key is absent, -1 is used. When no item matches the id, scheduleItem stays null,
        // and clearModel logs that and finishes the activity.
        scheduleId = arguments.getLong("key_schedule_id", -1);

        // The item is looked up before super.onAttach, so scheduleId and scheduleItem are already
        // set when the base class's attach logic runs.
        ScheduleRepository dataManager = ScheduleRepository.getInstance();
        scheduleItem = dataManager.getItem(scheduleId);

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Unregistering happens only when onResume registered a callback. Passing null clears the
        // push callback for this activity, and dropping both references lets the next onResume
        // start over.
        if (this.nfcMessageCallback != null && this.nfcAdapter != null) {
            // On ne garde plus de référence au callback.
            nfcAdapter.setNdefPushMessageCallback(null, getActivity());
            nfcMessageCallback = null;
            nfcAdapter = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // On enregistre le callback NFC. Si le device n'implémente pas le NFC, ou si on est en version
        // < API 14, on ignore.
        if (DeviceUtils.isNfcAvailable((Context) getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());
            // The pushed URI embeds the current event id twice, followed by this item's schedule
            // id.
            nfcMessageCallback = new UriNfcCallback("http://v3.events.example/"
                    + Application.getInstance().getCurrentEventId()
                    + "/?gevt="
                    + Application.getInstance().getCurrentEventId()
                    + "&gemodule=scheduler&gedata="
                    + scheduleId);
            // The callback is bound to the hosting activity, which is why onPause clears it with
            // that same activity.
            nfcAdapter.setNdefPushMessageCallback(nfcMessageCallback, getActivity());
        }
        super.onResume();
    }

    @Override
    protected boolean usesImageBackground() {
        return true;
    }

    @Override
    protected Object clearModel() {
        // Si le scheduleItem est valide.
        if (scheduleItem != null) {
            // The page view is tracked with the item's start date, formatted in the event time
            // zone, and the item name.
            XitiTracker
                    .getInstance(getActivity())
                    .trackPage(
                            "5",
                            DateUtils2.formatDate(scheduleItem.getStartDate(), Application.getInstance()
                                    .getEventTimeZone()),
                            "Zoom_Scheduler", scheduleItem.getName());

            // The header gets a null first value, then the item name, its location, and the
            // start-to-end range formatted in the event time zone.
            setHeader(null, scheduleItem.getName(), scheduleItem.getLocation(),
                    DateUtils2.formatDateTimeRange(scheduleItem.getStartDate(), scheduleItem.getEndDate(), Application.getInstance()
                            .getEventTimeZone()));

            // Affichage des plans.
            loadPlanItems();

            addDescription(scheduleItem.getDesc()); // Affichage description.
            addDocuments(scheduleItem.getFiles()); // Affichage documents.
            // Custom fields and speakers are built from the whole item rather than from one of its
            // fields.
            showCustomFields(scheduleItem);
            addExhibitorLinks(scheduleItem.getLink_exhibitor()); // Affichage exposant(s).
            addProductLinks(scheduleItem.getLink_product()); // Affichage produits(s).
            showSpeakers(scheduleItem);
            addLnsLinks(scheduleItem.getLink_lns()); // Lien vers une autre rubrique.
        }
        // Le schedule item n'est pas valide.
        else {
            // On log l'erreur.
            Logger.logError(new Exception(), "Affichage d'un schedule item innexistant. ID = " + scheduleId);
            // super.clearModel() is still returned after finish() is requested, so the caller
            // receives its value whether or not the item exists.
            getActivity().finish();
        }

        return super.clearModel();
    }

    @Override
    protected void onPendingReady(Object pendingData) {
        super.onPendingReady(pendingData);
        // Reads scheduleItem directly, so this has the precondition that onAttach found an item
        // for the id.
        showBottomButtons(scheduleItem.getBottom_buttons()); // Affichage boutons bas de page.
    }

    public SchedulerButton getScheduleManager() {
        return SchedulerButton.getInstance();
    }

    public ScheduleRepository getDataManager() {
        return ScheduleRepository.getInstance();
    }

    @Override
    protected List<ActionItem> getActionItems() {
        // Adds one contact entry to the base list, built from the item's title, description,
        // location and dates. It uses getTitle(), while the header and the calendar intent use
        // getName().
        List<ActionItem> actionItems = super.getActionItems();

        ContactsItem contactActionItem = new ContactsItem(getActivity(), scheduleItem.getTitle(), scheduleItem.getDesc(),
                scheduleItem.getLocation(), scheduleItem.getStartDate(), scheduleItem.getEndDate());
        actionItems.add(contactActionItem);

        return actionItems;
    }

    /**
     * Remplir la section documents.
     *
     * @param strDoc
     *            Chaîne contenant les documents.
     */
    @Override
    protected void addDocuments(String strDoc) {
        // Control character 29 separates documents and 30 separates the two fields of one
        // document. Example: A(30)a.pdf(29)B splits into "A(30)a.pdf" and "B". The first gives
        // DocumentItem("A", "a.pdf"); the second has only one field and is skipped.
        String arrDocSep = Character.toString((char) 29);
        String docSep = Character.toString((char) 30);

        if (strDoc != null && strDoc.length() > 0) {
            // split takes a regex, and these control characters match literally. A string made
            // only of separators splits into an empty array, which the length check below catches.
            String[] arrDoc = strDoc.split(arrDocSep);

            if (arrDoc != null && arrDoc.length > 0) {
                List<ActionItem> items = new ArrayList<ActionItem>();
                for (String doc : arrDoc) {
                    String[] docs = doc.split(docSep);
                    // Entries with fewer than two fields are dropped, and any fields after the
                    // second are ignored.
                    if (docs.length > 1) {
                        items.add(new DocumentItem(getActivity(), docs[0], docs[1]));
                    }
                }

                // The section is added even when every entry was dropped, in which case its list
                // is empty.
                addSection(getResources().getString(R.string.global_doc), items);
            }
        }
    }

    @Override
    protected EventInfo getFavoriteEntity() {
        return scheduleItem;
    }

    @Override
    protected boolean isCalendarEnabled() {
        return true;
    }

    @Override
    protected void onCalendarClicked() {
        // The calendar intent uses the item's name, description, location, start and end dates.
        startActivity(IntentLauncher.createCalendarIntent(scheduleItem.getName(), scheduleItem.getDesc(), scheduleItem.getLocation(),
                scheduleItem.getStartDate(), scheduleItem.getEndDate()));
    }

    @Override
    protected void onShareClicked() {}

    @Override
    protected void onMailClicked() {}

    @Override
    protected void onDocumentClicked() {

        // Xiti
        XitiTracker.getInstance(getActivity()).trackClick("5", "Lead", "Document", scheduleItem.getName(),
                com.a.e.exitPage);

    };

    /**
     * Saving or removing a favorite, adding a written or audio note and adding a rating each
     * report a click labelled with the item name. Only the action label differs between them.
     */
    @Override
    protected void onFavoriteSaved() {
        // Xiti for schedule item
        XitiTracker.getInstance(getActivity()).trackClick("5", "Bookmark", "Save", scheduleItem.getName(),
                com.a.e.action);

    }

    @Override
    protected void onFavoriteRemoved() {
        // Xiti for schedule item
        XitiTracker.getInstance(getActivity()).trackClick("5", "Bookmark", "Unsave", scheduleItem.getName(),
                com.a.e.action);

    }

    @Override
    protected void onWrittenNoteAdded() {
        // Xiti
        XitiTracker.getInstance(getActivity()).trackClick("5", "Bookmark", "Note_ecrite", scheduleItem.getName(),
                com.a.e.action);

    }

    @Override
    protected void onAudioNoteAdded() {
        // Xiti
        XitiTracker.getInstance(getActivity()).trackClick("5", "Bookmark", "Note_audio", scheduleItem.getName(),
                com.a.e.action);

    }

    @Override
    protected void onRatingAdded() {
        // Xiti
        XitiTracker.getInstance(getActivity()).trackClick("5", "Bookmark", "Note_5", scheduleItem.getName(),
                com.a.e.action);

    }

    @Override
    protected void onContactSaved() {

    }

    @Override
    protected void onCalendarSaved() {

    }

    @Override
    protected void onMapOpened() {

    }

    @Override
    protected void onFragmentAttached() {
        super.onFragmentAttached();
        // Records a stat under FSCHE with the schedule id as text, after the base class has
        // handled the attach.
        StatsRepository.getInstance().saveStat("FSCHE", String.valueOf(scheduleId));
    }


    /**
     * Ajoute les plans associés au schedule item, si le module carte est actif.
     */
    private void loadPlanItems() {
        // Récupération des plans.
        if (AppConfig.getInstance().isEnabled("map")) {
            // The cast relies on the data model being the ScheduleRepository from createDataModel.
            ScheduleRepository dataManager = (ScheduleRepository) getDataModel();
            List<Plan> plans = dataManager.getPlans(scheduleId);
            // Nothing is added when the item has no plans. Otherwise each plan becomes one
            // PlanItem2 that is also given the schedule id.
            if (plans.size() > 0) {
                List<ActionItem> actionItems = new ArrayList<ActionItem>();
                for (Plan plan : plans) {
                    actionItems.add(new PlanItem2(getActivity(), plan, scheduleId));
                }
                addActionItems(actionItems);
            }
        }
    }
}
