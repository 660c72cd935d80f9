/*
 * Action item that shows a globe icon with the URL as its title and opens the URL in a viewer
 * activity when run.
 */
package com.alsadex.common.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.common.actions.Action;
import com.alsadex.meditalger.R;

public class WebsiteItem extends ActionItem {

    public WebsiteItem(final Context context, final String url) {
        super(context.getResources().getDrawable(R.drawable.ic_action_globe_holo_light), url, new Action() {
            @Override
            public void run() {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http") ? url : "http://" + url));
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
}
