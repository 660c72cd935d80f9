/*
 * Groups products under the text of one of three extra fields, chosen by sortKey, while rows are
 * drawn and highlighted exactly as in ProductsAdapter.
 */
package com.alsadex.modules.product.products.adapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.models.Product;
import com.alsadex.modules.basic.GEBasicFragment;

import de.greenrobot.dao.query.LazyList;

/**
 * Like ProductsAdapter, but the header is the product's extra field picked by sortKey (1 to 3).
 */
public class ProductsSortedAdapter extends ProductsAdapter {
    /**
     * Any value other than 1, 2 or 3 yields no field, so every non-highlighted product falls under
     * " ".
     */
    private int sortKey;

    public ProductsSortedAdapter(GEBasicFragment productsListFragment, LazyList<Product> products, DefaultTheme baseTheme,
            StickyListHeadersListView listView, int sortKey) {
        super(productsListFragment, products, baseTheme, listView);
        this.sortKey = sortKey;
    }

    @Override
    String getHeaderText(int position) {
        Product product = getProduct(position);
        // The highlight check comes before the extra field, as in the parent.
        if (highlightFirst && product.getHighlighted() != null && product.getHighlighted() == 1) {
            return "*";
        }
        String text = sortKey == 1 ? product.getExtra1() : sortKey == 2 ? product.getExtra2() : sortKey == 3 ? product.getExtra3() : null;
        // Only null becomes " "; an empty extra is returned as is and forms its own section with
        // empty text.
        return text == null ? " " : text;
    }
}
