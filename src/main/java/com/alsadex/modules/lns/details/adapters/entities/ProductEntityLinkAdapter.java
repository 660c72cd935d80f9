/*
 * Renders an LnsField holding a product id as a row with the product's name and icon, and makes
 * the row open that product. getView parses the id, looks the product up in ProductCache, and
 * picks an icon, falling back to the product home button. It then passes the product to
 * setupClickListener, which sets or clears the click handler.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.dispatch.ProductAction;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.repository.ProductCache;
import com.alsadex.update.AppConfig;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.logging.core.Logger;
import com.alsadex.meditalger.R;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsField;
import com.alsadex.models.Product;

public class ProductEntityLinkAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View reusableView, ViewGroup rootView, LayoutInflater inflater, LnsField field, String viewType, int position) {
        AbstractViewHolder.TextViewImageViewHolder viewHolder = (AbstractViewHolder.TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(reusableView);
        Product product = null;
        String iconUrl = null;
        String id = field.getStringValue();
        if (id != null) {
            try {
                // A non-numeric value such as "p12" throws NumberFormatException, which is logged
                // with the field id; product stays null, so the row shows no name and is not
                // clickable.
                long idLong = Long.parseLong(id);

                ProductCache repo = ProductCache.getInstance();
                product = repo.getProduct(idLong);
            } catch (NumberFormatException e) {
                // Unable to parse product id
                Logger.error(e, "Unable to parse product " + id + " in lns field " + field.getId());
            }
        }
        if (product != null) {
            viewHolder.textView.setText(product.getName());
            iconUrl = product.getIcon();
        } else {
            viewHolder.textView.setText(null);
        }
        // This branch runs both when the product has no icon and when no product was found, so the
        // home button icon keyed by ProductCache's type name can still appear.
        if (TextUtils.isEmpty(iconUrl)) {
            AppConfig conf = AppConfig.getInstance();
            HomeButton btn = conf.getHomeButton(ProductCache.getTypeName());
            if (btn != null)
                iconUrl = btn.getIcon();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            PicassoHolder.getPicasso(inflater.getContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.img_empty)
                    .into(viewHolder.imageView);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        setupClickListener(reusableView, product);
        return reusableView;
    }

    private void setupClickListener(View reusableView, Product product) {
        if (reusableView != null) {
            if (product == null) {
                // Otherwise a reused view could keep the listener of the row it showed before.
                reusableView.setOnClickListener(null);
            } else {
                // Only the primitive id is captured, and the current event id is read when the
                // click happens.
                final long productId = product.getId();
                reusableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductAction productAction = new ProductAction(v.getContext(), Application.getInstance().getCurrentEventId());
                        productAction.handle(Long.valueOf(productId));
                    }
                });
            }
        }
    }
}
