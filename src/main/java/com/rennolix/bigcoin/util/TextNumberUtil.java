/*
 * Formats a whole-number string with dot thousands separators, working on the digits as text so
 * any length is handled without numeric overflow.
 */
package com.rennolix.bigcoin.util;

public class TextNumberUtil {
    /**
     * Groups the digits of a whole number by thousands with dots, Vietnamese style: "1234567"
     * gives "1.234.567". Anything that is not a whole number is returned unchanged.
     */
    public static String convert(String number) {
        if (number == null)
            return null;
        String value = number.trim();
        // " 12 " passes and comes back trimmed, while "+12" or "1,5" come back exactly as given.
        if (!value.matches("-?\\d+"))
            return number;
        String sign = "";
        if (value.startsWith("-")) {
            sign = "-";
            value = value.substring(1);
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        // For "-1234" the body "1234" builds "432.1" right to left, which reverses to "1.234" and
        // then becomes "-1.234".
        for (int i = value.length() - 1; i >= 0; i--) {
            if (count > 0 && count % 3 == 0)
                sb.append('.');
            sb.append(value.charAt(i));
            count++;
        }
        return sign + sb.reverse().toString();
    }
}
