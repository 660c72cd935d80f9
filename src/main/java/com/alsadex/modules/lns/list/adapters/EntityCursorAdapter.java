/*
 * Binds rows of an entity cursor laid out as LnsQueryBuilder selects them, reading each column
 * through LnsCursorReader. newView inflates a row, caches its children in an EntityViewHolder and
 * picks its background; bindView fills the name with its filter match in bold, the description
 * lines, the date range, the favourite star, the icon and the colour indicator. Star clicks go to
 * a FavoriteClickListener, which reports back through favoriteListener.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.home.buttons.LnsAdapterHelper;
import com.alsadex.meditalger.R;
import com.alsadex.modules.lns.base.LnsCursorAdapter;
import com.alsadex.modules.lns.list.LnsCursorReader;

import java.text.DateFormat;
import java.util.Date;
import java.util.regex.Matcher;

public class EntityCursorAdapter extends LnsCursorAdapter {
    private boolean showDates;
    /**
     * Optional; FavoriteClickListener calls it after saving a favourite change and skips it when
     * null.
     */
    FavoriteChangeListener favoriteListener;

    public EntityCursorAdapter(Context context, Cursor cursor, LnsAdapterHelper design,
                               FavoriteChangeListener favoriteListener) {
        super(context, cursor, design);
        this.favoriteListener = favoriteListener;
        this.showDates = true;
    }

    public void setShowDates(boolean showDates) {
        this.notifyDataSetChanged();
        this.showDates = showDates;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lns_list_item_entity, null);

        EntityViewHolder holder = new EntityViewHolder();
        holder.nameView = (SubtitableTextView) view.findViewById(R.id.textView_item_name);
        holder.starView = (FlipImageView) view.findViewById(R.id.checkBox_star);
        holder.iconView = (ImageView) view.findViewById(R.id.imageView_item_icon);
        holder.view = view.findViewById(R.id.view_list_item_color_indicator);

        view.setTag(holder);

        holder.view.setTag("bg");

        holder.starView.setColorFilter(design.getTextColor());
        holder.nameView.setTextColor(design.getTextColor());
        // Initialize the background of highlighted item
        if (LnsCursorReader.isHighlighted(cursor)) {
            view.setBackgroundDrawable(design.createCheckSelector());
        } else {
            // Initialize the background of odd rows
            if (cursor.getPosition() % 2 == 1) {
                // Cursor positions start at 0, so position 1 is the second row and takes the
                // even-row selector.
                view.setBackgroundDrawable(design.createEvenRowSelector());
            }
            // Initialize the background of even rows
            else {
                view.setBackgroundDrawable(design.createOddRowSelector());
            }
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        EntityViewHolder holder = (EntityViewHolder) view.getTag();

        CharSequence name = LnsCursorReader.getName(cursor);

        // filterPattern is inherited from LnsCursorAdapter; only the first match is bolded, so
        // pattern car on Oscar bolds characters 2 to 5.
        if (!TextUtils.isEmpty(name) && filterPattern != null) {
            Matcher matcher = filterPattern.matcher(name);
            if (matcher.find()) {
                SpannableStringBuilder builder = new SpannableStringBuilder(name);
                builder.setSpan(boldSpan,
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                name = builder;
            }
        }

        // Ends up as start - end, start alone or end alone in the locale's short format, and stays
        // null when showDates is off or both dates are missing.
        String date = null;

        if (showDates) {
            Date startDate = LnsCursorReader.getStartDate(cursor);
            if (startDate != null) {
                date = DateFormat.getDateInstance(DateFormat.SHORT).format(startDate);
            }

            Date endDate = LnsCursorReader.getEndDate(cursor);
            if (endDate != null) {
                if (!TextUtils.isEmpty(date)) {
                    date = date + " - ";
                } else {
                    date = "";
                }

                date = date + DateFormat.getDateInstance(DateFormat.SHORT).format(endDate);
            }
        }

        holder.nameView.setSubtitles(name,
                LnsCursorReader.getDescription(cursor),
                LnsCursorReader.getDescription2(cursor),
                date);

        if (LnsCursorReader.isFavorite(cursor)) {
            holder.starView.setFlipped(true, false);
        } else {
            holder.starView.setFlipped(false, false);
        }
        // A new listener per bind captures this row's entity id, so a recycled view never toggles
        // the row it showed before.
        holder.starView.setOnClickListener(new FavoriteClickListener(this, LnsCursorReader.getId(cursor)));

        String iconurl = LnsCursorReader.getIcon(cursor);

        if (!TextUtils.isEmpty(iconurl)) {
            PicassoHolder.getPicasso(this.context)
                    .load(iconurl)
                    .into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // Holds the group_concat of distinct category colours, so an entity in two coloured
        // categories passes both, comma-joined, as one Uri path.
        String colorid = LnsCursorReader.getColor(cursor);

        if (!TextUtils.isEmpty(colorid)) {
            PicassoHolder.getPicasso(this.context)
                    .load(new Uri.Builder().scheme("colors").appendPath(colorid.toString()).build())
                    .into((Target) holder.view);

            holder.view.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            holder.view.setVisibility(View.INVISIBLE);
        }
    }
}
