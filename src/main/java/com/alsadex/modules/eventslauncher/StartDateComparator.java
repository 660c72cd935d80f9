package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

public class StartDateComparator implements Comparator {
    /**
     * Events with no start date sort first. Equal start times return -1, never 0. A null rhs start
     * with a non-null lhs start gives 1.
     */
    public int compare(InfoEvent lhs, InfoEvent rhs){
        int result = 1;
        if (lhs.getStart() == null) {
            result = -1;
        } else if (rhs.getStart() != null && lhs.getStart().getTime() <= rhs.getStart().getTime()) {
            result = -1;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((InfoEvent) lhs, (InfoEvent) rhs);
    }
}
