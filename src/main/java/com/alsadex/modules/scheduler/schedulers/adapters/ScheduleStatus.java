/*
 * Row states that ScheduleItemAdapter derives from an item's start and end times.
 */
package com.alsadex.modules.scheduler.schedulers.adapters;

enum ScheduleStatus {
	FINISHED, ONGOING, PENDING, UNKNOWN
}
