/*
 * Mutable holder for one long time value, set by the constructor.
 */
package com.alsadex.common.times;

public class TimeHolder {
	public long time;

	public TimeHolder(long time) {
		this.time = time;
	}
}
