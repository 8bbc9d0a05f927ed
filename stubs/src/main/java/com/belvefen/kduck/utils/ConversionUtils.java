// Stand-in for the kduck framework's ConversionUtils (the maker's library is not served by any registry).
package com.belvefen.kduck.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.core.convert.converter.Converter;

public final class ConversionUtils {

    private ConversionUtils() {
    }

    /**
     * Turns the date texts that clients send into a Date: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
     * "yyyy-MM-dd" (also with '/'), or milliseconds since 1970. An empty text gives null.
     */
    public static class DateConverter implements Converter<String, Date> {

        private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
                "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

        @Override
        public Date convert(String source) {
            String text = source.trim();
            if (text.isEmpty()) {
                return null;
            }
            if (text.matches("\\d{9,}")) {
                return new Date(Long.parseLong(text));
            }
            for (String pattern : PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(text, position);
                // The whole text must be read, so "yyyy-MM-dd" does not take a date-time.
                if (date != null && position.getIndex() == text.length()) {
                    return date;
                }
            }
            throw new IllegalArgumentException("无法识别的日期格式：" + source);
        }
    }
}
