/*
 * Shows one speaker's details, looked up by the id in the fragment's arguments, and offers contact
 * export, NFC sharing and analytics. onAttach reads the id and fetches the speaker before the base
 * class attaches, and clearModel then fills the page from it or closes the activity. onResume
 * registers an NFC push message and starts loading the icon into a Picasso target, and onPause
 * removes the NFC message. The loaded icon is kept only weakly and is used when saving the speaker
 * as a contact.
 */
package com.alsadex.modules.speaker.speakers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.a.e;
import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.menu.ActionItem;
import com.alsadex.common.menu.AddPersonItem;
import com.alsadex.common.nfc.UriNfcCallback;
import com.alsadex.repository.ModuleProvider;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.repository.StatsRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.home.buttons.SpeakerButton;
import com.alsadex.entities.EventInfo;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.details.FavoriteDetailsFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.util2.DeviceUtils;
import com.alsadex.util2.IntentLauncher;

import java.lang.ref.WeakReference;
import java.util.List;

public class SpeakerDetailsFragment extends FavoriteDetailsFragment
{

    /**
     * Set in onAttach from the repository and null when no speaker has that id; most handlers
     * below dereference it without a check.
     */
    private Speaker speaker;
    /**
     * Filled only by iconTarget; null before the first load, after a failure and while a new load
     * is pending, and its referent can also be garbage-collected, so readers must handle both
     * kinds of null.
     */
    WeakReference<Bitmap> iconBitmap;

    @Override
    protected EventInfo getFavoriteEntity()
    {
        return getSpeaker();
    }

    @Override
    public DefaultTheme createThemeHelper()
    {
        return getStyleStore();
    }

    @Override
    public ModuleProvider createDataModel()
    {
        return getDataStore();
    }

    /**
     * Stores the id under the key that onAttach reads back.
     */
    public static SpeakerDetailsFragment newInstance(long speakerId)
    {
        SpeakerDetailsFragment f = new SpeakerDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_speaker_id", speakerId);
        f.setArguments(bundle);

        return f;
    }

    /**
     * The extras must carry "key_speaker_id", otherwise onAttach falls back to -1.
     */
    public static SpeakerDetailsFragment newInstance(Bundle extras)
    {
        SpeakerDetailsFragment f = new SpeakerDetailsFragment();
        f.setArguments(extras);

        return f;
    }

    // ==========================================
    // NFC
    // ==========================================

    private long speakerId;
    /**
     * Both NFC fields are set together in onResume and cleared together in onPause.
     */
    private android.nfc.NfcAdapter nfcAdapter;
    private android.nfc.NfcAdapter.CreateNdefMessageCallback ndefCallback;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        // -1 is the fallback when the key is absent. If the lookup then finds no speaker, clearModel
        // logs it and finishes the activity.
        speakerId = getArguments().getLong("key_speaker_id", -1l);
        // The speaker is looked up before super.onAttach, so getFavoriteEntity already returns it if
        // the base class asks during attach.
        speaker = SpeakerRepository.getInstance().getSpeaker(speakerId);

        super.onAttach(activity);
    }

    @Override
    public void onResume()
    {
        // setNdefPushMessageCallback exists only from API 14, so the version check is also needed
        // on devices that have NFC.
        if (DeviceUtils.isNfcAvailable(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            nfcAdapter = android.nfc.NfcAdapter.getDefaultAdapter(getActivity());

            // The current event id appears twice, as a path segment and as gevt, and gedata
            // carries the speaker id; for event 42 and speaker 7 the query ends
            // "gevt=42&gemodule=speaker&gedata=7".
            ndefCallback = new UriNfcCallback("http://v3.eventapp.example/" + Application.getInstance().getCurrentEventId() + "/?gevt=" + Application.getInstance().getCurrentEventId()
                    + "&gemodule=speaker&gedata=" + speakerId);

            nfcAdapter.setNdefPushMessageCallback(ndefCallback, getActivity());
        }

        if (speaker != null && !TextUtils.isEmpty(speaker.getIcon()))
        {
            // Picasso keeps only a weak reference to a Target, so iconTarget is held in a field to
            // keep the callback alive until the load ends.
            PicassoHolder.getPicasso(getActivity()).load(speaker.getIcon()).into(iconTarget);
        }

        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Only unregisters when onResume registered something, which skips devices without NFC.
        if (ndefCallback != null && nfcAdapter != null)
        {
            nfcAdapter.setNdefPushMessageCallback(null, getActivity());

            ndefCallback = null;
            nfcAdapter = null;
        }

        super.onPause();
    }

    // Keeps the loaded icon for contact export and sharing
    private Target iconTarget = new Target()
    {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, LoadedFrom loadedFrom)
        {
            // A weak reference lets the fragment avoid holding the bitmap in memory on its own.
            iconBitmap = new WeakReference<Bitmap>(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable drawable)
        {
            // Cleared so a failed load never leaves an earlier icon to be exported.
            iconBitmap = null;
        }

        @Override
        public void onPrepareLoad(Drawable drawable)
        {
            // Cleared when a new load starts, so the contact data never pairs this speaker with a
            // stale image.
            iconBitmap = null;
        }
    };

    // ==========================================
    // Code spécifique
    // ==========================================

    @Override
    protected boolean isFavoriteEnabled()
    {
        return true;
    }

    @Override
    protected Object clearModel()
    {
        // The base class is cleared first, then each section is added in display order; the method
        // returns null because the page is built directly here.
        super.clearModel();

        if (speaker != null)
        {
            XitiTracker.getInstance(getActivity()).trackPage("11", "Zoom_Speaker", speaker.getName());

            setHeader(speaker.getIcon(), speaker.getName(), speaker.getCompany(), null);
            addTextSection(getResources().getString(R.string.spkd_bio), speaker.getBio());
            addContactInfo(speaker.getAddress(), speaker.getPhone(), speaker.getFax(), speaker.getEmail(), speaker.getWebsite(), speaker.getFunction());
            addDocuments(speaker.getDocs());

            bindFavorite(speaker);

            addExhibitorLinks(speaker.getLink_exhibitor());
            addProductLinks(speaker.getLink_product());
            addLnsLinks(speaker.getLink_lns());
        }
        else
        {
            // A new Exception is logged only to record the stack trace; finishing the activity
            // avoids showing an empty page.
            Logger.error(new Exception(), "Affichage d'un Speaker innexistant. ID = " + speakerId);
            getActivity().finish();
        }

        return null;
    }

    // ==========================================

    public SpeakerButton getStyleStore()
    {
        return SpeakerButton.getInstance();
    }

    public SpeakerRepository getDataStore()
    {
        return SpeakerRepository.getInstance();
    }

    // ==========================================
    // Contacts
    // ==========================================

    @Override
    protected List<ActionItem> getActionItems()
    {
        // Appends the add-contact item to the base actions and passes the weak reference itself,
        // so the bitmap is resolved later; it reads the speaker without a null check.
        List<ActionItem> list = super.getActionItems();

        list.add(new AddPersonItem(this.getActivity(), speaker.getName(), speaker.getCompany(), speaker.getEmail(), null, speaker.getPhone(), null, speaker.getAddress(), speaker.getFunction(),
                speaker.getWebsite(), iconBitmap, speaker.getBio()));

        return list;
    }

    protected Speaker getSpeaker()
    {
        return speaker;
    }

    @Override
    protected boolean canAddContact()
    {
        return true;
    }

    @Override
    protected void onContactSaved()
    {
        // Empty
    }

    // ==========================================
    // Share
    // ==========================================

    @Override
    protected void addContact()
    {
        // The icon is passed only if it is still loaded and not collected, otherwise the contact
        // is created without a photo.
        startActivity(IntentLauncher.createContactIntent(speaker.getName(),
                speaker.getCompany(),
                speaker.getEmail(),
                null,
                speaker.getPhone(),
                null,
                speaker.getAddress(),
                speaker.getFunction(),
                speaker.getWebsite(),
                iconBitmap == null ? null : iconBitmap.get(),
                speaker.getBio()));
    }

    // ==========================================
    // Tracking
    // ==========================================

    @Override
    protected void onFragmentAttached()
    {
        super.onFragmentAttached();

        // Records the speaker id with each attach, unlike the list screen's stat, which has no id.
        StatsRepository.getInstance().saveStat("FSPE", String.valueOf(speakerId));
    }

    @Override
    protected void onDocumentClicked()
    {
        // Lead events (document, url, phone, mail, fax, location) pass e.exitPage, while bookmark
        // events below pass e.action.
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Lead", "Document", speaker.getName(), e.exitPage);
    }

    // ==========================================

    @Override
    protected void onFavoriteSaved()
    {
        // Save, Unsave, written note, audio note and rating are all logged as "Bookmark" clicks
        // that differ only in their label.
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Bookmark", "Save", speaker.getName(), e.action);
    }

    @Override
    protected void onFavoriteRemoved()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Bookmark", "Unsave", speaker.getName(), e.action);
    }

    @Override
    protected void onWrittenNoteAdded()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Bookmark", "Note_ecrite", speaker.getName(), e.action);
    }

    @Override
    protected void onAudioNoteAdded()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Bookmark", "Note_audio", speaker.getName(), e.action);
    }

    @Override
    protected void onRatingAdded()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Bookmark", "Note_5", speaker.getName(), e.action);
    }

    @Override
    protected void onUrlClicked()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Lead", "Url", speaker.getName(), e.exitPage);
    }

    @Override
    protected void onPhoneClicked()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Lead", "Phone", speaker.getName(), e.exitPage);
    }

    @Override
    protected void onMailClicked()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Lead", "Mail", speaker.getName(), e.exitPage);
    }

    @Override
    protected void onFaxClicked()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Lead", "Fax", speaker.getName(), e.exitPage);
    }

    @Override
    protected void onLocationClicked()
    {
        XitiTracker.getInstance(this.getActivity()).trackClick("11", "Lead", "Location", speaker.getName(), e.exitPage);
    }
}
