/*
 * Formats the current time with a SimpleDateFormat pattern the caller passes; DatePattern holds
 * one preset pattern string for callers to use.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public enum DatePattern{
        PATTERN2("yyyy-MM-dd HH:mm:ss");

        public String pattern;

        DatePattern(String pattern){
            this.pattern = pattern;
        }

        public String getPattern(){
            return pattern;
        }

    }

    public static String formatCurrentTime(String pattern){
        // The Chinese locale fixes locale-dependent text; a new formatter per call avoids sharing
        // a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date());
    }
}
