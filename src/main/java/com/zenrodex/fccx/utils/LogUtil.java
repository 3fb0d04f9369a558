/*
 * Static logging entry points keyed by a tag and a description; every body is empty, so calls have
 * no effect.
 */
package com.zenrodex.fccx.utils;

public class LogUtil {
    public static void debug(String tag, String desc) {
    }

    public static void error(String tag, String desc) {
    }

    public static void info(String tag, String desc) {
    }

    public static void warn(String tag, String desc) {
    }
}
