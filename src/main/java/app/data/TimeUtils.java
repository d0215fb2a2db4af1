/*
 * Static helpers for clock arithmetic, time-of-day formatting and calendar-day questions, all
 * using the default time zone. Formatting follows the system 12/24-hour setting, read through the
 * application context. Day-based helpers use Calendar and take months zero-based, as
 * Calendar.MONTH does; isSunday relies on daysInMonth to reject days past the month's end.
 */
package app.data;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import core.framework.app.AppHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils  {
    public static final long hoursMinutesToMillis(int hours, int minutes) {
        // The arithmetic is int and is widened only on return, so the result is valid while it
        // fits in an int (under about 596 hours). For example, 1 h 30 m gives 1,800,000 +
        // 3,600,000 = 5,400,000.
        return minutes * 60 * 1000 + hours * 60 * 60 * 1000;
    }

    public static final String formatHourMinute(int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        // Pads single-digit values, so (7, 5) gives "07:05" and (13, 45) gives "13:45".
        if (hour <= 9) {
            sb.append('0');
        }
        sb.append(hour);
        sb.append(':');
        String minuteText;
        if (minute > 9) {
            minuteText = String.valueOf(minute);
        } else {
            minuteText = "0" + minute;
        }

        return sb.toString() + minuteText;
    }

    public static final String formatTime(long timeMillis) {
        return formatTimeLocalized(timeMillis, null);
    }

    public static final String formatTimeLocalized(long timeMillis, Locale locale) {
        Context context = AppHolder.appContext.getContext();
        String timeFormatSetting = Settings.System.getString(context.getContentResolver(), "time_12_24");
        String formatted;
        // Only the exact value "24" selects "HH:mm". A missing, empty or other value falls back to
        // "h:mm a", which gives, for example, "3:05 PM" in an English locale.
        if (!TextUtils.isEmpty(timeFormatSetting) && "24".equals(timeFormatSetting)) {
            SimpleDateFormat sd = new SimpleDateFormat("HH:mm", locale == null ? Locale.getDefault() : locale);

            formatted = sd.format(new Date(timeMillis));
        } else {
            SimpleDateFormat sd = new SimpleDateFormat("h:mm a", locale == null ? Locale.getDefault() : locale);

            formatted = sd.format(new Date(timeMillis));
        }

        return formatted;
    }

    public static final long endOfToday() {
        // Keeps today's date and moves the clock to the last millisecond, giving an inclusive end
        // bound for the current local day.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 23);
        ca.set(Calendar.MINUTE, 59);
        ca.set(Calendar.SECOND, 59);
        ca.set(Calendar.MILLISECOND, 999);
        return ca.getTimeInMillis();
    }

    public static final long startOfToday() {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTimeInMillis();
    }

    public static final int daysBetween(long dateA, long dateB) {
        Calendar calst = Calendar.getInstance();
        Calendar caled = Calendar.getInstance();
        calst.setTimeInMillis(dateA);
        caled.setTimeInMillis(dateB);
        // afterwards calst is the later date and caled the earlier one
        if (!calst.after(caled)) {
            Calendar temp = caled;
            caled = calst;
            calst = temp;
        }

        // Within one year, the difference of day-of-year values is the answer. Otherwise it can
        // start negative and is then corrected below.
        int days = calst.get(Calendar.DAY_OF_YEAR) - caled.get(Calendar.DAY_OF_YEAR);
        int year = calst.get(Calendar.YEAR);
        if (caled.get(Calendar.YEAR) != year) {
            caled = (Calendar)caled.clone();
            do {
                // Adds the full length of each year from the earlier date's year up to the later
                // one's. For example, 31 Dec 2023 (day 365) to 1 Jan 2024 (day 1) gives 1 - 365 =
                // -364, plus 365 for 2023, which is 1.
                days += caled.getActualMaximum(Calendar.DAY_OF_YEAR);
                caled.add(Calendar.YEAR, 1);
            } while(caled.get(Calendar.YEAR) != year);
        }

        return days;
    }

    public static final int daysInMonth(int year, int month) {
        Calendar ca = Calendar.getInstance();
        // Clearing drops the current day-of-month. Without it, a date such as the 31st combined
        // with February would roll over into March under the lenient calendar, giving that month's
        // length instead.
        ca.clear();
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.MONTH, month);
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static final boolean isToday(long timestamp) {
        return isSameDay(timestamp, System.currentTimeMillis());
    }

    public static final boolean isSameDay(long timestamp1, long timestamp2) {
        // Compares year-month-day strings in the default time zone, so two instants match only if
        // they fall on the same local calendar date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = df.format(timestamp1);
        Date d2 = new Date(timestamp2);
        return day1.equals(df.format(d2));
    }

    public static final boolean isSunday(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // A day beyond the month's length returns false rather than letting the lenient calendar
        // roll it into the next month.
        if (daysInMonth(year, month) >= day) {
            c.set(year, month, day);
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return true;
            }
        }
        return false;
    }



}
