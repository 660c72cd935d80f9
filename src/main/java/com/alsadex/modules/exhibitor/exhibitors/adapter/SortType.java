/*
 * Section grouping used by ExhibitorSortedAdapter: by name initial, hall or country.
 */
package com.alsadex.modules.exhibitor.exhibitors.adapter;

public enum SortType {
    SORT_ALPHA, SORT_HALL, SORT_COUNTRY
}
