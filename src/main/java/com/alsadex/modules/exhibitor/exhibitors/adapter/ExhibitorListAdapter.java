/*
 * Binds a greenDAO LazyList of exhibitors to star-marked list rows grouped under section headers.
 * The constructor takes the list, the theme and a numeric sort key. applyItem later swaps in a new
 * list and closes the old one, and rows are read by position through getExhibitor. getView fills
 * each row from a recycled holder. getHeaderView and getHeaderId compute the same section text:
 * "*" for highlighted exhibitors when enabled, otherwise one of three extra fields chosen by the
 * sort key. Those two methods must stay in step.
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

import de.greenrobot.dao.query.LazyList;

public class ExhibitorListAdapter extends SectionedVisitAdapter {
    private Context context;
    private LayoutInflater inflater;
    private LazyList<Exhibitor> exhibitors;
    /**
     * Selects which extra field names a row's section: 1, 2 or 3 for extra1 to extra3; any other
     * value gives no section text.
     */
    private int sortKey;
    private DefaultTheme theme;
    /**
     * Read once from the repository at construction; when true, exhibitors whose highlighted value
     * is exactly 1 head a "*" section.
     */
    private boolean showHighlights;

    public ExhibitorListAdapter(GEBasicFragment exhibitorListFragment,
            LazyList<Exhibitor> exhibitors, DefaultTheme baseTheme, int sortKey) {
        super(exhibitorListFragment.getActivity(), baseTheme);
        context = exhibitorListFragment.getActivity();
        this.exhibitors = exhibitors;
        theme = baseTheme;
        // fragment is not declared in this class, so it is the inherited field, assigned here
        // rather than by super.
        fragment = exhibitorListFragment;
        inflater =
                (LayoutInflater)exhibitorListFragment.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sortKey = sortKey;
        showHighlights = ExhibitorRepository.getInstance().isHighlightHeaderEnabled();
    }

    @Override
    public void applyItem(Object item) {
        // Closes the previous LazyList before replacing it, because it holds an open cursor; a
        // failure to close is ignored so the swap still goes ahead.
        if (exhibitors != null && !exhibitors.isClosed()) {
            try {
                exhibitors.close();
            } catch (Exception exception) {
            }
        }

        // The item must be a LazyList of exhibitors or the cast fails at runtime; a null item
        // leaves getCount at 0.
        exhibitors = (LazyList<Exhibitor>) item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return exhibitors == null ? 0 : exhibitors.size();
    }

    /**
     * Expects a position below getCount(), as the list is read directly with no bounds or null
     * check.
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
        // The row position doubles as its id, so an id only names a row within the current list.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ItemViewHolder holder;
        // Child views are looked up and cached in a holder only for a fresh row; recycled rows
        // reuse the holder stored in the tag. The star tint is set once here because it depends
        // only on the theme.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.list_item_star_title_descs_img, null);
            holder = new ItemViewHolder();
            holder.nameView = (TextView)contentView.findViewById(R.id.textView_item_name);
            holder.descView = (TextView)contentView.findViewById(R.id.textView_item_desc1);
            holder.starView = (FlipImageView)contentView.findViewById(R.id.checkBox_star);
            holder.iconView = (ImageView)contentView.findViewById(R.id.imageView_item_icon);
            holder.starView.setColorFilter(theme.getTextColor());

            contentView.setTag(holder);
        } else {
            holder = (ItemViewHolder)contentView.getTag();
        }

        Exhibitor exhibitor = exhibitors.get(position);
        holder.nameView.setText(exhibitor.getName());
        holder.nameView.setTextColor(theme.getTextColor());
        holder.nameView.setSingleLine();
        // Each branch sets visibility explicitly, because a recycled row may still show the
        // previous exhibitor's description or icon; the description shows only when the info text
        // is non-null and non-empty.
        if (exhibitor.getInfos() != null&&exhibitor.getInfos().length()>0) {
        	holder.descView.setVisibility(View.VISIBLE);
        	holder.descView.setText(exhibitor.getInfos());
        	holder.descView.setSingleLine();
        	holder.descView.setTextColor(theme.getTextColor());
        }
        else {
        	holder.descView.setVisibility(View.GONE);
        }
        bindVisit(holder.starView, exhibitor);
        if (!TextUtils.isEmpty(exhibitor.getIcon())) {
            PicassoHolder.getPicasso(context)
                    .load(exhibitor.getIcon())
                    .into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Any nonzero highlighted value gets the check selector, whether or not showHighlights is
        // on. Other rows alternate: position 3 gives 3 % 2 == 1 and the even-row selector, and
        // position 0 gets the odd-row one.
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
        ListHeaderViewHolder holder;
        View content;
        if (convertView == null) {
            content = createSeparatorView();
            holder = new ListHeaderViewHolder();
            holder.headerText = (TextView)content;
            content.setTag(holder);
        } else {
            content = convertView;
            holder = (ListHeaderViewHolder)content.getTag();
        }

        // Must compute the same text as getHeaderId so each header shows the label its id was
        // derived from.
        Exhibitor exhibitor = getExhibitor(position);
        String text = null;
        // highlighted exhibitors are grouped under a "*" section
        if (showHighlights && exhibitor.getHighlighted() != null && exhibitor.getHighlighted() == 1) {
            text = "*";
        } else {
            switch (sortKey) {
            case 1:
                text = exhibitor.getExtra1();
                break;

            case 2:
                text = exhibitor.getExtra2();
                break;

            case 3:
                text = exhibitor.getExtra3();
                break;

            // An unknown sort key leaves text null, so the header shows empty text.
            default:
                break;
            }
        }

        holder.headerText.setText(text);

        return content;
    }

    @Override
    public long getHeaderId(int position) {
        Exhibitor exhibitor = getExhibitor(position);
        String text = null;
        if (showHighlights && exhibitor.getHighlighted() != null && exhibitor.getHighlighted() == 1) {
            text = "*";
        } else {
            switch (sortKey) {
            case 1:
                text = exhibitor.getExtra1();
                break;

            case 2:
                text = exhibitor.getExtra2();
                break;

            case 3:
                text = exhibitor.getExtra3();
                break;

            default:
                break;
            }
        }

        // Rows with equal section text get equal ids through the string hash; null text maps to 0.
        return text == null ? 0 : text.hashCode();
    }
}
