/*
 * Feeds a sticky-header product list from a greenDAO LazyList, one row per product. getView
 * inflates a row or reuses one, keeping its child views in an ItemViewHolder. bindProduct then
 * fills the name, price, icon and background, and bindVisit sets the star. getHeaderText gives
 * each row a section: "*" for a highlighted product when highlighting is on, otherwise a letter
 * from the name's first character. getHeaderId hashes that text, so neighbouring rows with equal
 * text share one header. applyItem swaps in a new list after closing the old one.
 */
package com.alsadex.modules.product.products.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.meditalger.R;
import com.alsadex.models.Product;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;
import com.alsadex.repository.ProductCache;
import com.alsadex.util2.CharCodec;

import de.greenrobot.dao.query.LazyList;

/**
 * Product rows under a header per name initial; highlighted products are grouped under "*" when
 * the module asks for it.
 */
public class ProductsAdapter extends SectionedVisitAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private LazyList<Product> products;
    private DefaultTheme theme;
    /**
     * Read once when the adapter is built, so a later change in ProductCache does not regroup this
     * list. It is package-private so that ProductsSortedAdapter can read it.
     */
    boolean highlightFirst;

    public ProductsAdapter(GEBasicFragment productsListFragment, LazyList<Product> products, DefaultTheme baseTheme,
            StickyListHeadersListView listView) {
        super(productsListFragment.getActivity(), baseTheme);
        context = productsListFragment.getActivity();
        fragment = productsListFragment;
        this.products = products;
        theme = baseTheme;
        inflater = LayoutInflater.from(context);
        highlightFirst = ProductCache.getInstance().isHighlightEnabled();
    }

    /**
     * Closes the previous lazy list, then shows the given one (null empties the list).
     */
    @Override
    public void applyItem(Object item) {
        // A LazyList holds an open database cursor, so the old list is closed before it is
        // replaced. A list already closed is skipped, and an error while closing is ignored so the
        // new list is still applied.
        if (products != null && !products.isClosed()) {
            try {
                products.close();
            } catch (Exception e) {
            }
        }
        // The cast is unchecked: a null item empties the list, and an item that is not a LazyList
        // fails on use.
        products = (LazyList<Product>) item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * No bounds or null check: callers must pass a position below getCount.
     */
    public Product getProduct(int position) {
        return products.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever applyItem supplies a new list.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ItemViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.list_item_star_title_descs_img, null);
            holder = new ItemViewHolder();
            holder.nameView = (TextView) contentView.findViewById(R.id.textView_item_name);
            holder.descView = (TextView) contentView.findViewById(R.id.textView_item_desc1);
            holder.starView = (FlipImageView) contentView.findViewById(R.id.checkBox_star);
            holder.iconView = (ImageView) contentView.findViewById(R.id.imageView_item_icon);
            // The tint is applied only when a row is inflated; reused rows keep it because the
            // theme is fixed for the adapter's lifetime.
            holder.starView.setColorFilter(theme.getTextColor());
            contentView.setTag(holder);
        } else {
            holder = (ItemViewHolder) contentView.getTag();
        }
        bindProduct(context, theme, holder, getProduct(position), position, contentView);
        bindVisit(holder.starView, getProduct(position));
        return contentView;
    }

    /**
     * Name, price, icon and row background; shared with ProductsSortedAdapter.
     */
    static void bindProduct(Context context, DefaultTheme theme, ItemViewHolder holder, Product product, int position,
            View row) {
        holder.nameView.setText(product.getName());
        holder.nameView.setTextColor(theme.getTextColor());
        // Both branches set visibility, so a reused row never keeps the previous product's price.
        if (!TextUtils.isEmpty(product.getPrice())) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(product.getPrice());
            holder.descView.setTextColor(theme.getTextColor());
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        // The same rule holds for the icon: a product without one hides the image view of the
        // reused row.
        if (!TextUtils.isEmpty(product.getIcon())) {
            PicassoHolder.getPicasso(context).load(product.getIcon()).into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Any non-zero highlight wins over striping. Otherwise rows alternate by position:
        // position 0 gets the odd-row selector, position 1 the even-row one, and so on.
        if (product.getHighlighted() != null && product.getHighlighted().intValue() != 0) {
            row.setBackgroundDrawable(theme.createCheckSelector());
        } else if ((position % 2) == 1) {
            row.setBackgroundDrawable(theme.createEvenRowSelector());
        } else {
            row.setBackgroundDrawable(theme.createOddRowSelector());
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A reused header view is assumed to be the TextView that createSeparatorView produced.
        TextView header = convertView == null ? (TextView) createSeparatorView() : (TextView) convertView;
        header.setText(getHeaderText(position));
        return header;
    }

    /**
     * Same text as the header shown, so equal texts make one section.
     */
    @Override
    public long getHeaderId(int position) {
        // Rows whose header text is equal get equal ids, and equal ids next to each other form one
        // section.
        return getHeaderText(position).hashCode();
    }

    String getHeaderText(int position) {
        Product product = getProduct(position);
        // Only a highlight value of exactly 1 gives the "*" section, while bindProduct colours any
        // non-zero value. A value of 2 is therefore coloured but sorted under its letter.
        if (highlightFirst && product.getHighlighted() != null && product.getHighlighted() == 1) {
            return "*";
        }
        // A null or empty name gives the header " "; otherwise the first character passes through
        // CharCodec.toHeaderLetter and is turned into a String.
        return TextUtils.isEmpty(product.getName()) ? " " : "" + CharCodec.toHeaderLetter(product.getName().charAt(0));
    }
}
