/*
 * Feeds a Gallery with images given as an array of strings, one fixed-size ImageView per entry.
 * Loading each image is handed to ProductButton's shared instance. The constructor reads a
 * resource id from the HelloGallery styleable into styleResId.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alsadex.home.buttons.ProductButton;
import com.alsadex.util.Styleables;
import com.alsadex.util2.DisplayUtils;

public class GalleryImageAdapter extends BaseAdapter {
	
	private Context context;
	int styleResId;
	private String[] images;
	/**
	 * Converted from 8 dp once, when the class is loaded, and applied on all four sides of every
	 * image.
	 */
	private static final int padding = DisplayUtils.dpToPx(8);

	public GalleryImageAdapter(Context context, String[] images) {
		this.context = context;
        // Index 0 is the first attribute of the HelloGallery styleable; 0 is the fallback when the
        // theme does not set it. The TypedArray is recycled right after the read.
        TypedArray a = this.context.obtainStyledAttributes(Styleables.HelloGallery);
        styleResId = a.getResourceId(0, 0);
        a.recycle();
		this.images = images;
	}

	public String[] getImages() {
		return images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.length;
	}

	@Override
	public String getItem(int pos) {
		return images[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is ignored. Its requestLayout does
		// nothing, so an image finishing its load does not trigger a layout pass of the gallery.
		ImageView iv = new ImageView(context) {

			// Layout requests from this item are ignored.
			@Override
			public void requestLayout() {

			}
		};
		// Each cell is 150 by 100 dp, and the image is scaled to fit inside it after the padding.
		iv.setLayoutParams(new Gallery.LayoutParams(DisplayUtils.dpToPx(150), DisplayUtils.dpToPx(100)));
        iv.setPadding(padding, padding, padding, padding);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ProductButton.getInstance().loadImage(iv, images[pos]);
		return iv;
	}

}
