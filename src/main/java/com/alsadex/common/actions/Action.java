package com.alsadex.common.actions;

/**
 * Interface to represent an action.
 */
public interface Action {

	/**
	 * Method to run when the action is clicked.
	 */
	public void run();
}
