/*
 * Reports whether a string parses as a decimal long; null, empty, fractional or out-of-range input
 * gives false.
 */
package com.baidu.tts.util;

public class NumberUtil {
    public static boolean isNumeric(String str) {
        boolean result = false;
        try {
             Long.parseLong(str);
             result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
