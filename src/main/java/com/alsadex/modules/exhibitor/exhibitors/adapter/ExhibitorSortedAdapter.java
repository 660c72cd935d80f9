/*
 * Binds a greenDAO LazyList of exhibitors to star-marked rows whose sections follow a SortType.
 * The section is the name's first character passed through CharCodec.toHeaderLetter, the country,
 * or the hall. Highlighted exhibitors can instead be grouped under "*" when the repository enables
 * it. applyItem swaps the list and closes the old one, and getView fills recycled rows through
 * SortedItemViewHolder. getHeaderView and getHeaderId repeat the same label logic so a header's
 * text matches its id.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.repository.ExhibitorRepository;
import com.alsadex.meditalger.R;
import com.alsadex.models.Exhibitor;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;
import com.alsadex.util2.CharCodec;

import de.greenrobot.dao.query.LazyList;

public class ExhibitorSortedAdapter extends SectionedVisitAdapter {
    private Context context;
    private LayoutInflater inflater;
    private LazyList<Exhibitor> exhibitors;
    private DefaultTheme theme;
    /**
     * Read once at construction; when true, an exhibitor whose highlighted value is exactly 1
     * heads the "*" section whatever the sort type.
     */
    private boolean highlightFirst;

    /**
     * Chooses the section label; a null value matches no branch, so every non-highlighted row
     * falls under the " " section.
     */
    private SortType sortType;

    public ExhibitorSortedAdapter(GEBasicFragment exhibitorListFragment,
            LazyList<Exhibitor> exhibitors, DefaultTheme baseTheme, SortType sortType) {
        super(exhibitorListFragment.getActivity(), baseTheme);
        this.exhibitors = exhibitors;
        theme = baseTheme;
        fragment = exhibitorListFragment;
        this.sortType = sortType;
        inflater =
                (LayoutInflater)exhibitorListFragment.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = exhibitorListFragment.getActivity();
        highlightFirst = ExhibitorRepository.getInstance().isHighlightHeaderEnabled();
    }

    @Override
    public void applyItem(Object item) {
        // Closes the previous LazyList and its cursor before replacing it; a failure to close is
        // ignored so the new list is still applied.
        if (exhibitors != null && !exhibitors.isClosed()) {
            try {
                exhibitors.close();
            } catch (Exception e) {
            }
        }

        // The item must be a LazyList of exhibitors or the cast fails at runtime; null leaves the
        // adapter empty.
        exhibitors = (LazyList<Exhibitor>)item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exhibitors == null ? 0 : exhibitors.size();
    }

    /**
     * Expects a position below getCount(), as the list is read with no bounds or null check.
     */
    public Exhibitor getExhibitor(int position) {
        return exhibitors.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getExhibitor(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are only meaningful within the current list.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        SortedItemViewHolder holder;
        // A fresh row gets its child views looked up once and stored in the tag; recycled rows
        // take the holder back from the tag.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.list_item_star_title_descs_img, null);
            holder = new SortedItemViewHolder();
            holder.nameView = (TextView)contentView.findViewById(R.id.textView_item_name);
            holder.descView = (TextView)contentView.findViewById(R.id.textView_item_desc1);
            holder.starView = (FlipImageView)contentView.findViewById(R.id.checkBox_star);
            holder.iconView = (ImageView)contentView.findViewById(R.id.imageView_item_icon);
            holder.starView.setColorFilter(theme.getTextColor());
            contentView.setTag(holder);
        } else {
            holder = (SortedItemViewHolder)contentView.getTag();
        }
        Exhibitor exhibitor = exhibitors.get(position);
        holder.nameView.setText(exhibitor.getName());
        holder.nameView.setTextColor(theme.getTextColor());
        // Visibility is set in both branches because a recycled row may still show another
        // exhibitor's description or icon.
        if (exhibitor.getInfos() != null&&exhibitor.getInfos().length()>0) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(exhibitor.getInfos());
            holder.descView.setTextColor(theme.getTextColor());
        }else{
            holder.descView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(exhibitor.getIcon())) {
            PicassoHolder.getPicasso(context)
                    .load(exhibitor.getIcon())
                    .into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        bindVisit(holder.starView, exhibitor);
        // Any nonzero highlighted value gets the check selector regardless of highlightFirst;
        // otherwise position 3 (3 % 2 == 1) gets the even-row selector and position 0 the odd-row
        // one.
        if (exhibitor.getHighlighted() != null && exhibitor.getHighlighted().intValue() != 0) {
            contentView.setBackgroundDrawable(theme.createCheckSelector());
        } else if ((position % 2) == 1) {
            contentView.setBackgroundDrawable(theme.createEvenRowSelector());
        } else {
            contentView.setBackgroundDrawable(theme.createOddRowSelector());
        }
        return contentView;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        SortedHeaderViewHolder holder;
        View content;
        if (convertView == null) {
            content = createSeparatorView();
            holder = new SortedHeaderViewHolder();
            holder.headerText = (TextView)content;
            content.setTag(holder);
        } else {
            content = convertView;
            holder = (SortedHeaderViewHolder)content.getTag();
        }

        Exhibitor exhibitor = getExhibitor(position);
        // Starts as a single space so exhibitors with an empty name, or a null country or hall,
        // still fall into one shared section.
        String letter = " ";
        // highlighted exhibitors are grouped under a "*" section
        if (highlightFirst && exhibitor.getHighlighted() != null && exhibitor.getHighlighted() == 1) {
            letter = "*";
        } else {
            if (sortType == SortType.SORT_ALPHA) {
                // Only the name's first character is used; the empty check keeps charAt(0) from
                // failing on an empty string.
                if (!TextUtils.isEmpty(exhibitor.getName())) {
                    letter = "" + CharCodec.toHeaderLetter(exhibitor.getName().charAt(0));
                }
            } else if (sortType == SortType.SORT_COUNTRY) {
                if (exhibitor.getCountry() != null) {
                    // Trimming and upper-casing merge values that differ only in case or
                    // surrounding spaces: " fr" and "FR" both give the section "FR".
                    letter = exhibitor.getCountry().trim().toUpperCase();
                }
            } else if (sortType == SortType.SORT_HALL) {
                if (exhibitor.getHall() != null) {
                    letter = exhibitor.getHall().trim().toUpperCase();
                }
            }
        }

        holder.headerText.setText(letter);

        return content;

    }

    @Override
    public long getHeaderId(int position) {
        // Mirrors getHeaderView; a change to one label rule must be made in both, or headers will
        // show text that does not match their grouping.
        Exhibitor exhibitor = getExhibitor(position);
        String letter = " ";
        if (highlightFirst && exhibitor.getHighlighted() != null && exhibitor.getHighlighted() == 1) {
            letter = "*";
        } else {
            if (sortType == SortType.SORT_ALPHA) {
                if (!TextUtils.isEmpty(exhibitor.getName())) {
                    letter = "" + CharCodec.toHeaderLetter(exhibitor.getName().charAt(0));
                }
            } else if (sortType == SortType.SORT_COUNTRY) {
                if (exhibitor.getCountry() != null) {
                    letter = exhibitor.getCountry().trim().toUpperCase();
                }
            } else if (sortType == SortType.SORT_HALL) {
                if (exhibitor.getHall() != null) {
                    letter = exhibitor.getHall().trim().toUpperCase();
                }
            }
        }
        // Equal labels give equal ids through the string hash; letter always starts as a non-null
        // value, so no null check is needed.
        return letter.hashCode();
    }

}
