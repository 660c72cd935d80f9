/*
 * Scroll listener for LnsDetailsFragment's header. While the header row is first and its top has
 * not passed minus the title height, the listener moves the header by that top offset and stops
 * drawing the pinned actions view; otherwise it asks the fragment to draw that view.
 */
package com.alsadex.modules.lns.details;

import android.view.View;
import android.widget.AbsListView;

class HeaderScrollListener implements AbsListView.OnScrollListener {
  final LnsDetailsFragment fragment;

  HeaderScrollListener(LnsDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    final View c = view.getChildAt(0);
    if (c != null) {
      // With a title height of 120, a top of -50 moves the header, while a top of -130 shows the
      // pinned actions instead.
      if (firstVisibleItem == 0 && c.getTop() > -fragment.headerView.getTitleHeight()) {
        fragment.headerView.setCurrentTranslationY(c.getTop());
        fragment.clearHeaderDraw();
      } else {
        fragment.showHeaderDraw();
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }
}
