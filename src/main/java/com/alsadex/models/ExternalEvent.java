/*
 * A concrete external-event type whose name, URL, icon, description, start and end dates, hall and
 * stand live in ExternalEventBase. Its constructors only forward to that base, and unknown JSON
 * properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalEvent extends ExternalEventBase {

    public ExternalEvent() {
    }

    public ExternalEvent(Long id) {
        super(id);
    }

    public ExternalEvent(Long id, Long evt_id, String name, String url, String icon, String desc, java.util.Date startDate, java.util.Date endDate, String hall, String stand) {
        super(id, evt_id, name, url, icon, desc, startDate, endDate, hall, stand);
    }
}
