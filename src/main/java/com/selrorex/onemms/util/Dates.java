/*
 * Chooses DateUtils format flags by how near the time is to now, then formats with the application
 * context.
 */
package com.selrorex.onemms.util;

import android.text.format.DateUtils;

import com.selrorex.onemms.Factory;

import java.util.Calendar;

/**
 * Time labels of the lists and popups.
 */
public final class Dates {
    private Dates() {
    }

    /**
     * Today: the time; this year: day and month; else the numeric date.
     */
    public static CharSequence getConversationTimeString(final long time) {
        final Calendar now = Calendar.getInstance();
        final Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        int flags;
        final boolean thisYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        // Same year and same day of year means today, e.g. 09:15 shows as the time alone. Day of
        // year alone would also match that date in another year, hence the year check.
        if (thisYear && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            flags = DateUtils.FORMAT_SHOW_TIME;
        } else if (thisYear) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
        } else {
            // Other years get the full numeric date, year included, since the day and month alone
            // would be ambiguous.
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        }
        return DateUtils.formatDateTime(Factory.get().getApplicationContext(), time, flags);
    }
}
