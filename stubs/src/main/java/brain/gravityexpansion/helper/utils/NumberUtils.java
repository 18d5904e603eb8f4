// Stand-in for the GravityExpansion helper mod's NumberUtils: number and duration formatting.
package brain.gravityexpansion.helper.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class NumberUtils {
    /** How much of a duration formatTime shows. */
    public enum FormatTimeType {
        /** The largest non-zero unit and the one below it, e.g. "1m 5s". */
        FIRST_DOUBLE
    }

    private static final long[] UNIT_SECONDS = {86400, 3600, 60, 1};
    private static final String[] SHORT_NAMES = {"d", "h", "m", "s"};

    /** Rounded to at most two decimals, without trailing zeros: 19.95, 20, 0.5. */
    public static String formatDoubleRound(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }

    /**
     * Formats a duration of time in unit (negative counts as zero) in days, hours, minutes and
     * seconds, with short ("5s") unit names.
     */
    public static String formatTime(TimeUnit unit, long time, boolean shortNames, FormatTimeType type) {
        long seconds = Math.max(0, unit.toSeconds(time));
        String[] names = SHORT_NAMES;
        int first = 0;
        while (first < UNIT_SECONDS.length - 1 && seconds < UNIT_SECONDS[first]) first++;
        StringBuilder text = new StringBuilder();
        long rest = seconds;
        for (int i = first; i < UNIT_SECONDS.length && i < first + 2; i++) {
            long count = rest / UNIT_SECONDS[i];
            rest %= UNIT_SECONDS[i];
            if (i > first && count == 0) break;
            if (text.length() > 0) text.append(' ');
            text.append(count).append(names[i]);
        }
        return text.toString();
    }
}
