/*
 * Contract for taking an untyped item and reporting whether it was dispatched.
 */
package com.alsadex.dispatch;

public interface Dispatchable<A> {
	boolean dispatch(Object item);	
}
