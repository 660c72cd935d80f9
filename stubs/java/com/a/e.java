package com.a;

/**
 * Stand-in for the obfuscated click type enum of the Xiti (AT Internet) tag SDK, which no
 * registry serves. Also used by the code under the name com.analytics.ClickType.
 */
public enum e {
    action, exitPage, download, navigation
}
