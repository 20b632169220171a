/*
 * Date helpers that treat a null or epoch-zero Date as empty, snap instants down to aligned
 * calendar buckets such as quarter hours or Monday-started weeks, and flag weekends.
 */
package at.ac.tuwien.cs.timevis.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class DateUtil {
    
    public static final Date NULL_DATE = new Date(0);
    
    public static boolean isNull(Date date) {
        return NULL_DATE.equals(date) || date == null;
    }
    
    /**
     * Uses a Calendar in the default time zone and locale, so bucket edges follow local time.
     */
    public static long truncate(long time, int field, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return truncate(cal, field, amount).getTimeInMillis();
    }
    
    // Truncates to the given field, then rounds that field down to a multiple of amount
    public static Calendar truncate(Calendar calendar, int field, int amount) {
        Calendar truncated;
        if (field == Calendar.WEEK_OF_YEAR) {
            // weeks start on Monday
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // The caller's calendar keeps the Monday week start set just above.
            truncated = DateUtils.truncate(calendar, Calendar.DAY_OF_MONTH);
            truncated.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else {
            truncated = DateUtils.truncate(calendar, field);
        }
        // Example: MINUTE with amount 15 turns 37 into 37 - 37 % 15 = 30; an amount of zero throws
        // ArithmeticException.
        truncated.set(field, truncated.get(field) - truncated.get(field) % amount);
        return truncated;
    }
    
    public static boolean isWeekend(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if ((dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY)) return true;
        else return false;
    }

}
