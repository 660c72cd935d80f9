package com.alsadex.common.flags;

public class BooleanHolder {
	/**
	 * Package access only: code outside com.alsadex.common.flags cannot read this flag.
	 */
	boolean flag;

	public BooleanHolder(boolean flag) {
		this.flag = flag;
	}
}
