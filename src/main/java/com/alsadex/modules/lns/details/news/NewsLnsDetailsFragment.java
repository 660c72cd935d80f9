/*
 * Details fragment tagged with the "news" tab key; it adds nothing to LnsDetailsFragment.
 */
package com.alsadex.modules.lns.details.news;

import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.annotation.LnsDetailsTab;

@LnsDetailsTab("news")
public class NewsLnsDetailsFragment extends LnsDetailsFragment
{
}
