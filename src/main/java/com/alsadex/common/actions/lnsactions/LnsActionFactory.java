/*
 * Builds a new BaseLnsAction instance for one action type key.
 */
package com.alsadex.common.actions.lnsactions;

interface LnsActionFactory {

	public BaseLnsAction create();
}
