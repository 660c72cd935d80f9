/*
 * Class with no state, whose only constructor does nothing.
 */
package com.alsadex.common.externalevents;

public class ExternalEventsStub {

    public ExternalEventsStub() {

    }
}
