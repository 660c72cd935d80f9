package com.alsadex.modules.badge.lookup;

/**
 * Receives the outcome of a badge lookup: the error, or completion.
 */
public interface BadgeCallback<T> {
	void onResult(T result);
}
