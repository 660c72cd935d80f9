package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

public class StartDateComparator implements Comparator {
    /**
     * Events with no start date sort first. Equal start times, or two missing start dates, return 0. A null rhs start
     * with a non-null lhs start gives 1.
     */
    public int compare(InfoEvent lhs, InfoEvent rhs){
        int result = 1;
        if (lhs.getStart() == null) {
            result = rhs.getStart() == null ? 0 : -1;
        } else if (rhs.getStart() != null && lhs.getStart().getTime() <= rhs.getStart().getTime()) {
            result = lhs.getStart().getTime() == rhs.getStart().getTime() ? 0 : -1;
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compare((InfoEvent) lhs, (InfoEvent) rhs);
    }
}
