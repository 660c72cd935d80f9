/*
 * Caches the TextView of a section header row so recycled header views skip the lookup.
 */
package com.alsadex.modules.speaker.speakers.adapter;

import android.widget.TextView;

class HeaderHolder
{
	TextView headerText;
}
