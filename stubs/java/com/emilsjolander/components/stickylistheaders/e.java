package com.emilsjolander.components.stickylistheaders;

/**
 * Stand-in for the obfuscated name of StickyListHeaders 1.x's sectioned adapter interface: the
 * same contract as StickyListHeadersAdapter.
 */
public interface e extends StickyListHeadersAdapter {
}
