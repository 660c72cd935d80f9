/*
 * Caches a row's TextView in its tag; in ContactTypeAdapter the row view itself is that TextView.
 */
package com.alsadex.common.menu;

import android.widget.TextView;

class ItemHolder
{
	TextView label;
}
