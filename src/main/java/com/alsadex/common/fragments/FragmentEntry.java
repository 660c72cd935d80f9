package com.alsadex.common.fragments;

import android.support.v4.app.Fragment;

/** Holds a fragment and its tag */
public class FragmentEntry {
	/**
	 * Both fields are public and can be reassigned after construction.
	 */
	public Fragment fragment;
	public String tag;

	public FragmentEntry(Fragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}
}
