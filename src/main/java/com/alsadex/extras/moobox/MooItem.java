package com.alsadex.extras.moobox;

import java.io.Serializable;

/**
 * One MooBox page, read from an entry of the moobox string array: the entry is the name of the
 * page's picture in res/raw, its thumbnail and sound being that name with "_thumb" and "_sound".
 */
public class MooItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	public MooItem(String name) {
		this.name = name;
	}

	public String getImageName() {
		return name;
	}

	public String getThumbName() {
		return name + "_thumb";
	}

	public String getSoundName() {
		return name + "_sound";
	}
}
