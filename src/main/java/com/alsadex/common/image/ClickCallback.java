/*
 * Single no-argument callback, invoked by LoadingDialog's click handler.
 */
package com.alsadex.common.image;

public interface ClickCallback {
	public void onClick();
}
