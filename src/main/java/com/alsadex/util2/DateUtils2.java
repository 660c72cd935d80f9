/*
 * Formats dates, times and date ranges for display in an explicit time zone. It picks shorter
 * patterns when the two ends of a range share a day, month or year, and joins the two ends through
 * string resources read from the Application singleton. It also lists the days between two dates,
 * compares calendar days and tests two ranges for overlap. Every DateFormat is created per call
 * and given its zone before use; without that it would format in the device's default zone.
 */
package com.alsadex.util2;

import com.alsadex.Application;
import com.alsadex.meditalger.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtils2
{


    public static String formatDateRange(Date dateMin, Date dateMax, TimeZone dateTimeZone)
    {
        // try to guess which pattern use

        DateFormat formatDate = DateFormat.getDateInstance();
        // Locale-default date format; it always formats the end of a range and any single date.
        formatDate.setTimeZone(dateTimeZone);

        DateFormat formatDateCurrent = null;
        // A missing end or equal ends show one date. When dateMin is null the method returns an
        // empty string, even if dateMax is set.
        if (dateMin == null || dateMax == null || dateMin.compareTo(dateMax) == 0)
        {
            // date are the same, just display one:
            formatDateCurrent = formatDate;
        }
        else if (dateMax != null && fieldInZone(dateMin, dateTimeZone, Calendar.MONTH) == fieldInZone(dateMax, dateTimeZone, Calendar.MONTH) && fieldInZone(dateMin, dateTimeZone, Calendar.YEAR) == fieldInZone(dateMax, dateTimeZone, Calendar.YEAR))
        {
            // Same month and year: the start shows only its day of month, because the full end
            // date supplies the month and year.
            formatDateCurrent = new SimpleDateFormat("dd");
        }
        else if (dateMax != null && fieldInZone(dateMin, dateTimeZone, Calendar.YEAR) == fieldInZone(dateMax, dateTimeZone, Calendar.YEAR))
        {
            // Same year but a different month: the start uses the day-month pattern from
            // resources, and only the end shows the year.
            formatDateCurrent = new SimpleDateFormat(Application.getInstance().getString(R.string.global_date_format_dm));
        }
        // different year: keep default format
        else
        {
            formatDateCurrent = formatDate;
        }

        // Set here so that the "dd" and day-month formats, which are built without a zone, read
        // the start in the given zone.
        formatDateCurrent.setTimeZone(dateTimeZone);
        String start = "";
        if (dateMin != null)
        {
            start = formatDateCurrent.format(dateMin);
            String end = dateMax != null ? formatDate.format(dateMax) : "";
            if (dateMax != null && dateMin.compareTo(dateMax) != 0)
            {
                // global_evt_date_start_end takes the start and then the end as its two %s
                // arguments. With a start on the 3rd and an end on the 7th of one month, the start
                // part is just "03".
                start = String.format(Application.getInstance().getString(R.string.global_evt_date_start_end), start, end);
            }
        }
        return start;
    }

    /**
     * Reads a Calendar field in the given zone, so near midnight two dates can share a month in
     * one zone and differ in another.
     */
    private static int fieldInZone(Date date, TimeZone timeZone, int field)
    {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        return calendar.get(field);
    }

    public static String formatDateTimeRange(Date dateMin, Date dateMax, TimeZone dateTimeZone)
    {
        String dateToDisplay = "";
        if (dateMin != null)
        {
            // A null or equal dateMax falls through to a single medium date with a short time.
            if (dateMax != null && dateMin.compareTo(dateMax) != 0)
            {
                Calendar calendarDateMin = Calendar.getInstance(dateTimeZone);
                Calendar calendarDateMax = Calendar.getInstance(dateTimeZone);
                calendarDateMin.setTime(dateMin);
                calendarDateMax.setTime(dateMax);

                // The dates are the same day, interval between hours
                if (calendarDateMin.get(Calendar.YEAR) == calendarDateMax.get(Calendar.YEAR) &&
                        calendarDateMin.get(Calendar.MONTH) == calendarDateMax.get(Calendar.MONTH) &&
                        calendarDateMin.get(Calendar.DATE) == calendarDateMax.get(Calendar.DATE))
                {
                    DateFormat dateMaxFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                    dateMaxFormat.setTimeZone(dateTimeZone);
                    DateFormat dateMinFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                    dateMinFormat.setTimeZone(dateTimeZone);
                    DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
                    format.setTimeZone(dateTimeZone);
                    dateToDisplay = String.format("%s %s", format.format(dateMin),
                            Application.getInstance().getString(R.string.global_evt_hour_start_end, dateMinFormat.format(dateMin), dateMaxFormat.format(dateMax)));
                }
                else
                {
                    // Different days: only short dates are shown, and the times are dropped.
                    DateFormat dateMinFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                    DateFormat dateMaxFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                    dateMaxFormat.setTimeZone(dateTimeZone);
                    dateMinFormat.setTimeZone(dateTimeZone);
                    dateToDisplay = String.format(Application.getInstance().getString(R.string.global_evt_date_start_end), dateMinFormat.format(dateMin), dateMaxFormat.format(dateMax));
                }
            }
            else
            {
                DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
                dateTimeFormat.setTimeZone(dateTimeZone);
                dateToDisplay = dateTimeFormat.format(dateMin);
            }
        }
        return dateToDisplay;
    }

    public static String formatTimeRange(Date dateMin, Date dateMax, TimeZone timeZone)
    {
        DateFormat dateTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        dateTimeFormat.setTimeZone(timeZone);
        String dateToDisplay = "";
        if (dateMin != null)
        {
            dateToDisplay = dateTimeFormat.format(dateMin);
            String minString = "";
            if (dateMax != null)
            {
                minString = dateTimeFormat.format(dateMax);
            }
            // A null or equal dateMax leaves only the start time.
            if (dateMax != null && dateMin.compareTo(dateMax) != 0)
            {
                dateToDisplay = String.format(Application.getInstance().getString(R.string.global_evt_hour_start_end), dateToDisplay, minString);
            }
        }

        return dateToDisplay;
    }

    /**
     * Difference of the two dates written as yyyyMMdd numbers in the given time zone.
     */
    public static int daysBetween(Date date1, Date date2, TimeZone eventTimeZone)
    {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
        myFormatter.setTimeZone(eventTimeZone);

        String date1Str = myFormatter.format(date1);
        String date2Str = myFormatter.format(date2);

        // Positive when date1 falls on a later day than date2 in the zone. Within one month it
        // equals the number of calendar days, so the 20th minus the 5th gives 15.
        long day = Integer.parseInt(date1Str) - Integer.parseInt(date2Str);

        return (int) day;
    }

    public static String formatDateTime(Date date, TimeZone dateTimeZone)
    {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        format.setTimeZone(dateTimeZone);
        String dateStr = format.format(date);
        return dateStr;
    }

    public static CharSequence formatHour(Date date, TimeZone dateTimeZone)
    {
        // "h" gives the hour on a 1-12 clock, with no leading zero and no AM/PM marker.
        DateFormat format = new SimpleDateFormat("h");
        format.setTimeZone(dateTimeZone);
        String dateStr = format.format(date);
        return dateStr;
    }

    public static CharSequence formatTime(Date date, TimeZone dateTimeZone)
    {
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(dateTimeZone);
        String dateStr = format.format(date);
        return dateStr;
    }

    public static String formatDate(Date date, TimeZone dateTimeZone)
    {
        DateFormat format = DateFormat.getDateInstance();
        format.setTimeZone(dateTimeZone);
        return format.format(date);
    }


    public static List<Date> generateDatesBetween(Date minDate, Date maxDate, boolean addMinMax)
    {
        List<Date> datesBetween = new ArrayList<Date>();
        // Throws when minDate is later than maxDate; equal dates are allowed.
        if (minDate.getTime() > maxDate.getTime())
        {
            throw new IllegalArgumentException("Illegal argument Exception" + ": minDate must be > maxDate in DateUtils.generatesDatesBetween");
        }
        if (addMinMax)
        {
            datesBetween.add(minDate);
        }

        // Day boundaries come from the Application's event time zone, because this method takes no
        // zone argument.
        Calendar cMin = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        Calendar cMax = Calendar.getInstance(Application.getInstance().getEventTimeZone());
        cMax.setTime(maxDate);
        cMin.setTime(minDate);
        boolean first = true;
        // Steps forward one day at a time until cMin reaches maxDate's calendar day. The first
        // pass adds nothing, so minDate's own day is never added inside the loop. A min at 10:00
        // three days before max yields the two middle days, each at 10:00, plus min and max when
        // addMinMax is true.
        while (!isSameDay(cMin, cMax))
        {
            if (first)
            {
                first = false;
            }
            else
            {
                datesBetween.add(cMin.getTime());
            }
            cMin.add(Calendar.DATE, 1);

        }
        if (addMinMax)
        {
            datesBetween.add(maxDate);
        }
        return datesBetween;
    }

    public static boolean isSameDay(Calendar c1, Calendar c2)
    {
        // Compares fields in each calendar's own zone, so two calendars set to different zones can
        // disagree for the same instant.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
    }

    /**
     * Returns true if two date range overlaps,
     * false otherwise.
     * If the limit are touching, then they overlaps too.
     */
    public static boolean overlaps(Date range1Start, Date range1End, Date range2Start, Date range2End)
    {
        // Endpoints are inclusive, and all four dates must be non-null. The order of start and end
        // within each range is not checked.
        return range1End.getTime() >= range2Start.getTime() &&
                range2End.getTime() >= range1Start.getTime();
    }
}
