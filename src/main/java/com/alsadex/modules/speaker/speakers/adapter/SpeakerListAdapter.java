/*
 * Adapts a LazyList of speakers into list rows grouped under header sections. getHeaderId and
 * getHeaderView share one rule: highlighted speakers go under "*" when the repository puts
 * highlights first, and everyone else goes under the header letter of their name. The adapter owns
 * the current LazyList and closes it whenever applyItem replaces it. Row views are recycled
 * through ItemHolder, and HeaderHolder plays the same role for header views.
 */
package com.alsadex.modules.speaker.speakers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.repository.SpeakerRepository;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Speaker;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.myvisit.adapter.SectionedVisitAdapter;
import com.alsadex.util2.CharCodec;
import com.alsadex.libs.flipimageview.FlipImageView;

import de.greenrobot.dao.query.LazyList;

public class SpeakerListAdapter extends SectionedVisitAdapter
{
	private Context context;
	
	/**
	 * Owned by the adapter from the moment it is passed in; applyItem closes it before replacing
	 * it.
	 */
	private LazyList<Speaker> speakers = null;

	private DefaultTheme style;

	private LayoutInflater inflater;
	
	/**
	 * Read once at construction, so a change to the repository setting affects only adapters
	 * created after it.
	 */
	private boolean showHighlights;
	
	public SpeakerListAdapter(GEBasicFragment fragment, LazyList<Speaker> speakers, DefaultTheme style)
	{
		super(fragment.getActivity(), style);

		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.speakers = speakers;
		this.style = style;
		this.inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showHighlights = SpeakerRepository.getInstance().isHighlightedFirst();
	}

	@Override
	public Object getItem(int position)
	{
		return getSpeaker(position);
	}
	
	
	@Override
	public void applyItem(Object item)
	{
		// Closes the previous result before replacing it, and any exception from close is ignored
		// so the new list is still applied.
		if (speakers != null && speakers instanceof LazyList && !speakers.isClosed())
		{
			try
			{
				speakers.close();
			}
			catch (Exception e)
			{
				// Empty
			}
		}
		
		speakers = (LazyList<Speaker>) item;
		
		notifyDataSetChanged();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		HeaderHolder holder;
		View view;
		
		if (convertView == null)
		{
			view = createSeparatorView();
			holder = new HeaderHolder();
			holder.headerText = (TextView)view;
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (HeaderHolder) view.getTag();
		}
		Speaker speaker = getSpeaker(position);
        // Must group rows exactly as getHeaderId does; if a name is empty and the speaker is not
        // highlighted, the text is not set, so a recycled header keeps its old letter.
        if (showHighlights && speaker.getHighlighted() != null && speaker.getHighlighted() == 1)
        {
            holder.headerText.setText("*");
        }
        else if (!TextUtils.isEmpty(speaker.getName()))
        {
            holder.headerText.setText(CharCodec.toHeaderLetter(speaker.getName().charAt(0)) + "");
        }
		return view;
	}
	
	@Override
	public long getHeaderId(int position)
	{	
		Speaker speaker = getSpeaker(position);
        // The id is the header character itself: highlighted speakers give '*' (42), an empty name
        // gives 0, and any other name gives the header letter of its first character.
        if (showHighlights && speaker.getHighlighted() != null && speaker.getHighlighted() == 1)
        {
        	return '*';
        }
        else if (!TextUtils.isEmpty(speaker.getName()))
        {
        	return CharCodec.toHeaderLetter(speaker.getName().charAt(0));
        }
        return 0;
	}
	
	@Override
	public int getCount()
	{
		// A missing list counts as zero rows, so the adapter can exist before data arrives.
		return speakers == null ? 0 : speakers.size();
	}
	
	public Speaker getSpeaker(int index)
	{
		// No bounds or null check; callers pass positions within getCount.
		return speakers.get(index);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids are not stable across applyItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder;
		View view;
		
		if (convertView == null)
		{
			// Inflated without a parent, so layout params from the root of the XML are not
			// applied.
			view = inflater.inflate(R.layout.list_item_star_title_descs_img, null);
			holder = new ItemHolder();
			holder.nameText = (TextView) view.findViewById(R.id.textView_item_name);
			holder.companyText = (TextView) view.findViewById(R.id.textView_item_desc1);
			holder.functionText = (TextView) view.findViewById(R.id.textView_item_desc2);
			holder.starImage = (FlipImageView) view.findViewById(R.id.checkBox_star);
			holder.iconImage = (ImageView) view.findViewById(R.id.imageView_item_icon);
			
			// Réglage de la couleur du visit
			holder.starImage.setColorFilter(style.getTextColor());
			
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}
        
        Speaker speaker = speakers.get(position);
		
		// Visit		
		bindVisit(holder.starImage, speaker);
		
		// Nom
		holder.nameText.setTextColor(style.getTextColor());
		holder.nameText.setText(speaker.getName());
		
		// Société
		if (speaker.getCompany() != null && speaker.getCompany().length() > 0)
		{
			holder.companyText.setVisibility(View.VISIBLE);
			holder.companyText.setTextColor(style.getTextColor());
			holder.companyText.setText(speaker.getCompany());
		}
		else
		{
			holder.companyText.setVisibility(View.GONE);
		}
		
		// Fonction
		if (speaker.getFunction() != null && speaker.getFunction().length() > 0)
		{
			holder.functionText.setVisibility(View.VISIBLE);
			holder.functionText.setTextColor(style.getTextColor());
			holder.functionText.setText(speaker.getFunction());
		}
		else
		{
			holder.functionText.setVisibility(View.GONE);
		}
		
		// Image du Speaker
		if (!TextUtils.isEmpty(speaker.getIcon()))
		{
			PicassoHolder.getPicasso(context).load(speaker.getIcon()).into(holder.iconImage);
			
			holder.iconImage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.iconImage.setVisibility(View.GONE);
		}
		
		
		// Fond différent pour les odd et les even
		if(speaker.getHighlighted() != null && speaker.getHighlighted() != 0)
		{
			view.setBackgroundDrawable(style.createCheckSelector());
		}
		else if(position % 2 == 1)
		{
			view.setBackgroundDrawable(style.createEvenRowSelector());
		}
		else
		{
			view.setBackgroundDrawable(style.createOddRowSelector());
		}
		
		return view;
	}
}
