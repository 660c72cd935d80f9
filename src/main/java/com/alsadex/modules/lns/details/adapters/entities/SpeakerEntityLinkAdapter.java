/*
 * Renders an LnsField holding a speaker id as a row with the speaker's name and icon, and makes
 * the row open that speaker. getView parses the id, fetches the speaker from SpeakerRepository,
 * and chooses the speaker's own icon or the speaker home button icon. It passes the lookup result
 * to setupClickListener, which binds or clears the click handler.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.dispatch.SpeakerAction;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.update.AppConfig;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsField;
import com.alsadex.models.Speaker;

public class SpeakerEntityLinkAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View reusableView, ViewGroup rootView, LayoutInflater inflater, LnsField field, String viewType, int position) {
        AbstractViewHolder.TextViewImageViewHolder viewHolder = (AbstractViewHolder.TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(reusableView);
        Speaker speaker = null;
        String iconUrl = null;
        String id = field.getStringValue();
        if (id != null) {
            try {
                // With the value "7", the speaker with id 7 is fetched; a value like "seven"
                // throws, is logged with the field id, and leaves speaker null.
                long idLong = Long.parseLong(id);
                SpeakerRepository repo = SpeakerRepository.getInstance();
                speaker = repo.getSpeaker(idLong);
            } catch (NumberFormatException e) {
                // Unable to parse speaker id
                Logger.error(e, "Unable to parse speaker " + id + " in lns field " + field.getId());
            }
        }
        if (speaker != null) {
            viewHolder.textView.setText(speaker.getName());
            iconUrl = speaker.getIcon();
        } else {
            // Clearing the text keeps a reused view from showing the previous speaker's name.
            viewHolder.textView.setText(null);
        }
        // This also runs when no speaker was found, so an unresolved id can still show the home
        // button icon for SpeakerRepository's type name.
        if (TextUtils.isEmpty(iconUrl)) {
            AppConfig conf = AppConfig.getInstance();
            HomeButton btn = conf.getHomeButton(SpeakerRepository.getTypeName());
            if (btn != null)
                iconUrl = btn.getIcon();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            PicassoHolder.getPicasso(inflater.getContext())
                    .load(iconUrl)
                    .into(viewHolder.imageView);
        } else {
            // Hidden when neither source gives a URL.
            viewHolder.imageView.setVisibility(View.GONE);
        }
        setupClickListener(reusableView, speaker);
        return reusableView;
    }

    private void setupClickListener(View reusableView, Speaker speaker) {
        if (reusableView != null) {
            // A null speaker removes any listener that a reused view still carries.
            if (speaker == null) {
                reusableView.setOnClickListener(null);
            } else {
                // The listener keeps only the id and reads the current event id at click time.
                final long speakerId = speaker.getId();
                reusableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeakerAction speakerAction = new SpeakerAction(v.getContext(), Application.getInstance().getCurrentEventId());
                        speakerAction.handle(Long.valueOf(speakerId));
                    }
                });
            }
        }
    }
}
