/*
 * Holds ExternalEvent objects in a public list field that starts as null.
 */
package com.alsadex.common.externalevents;

import com.alsadex.models.ExternalEvent;

import java.util.List;

public class ExternalEventList {
    public List<ExternalEvent> events;
}
