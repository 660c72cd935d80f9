/*
 * Builds a menu entry with the document icon that opens a URL through an ACTION_VIEW intent. One
 * constructor shows the URL itself as the title, and the other shows a separate title.
 */
package com.alsadex.common.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

public class DocumentItem extends ActionItem
{
	public DocumentItem(final Context context, final String documentUrl)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_document_holo_light), documentUrl, new Action()
		{
			@Override
			public void run()
			{
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(documentUrl));
				// If no installed app handles the URI, ActivityNotFoundException is caught and the
				// tap has no visible effect.
				try
				{
					context.startActivity(intent);
				}
				catch (final ActivityNotFoundException e)
				{
				}
			}
		});
	}

	/**
	 * The title is only for display; the intent still uses documentUrl.
	 */
	public DocumentItem(final Context context, final String title, final String documentUrl)
	{
		super(context.getResources().getDrawable(R.drawable.ic_action_document_holo_light), title, new Action()
		{
			@Override
			public void run()
			{
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(documentUrl));
				try
				{
					context.startActivity(intent);
				}
				catch (final ActivityNotFoundException e)
				{
				}
			}
		});
	}
}
