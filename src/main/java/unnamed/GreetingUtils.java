package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import com.tuya.smart.R;
import com.tuya.smart.api.MicroContext;

import java.util.Calendar;

/**
 * The home screen's greeting: the time now and a word for the part of the day.
 */
public class GreetingUtils {

    /** Whether the phone shows times on a 24-hour clock. */
    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** The time now as the phone's clock shows it, e.g. "14:05" or "2:05 PM". */
    public static String getTimeText() {
        Context context = MicroContext.getApplication();
        return DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime());
    }

    /** Morning until 12:00, afternoon until 18:00, evening after. */
    public static String getGreetText(Context context, Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return context.getString(R.string.greet_morning);
        } else if (hour < 18) {
            return context.getString(R.string.greet_afternoon);
        }
        return context.getString(R.string.greet_evening);
    }
}
