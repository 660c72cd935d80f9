/*
 * Caches the header TextView in a recycled header view's tag, so ContactTypeAdapter skips
 * findViewById on reuse.
 */
package com.alsadex.common.menu;

import android.widget.TextView;

class HeaderHolder
{
	TextView headerText;
}
