/*
 * Caches the views of one speaker row so a recycled row does not repeat its findViewById calls.
 */
package com.alsadex.modules.speaker.speakers.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.libs.flipimageview.FlipImageView;

class ItemHolder
{
	public TextView nameText;
	
	public TextView companyText;
	
	public TextView functionText;
	
	public FlipImageView starImage;

	public ImageView iconImage;
}
