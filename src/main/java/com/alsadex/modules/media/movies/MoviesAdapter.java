/*
 * Feeds a grid with one card per Media item, showing its name and a thumbnail loaded from the
 * item's thumb URL through a shared Picasso instance, or a movie placeholder icon when there is
 * none. Like the files adapter, it holds the given list and closes any Closeable list before
 * setItems swaps it. Each card animates in once, the first time its position goes past the
 * furthest position shown so far. The animation combines a slide-up, a fade-in and a tilt that
 * together last half a second.
 */
package com.alsadex.modules.media.movies;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Media;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MoviesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Media> items;
	/**
	 * Highest position animated so far; the starting value of -1 lets position 0 animate on first
	 * display.
	 */
	private int lastAnimatedPosition = -1;
	private Context context;
	
	@Override
	public Object getItem(int i) {
		return getMedia(i);
	}

	public MoviesAdapter(Context context, List<Media> items, DefaultTheme theme) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

    public void setItems(List<Media> items) {
        // Release the previous list if it holds resources (e.g. a LazyList)
        if (this.items != null && this.items instanceof Closeable) {
            try {
                ((Closeable)this.items).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.items = items;
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Media getMedia(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Passing the parent with attachToRoot false applies the parent's layout parameters
            // without adding the view, since the grid attaches it itself.
            convertView = inflater.inflate(R.layout.module_media_movies_item, parent, false);
            holder = new ViewHolder(this);
            holder.thumb = (ImageView) convertView.findViewById(R.id.picture_thumb);
            holder.title = (TextView) convertView.findViewById(R.id.picture_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Media media = getMedia(position);

        holder.title.setText(media.getName());
        // isEmpty covers both a null and a zero-length thumb.
        if(TextUtils.isEmpty(media.getThumb())) {
            // A recycled card may still have a load pending for its previous item, and cancelling
            // it keeps that image from replacing the placeholder.
            PicassoHolder.getPicasso(context).cancelRequest(holder.thumb);
            holder.thumb.setImageResource(R.drawable.ic_action_movie_holo_light);
        } else {
        	
        	PicassoHolder.getPicasso(context).load(media.getThumb())
        	.into(holder.thumb);

        }
        
        // Animate only items appearing for the first time while scrolling down
        if (lastAnimatedPosition < position) {
			animateItem(convertView);
			lastAnimatedPosition = position;
        }

        return convertView;
    }
	
	private void animateItem(View convertView) {
		AnimatorSet set = new AnimatorSet();
		
		// The pivot sits at the centre of the last measured size, so rotationX tilts the card
		// about its horizontal middle line.
		convertView.setPivotX(convertView.getMeasuredWidth()/2);
		convertView.setPivotY(convertView.getMeasuredHeight()/2);
		
		set.playTogether(ObjectAnimator.ofFloat(convertView, "translationY", 500, 0),
				ObjectAnimator.ofFloat(convertView, "alpha", .2f, 1f),
				ObjectAnimator.ofFloat(convertView, "rotationX", 30, 0)
				);
		
		set.setInterpolator(new DecelerateInterpolator());
		set.setDuration(500);
		set.start();
	}
}
