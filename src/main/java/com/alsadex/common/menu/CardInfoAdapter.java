/*
 * Binds a list of ActionItem rows, each with an icon, a title and a separator line, into one
 * recycled row layout. A row's icon comes from a Picasso load of the item's subtitle URL when one
 * is present, and otherwise from the item's drawable.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;

import java.util.List;

public class CardInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	private List<? extends ActionItem> items;
	
	private boolean singleLine;

    private Context context;
    private DefaultTheme callback;

    public CardInfoAdapter(Context context, List<? extends ActionItem> items, DefaultTheme callback) {
        this(context, items, callback, false);
    }

    public CardInfoAdapter(Context context, List<? extends ActionItem> items, DefaultTheme callback, boolean singleLine) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.singleLine = singleLine;
        this.context = context;
        this.callback = callback;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be created before the items exist.
		return items == null ? 0 : items.size();
	}
	
	@Override
	public ActionItem getItem(int pos) {
		return items.get(pos);
	}
	
	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		ViewHolder holder;
		
		// The inflated row keeps its looked-up child views in a ViewHolder tag, so recycled rows
		// skip findViewById for the cached views.
		if (v == null) {
			v = inflater.inflate(R.layout.card_info_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.imageView_card_info_item);
			holder.title = (TextView) v.findViewById(R.id.textView_card_info_item);
			holder.root = v.findViewById(R.id.view_card_info_item_separator);
			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		
		ActionItem item = items.get(pos);
		holder.icon.setImageDrawable(item.getIcon());
		holder.title.setText(item.getTitle());
        holder.title.setSingleLine(singleLine);
		View view_card_info_item = v.findViewById(R.id.linearLayout_card_info_item);
		// Non-clickable items lose the row background, which drops its pressed-state feedback.
		if (!item.isClickable()) {
			view_card_info_item.setBackgroundDrawable(null);
		}
		// The separator shows under every row except the last; for three items, rows 0 and 1 show
		// it and row 2 hides it.
		if (pos + 1 < items.size()) {
			holder.root.setVisibility(View.VISIBLE);
		} else {
			holder.root.setVisibility(View.GONE);
		}

        // The subtitle is used as an image URL here and is loaded over the icon drawable set
        // above.
        if (item.getSubtitle() != null && item.getSubtitle().length() > 0){
            PicassoHolder.getPicasso(context).load(item.getSubtitle()).into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // Cancelling the pending load stops a recycled row from receiving an image requested
            // for an earlier item; the icon is hidden only when there is neither a URL nor a
            // drawable.
            PicassoHolder.getPicasso(context).cancelRequest(holder.icon);
            holder.icon.setVisibility(item.getIcon() == null ? View.GONE : View.VISIBLE);
        }


		return v;
	}
}
