/*
 * Renders an LnsField that refers to another LNS entity as a name-and-icon row that opens that
 * entity on click. Unlike the numeric-id adapters, the field's string value goes to loadEntity
 * without parsing. The LnsRepository is created once per adapter and reused for every row.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.dispatch.LnsAction2;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.repository.LnsRepository;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;

public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

    private LnsRepository mLnsModuleProvider;

    public LnsEntityLinkAdapter() {
        mLnsModuleProvider = new LnsRepository();
    }

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View reusableView, ViewGroup rootView, LayoutInflater inflater, LnsField field, String viewType, int position) {
        AbstractViewHolder.TextViewImageViewHolder viewHolder = (AbstractViewHolder.TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(reusableView);
        String id = field.getStringValue();
        LnsEntity entity = mLnsModuleProvider.loadEntity(id);
        String iconUrl = null;
        if (entity != null) {
            viewHolder.textView.setText(entity.getName());
            iconUrl = entity.getIcon();
            // When the entity has no icon of its own, the icon tied to its module id is used; when
            // no entity is found the icon stays null and the image is hidden.
            if (TextUtils.isEmpty(iconUrl)) {
                LnsAdapterHelper lnsAdapterHelper = new LnsAdapterHelper(entity.getIdModule());
                iconUrl = lnsAdapterHelper.getIconUrl();
            }
        } else {
            // Clears stale text on a reused view when the id resolves to nothing.
            viewHolder.textView.setText(null);
        }
        // Any non-empty URL makes the image visible and starts an asynchronous Picasso load into
        // it.
        if (!TextUtils.isEmpty(iconUrl)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            PicassoHolder.getPicasso(inflater.getContext())
                    .load(iconUrl)
                    .into(viewHolder.imageView);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        setupClickListener(reusableView, entity);
        return reusableView;
    }

    private void setupClickListener(View reusableView, LnsEntity entity) {
        if (reusableView != null) {
            if (entity == null) {
                // Removing the listener keeps a reused row from opening the entity it showed
                // before.
                reusableView.setOnClickListener(null);
            } else {
                // The entity id is a String here and is passed to LnsAction2 unchanged when the
                // row is clicked.
                final String entityId = entity.getId();
                reusableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LnsAction2 lnsAction = new LnsAction2(v.getContext(), Application.getInstance().getCurrentEventId());
                        lnsAction.handle(entityId);
                    }
                });
            }
        }
    }
}
