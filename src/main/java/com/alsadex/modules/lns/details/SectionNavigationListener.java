/*
 * Handles selections in the fragment's section drop-down. A new index scrolls the list to that
 * section and stores the index in currentSectionIndex, which selectSectionById also sets, so the
 * two do not trigger each other.
 */
package com.alsadex.modules.lns.details;

import com.actionbarsherlock.app.ActionBar;
import com.alsadex.models.LnsSection;

class SectionNavigationListener implements ActionBar.OnNavigationListener {
  final LnsDetailsFragment fragment;

  SectionNavigationListener(LnsDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onNavigationItemSelected(int selectedIndex, long itemId) {
    // The same index does nothing; this covers selectSectionById's own setSelectedNavigationItem
    // call.
    if (selectedIndex != fragment.currentSectionIndex) {
      LnsSection selectedSection = fragment.sectionAdapter.getItem(selectedIndex);
      fragment.scrollToSection(selectedSection);
      fragment.currentSectionIndex = selectedIndex;
    }
    return false;
  }
}
