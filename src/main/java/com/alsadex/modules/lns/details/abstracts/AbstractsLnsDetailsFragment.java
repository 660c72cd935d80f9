/*
 * Marks this details fragment as the one shown for the "abstract" tab.
 */
package com.alsadex.modules.lns.details.abstracts;

import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.annotation.LnsDetailsTab;

@LnsDetailsTab(value = "abstract")
public class AbstractsLnsDetailsFragment extends LnsDetailsFragment {

}
