/*
 * Static helpers for media strings. isPercentage and isTimeOffset check a string's format against
 * precompiled patterns, parseOffsetMillis turns an HH:mm:ss offset into milliseconds, and
 * readStream gathers an InputStream into one String.
 */
package com.tappx.ads;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class MediaUtils {

    /**
     * Matches one or two digits, or exactly 100, followed by %, so "7%" and "100%" pass but "101%"
     * does not.
     */
    private static Pattern percentPattern = Pattern.compile("((\\d{1,2})|(100))%");
    private static Pattern timePattern = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(.\\d{3})?");

    public static String readStream(InputStream input) throws IOException {
        StringBuilder builder = new StringBuilder();
        byte _buffer[] = new byte[4096];
        int bytesRead;
        try {
            // Because bytesRead starts at 0, the first pass appends an empty string, and the loop
            // ends when read returns -1.
            for (bytesRead = 0; bytesRead != -1; bytesRead = input.read(_buffer)) {
                builder.append(new String(_buffer, 0, bytesRead));
            }
        } finally {
            input.close();
        }
        return builder.toString();
    }

    public static boolean isPercentage(String offset) {
        return !TextUtils.isEmpty(offset) && percentPattern.matcher(offset).matches();
    }

    /**
     * Parses a HH:mm:ss.SS time as a millisecond offset. 
     *
     * @param offset an offset string, in HH:mm:ss.SSS form
     *
     * @return milliseconds if possible, or null
     */
    public static Integer parseOffsetMillis(String offset) {
        if (offset == null) {
            return null;
        }
        String[] parts = offset.split(":");
        if (parts.length != 3) {
            return null;
        }
        // A part that is not an integer throws NumberFormatException instead of returning null.
        int hours = Integer.parseInt(parts[0]) * 60 * 60 * 1000;
        int minutes = Integer.parseInt(parts[1]) * 60 * 1000;
        // Seconds may carry a fraction, so "00:01:30.5" gives 0 + 60000 + 30500 = 90500.
        int seconds = (int) (Float.parseFloat(parts[2]) * 1000);
        int total = hours + minutes + seconds;
        return total;
    }

    public static boolean isTimeOffset(String offset) {
        return !TextUtils.isEmpty(offset) && timePattern.matcher(offset).matches();
    }
}
