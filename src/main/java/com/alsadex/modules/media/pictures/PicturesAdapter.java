/*
 * Binds a list of Media items to grid cells, showing each item's thumbnail and playing an entrance
 * animation the first time each position is shown. getView picks a recycled cell or inflates one,
 * loads the thumbnail, and then runs the animation logic. animateView and cancelAnimation share
 * two pieces of state: a per-view map of running animators and a rolling start time, so cells
 * bound together start 30 ms apart. setMedia swaps the backing list and closes the old one when it
 * is Closeable.
 */
package com.alsadex.modules.media.pictures;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.alsadex.common.image2.PicassoHolder;
import com.alsadex.home.buttons.DefaultTheme;
import com.alsadex.meditalger.R;
import com.alsadex.models.Media;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * 
 * PicturesAdapter allow to show media pictures
 */
public class PicturesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, which may be null; getCount then reports 0. When it is replaced through
     * setMedia, a Closeable list is closed first.
     */
    private List<Media> media;
    private LayoutInflater inflater;

    // Positions that have already been animated
    private SparseBooleanArray animatedPositions;
    // Keep a list of running animators to cancel unfinished ones
    private SparseArrayCompat<Animator> animators;
    // Start time of the next animation, in milliseconds
    private long animationStartTime = 0;

    /**
     * Instantiates a new pictures adapter.
     * 
     * @param ctx
     *            the context
     * @param pictures
     *            the pictures
     * @param theme
     *            the theme
     */
    public PicturesAdapter(Context ctx, List<Media> pictures, DefaultTheme theme) {
        context = ctx;
        media = pictures;
        try {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException npe) {
        }
        // Never cleared, not even by setMedia, so each position animates at most once for the life
        // of this adapter.
        animatedPositions = new SparseBooleanArray();
        animators = new SparseArrayCompat<Animator>();
    }

    public void setMedia(List<Media> medias) {
        // The old list is closed before it is dropped, because a Closeable list such as the
        // LazyList the fragment passes in holds an open query cursor.
        if (media != null && media instanceof Closeable) {
            try {
                ((Closeable) media).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        media = medias;
        // Tells the grid to requery getCount and rebind its cells against the new list, or against
        // zero items when medias is null.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return media == null ? 0 : media.size();
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    public Media getMedia(int position) {
        return media.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they are not stable across a setMedia swap.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ViewHolder holder;

        // The ViewHolder travels in the view's tag, so a recycled convertView skips inflating and
        // findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.module_media_pictures_item, parent, false);
            holder = new ViewHolder(this);
            holder.thumbView = (ImageView) view.findViewById(R.id.picture_thumb);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Media media = getMedia(position);

        // An item whose thumb is null or empty gets a fixed icon. Otherwise Picasso loads the URL
        // and shows the placeholder until the load finishes.
        if (TextUtils.isEmpty(media.getThumb())) {
            holder.thumbView.setImageResource(R.drawable.ic_action_picture_holo_light);
        } else {
            PicassoHolder.getPicasso(context).load(media.getThumb())
                    .placeholder(R.drawable.placeholder).into(holder.thumbView);
        }

        // A recycled view may still be running the animation it started for another position, so
        // that animation is stopped before the view shows new content.
        cancelAnimation(view);
        // The position is marked before it animates, so scrolling back to it later never replays
        // the effect.
        if (!animatedPositions.get(position, false)) {
            animatedPositions.put(position, true);
            animateView(view);
        }

        return view;
    }

    @SuppressWarnings("deprecation")
    private void animateView(View view) {
        // Set only on the first animation. It is later moved forward by 30 ms per call and reset
        // to now once the schedule falls behind.
        if (animationStartTime == 0) {
            animationStartTime = System.nanoTime() / 1000000;
        }

        view.setAlpha(0.0F);

        AnimatorSet set = new AnimatorSet();
        // The pivot is the centre of the measured size, so the rotationX tilt turns around the
        // middle of the cell.
        view.setPivotX(view.getMeasuredWidth() / 2);
        view.setPivotY(view.getMeasuredHeight() / 2);
        int duration = 300;
        float rotation = 70f;
        // For 300 ms the cell rises 500 px to its place, fades from transparent to opaque, and
        // tilts from 70 degrees to flat, slowing down toward the end.
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 500f, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "rotationX", rotation, 0));
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(duration);

        // Stagger the start of successive animations
        long startTime = System.nanoTime() / 1000000;
        // Example: three cells bound at 1000 ms. The first finds startTime not below 1000, starts
        // at once and moves the schedule to 1030. The second gets a 30 ms delay and the third a 60
        // ms delay.
        if (startTime < animationStartTime) {
            set.setStartDelay(animationStartTime - startTime);
        } else {
            animationStartTime = startTime;
        }

        animationStartTime += 30;

        set.start();
        // Keyed by the view's hashCode, so each recycled view has at most one tracked animator,
        // and cancelAnimation finds it the next time the view is bound.
        animators.put(view.hashCode(), set);
    }

    private void cancelAnimation(View view) {
        int hashCode = view.hashCode();
        Animator anim = animators.get(hashCode);
        if (anim != null) {
            // An animator that has not started yet gives its 30 ms slot back, so the next cell
            // does not wait for it.
            if (!anim.isStarted()) {
                animationStartTime -= 30;
            }
            if (anim.isStarted()) {
                // end() jumps a running animation to its final values (opaque, unshifted, flat),
                // so the reused cell is not left half faded.
                anim.end();
            }
            animators.remove(hashCode);
        }
    }

    public List<Media> getMedia() {
        return media;
    }
}
