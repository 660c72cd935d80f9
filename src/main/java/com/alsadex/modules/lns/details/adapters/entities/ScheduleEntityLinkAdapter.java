/*
 * Renders an LnsField holding a schedule item id as a row with the item's name, and makes the row
 * open that item on click. The id is parsed and the item is looked up in ScheduleRepository.
 * setupClickListener then uses the same lookup result to bind or clear the click handler.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.dispatch.SchedulerAction;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.repository.ScheduleRepository;
import com.alsadex.update.AppConfig;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.logging.core.Logger;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsField;
import com.alsadex.models.ScheduleItem;

public class ScheduleEntityLinkAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View reusableView, ViewGroup rootView, LayoutInflater inflater, LnsField field, String viewType, int position) {
        AbstractViewHolder.TextViewImageViewHolder viewHolder = (AbstractViewHolder.TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(reusableView);
        ScheduleItem item = null;
        String iconUrl = null;
        String id = field.getStringValue();
        if (id != null) {
            try {
                // Non-numeric input, for example "12a", is logged with the field id and leaves
                // item null.
                long idLong = Long.parseLong(id);
                ScheduleRepository repo = ScheduleRepository.getInstance();
                item = repo.getItem(idLong);
            } catch (NumberFormatException e) {
                // Unable to parse schedule id
                Logger.error(e, "Unable to parse schedule item " + id + " in lns field " + field.getId());
            }
        }
        if (item != null) {
            viewHolder.textView.setText(item.getName());
        } else {
            viewHolder.textView.setText(null);
        }
        // Schedule items supply no icon of their own here. The only icon is the schedule home
        // button's, and it is used only when an item was found, so an unresolved id leaves iconUrl
        // null and the image hidden.
        if (item != null) {
            AppConfig conf = AppConfig.getInstance();
            HomeButton btn = conf.getHomeButton(ScheduleRepository.getTypeName());
            if (btn != null)
                iconUrl = btn.getIcon();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            PicassoHolder.getPicasso(inflater.getContext())
                    .load(iconUrl)
                    .into(viewHolder.imageView);
        } else {
            // Also hides an image left on a reused view when no icon applies.
            viewHolder.imageView.setVisibility(View.GONE);
        }
        setupClickListener(reusableView, item);
        return reusableView;
    }

    private void setupClickListener(View reusableView, ScheduleItem item) {
        if (reusableView != null) {
            // Clearing the handler keeps a reused row from opening an earlier item.
            if (item == null) {
                reusableView.setOnClickListener(null);
            } else {
                // Only the id is captured, and a new SchedulerAction is built on each click with
                // the event that is current at that time.
                final long itemId = item.getId();
                reusableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchedulerAction action = new SchedulerAction(v.getContext(), Application.getInstance().getCurrentEventId());
                        action.handle(Long.valueOf(itemId));
                    }
                });
            }
        }
    }
}
