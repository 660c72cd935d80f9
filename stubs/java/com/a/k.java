package com.a;

/**
 * Stand-in for the obfuscated offline mode enum of the Xiti (AT Internet) tag SDK.
 */
public enum k {
    OfflineModeRequired, OfflineModeNever, OfflineModeAlways
}
