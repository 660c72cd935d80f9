/*
 * Records a TransitionState together with a long timestamp, both in public mutable fields.
 */
package com.alsadex.common.states;

public class StateChange {

    public StateChange(long timestamp, TransitionState state) {
        this.timestamp = timestamp;
        this.state = state;
    }

    public long timestamp;
    public TransitionState state;
}
