/*
 * Two states, STARTED and ENDED, carried by StateChange.
 */
package com.alsadex.common.states;

public enum TransitionState {
    STARTED,
    ENDED
}
