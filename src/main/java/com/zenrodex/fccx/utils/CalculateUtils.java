/*
 * Does arithmetic on doubles by going through BigDecimal. BigDecimal.valueOf uses each double's
 * shortest decimal form, so add(0.1, 0.2) gives 0.3, where plain 0.1 + 0.2 gives
 * 0.30000000000000004.
 */
package com.zenrodex.fccx.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money sums without the rounding errors of double arithmetic.
 */
public class CalculateUtils {
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** Two decimals, e.g. "150.00". */
    public static String formatDouble(double value) {
        // HALF_UP turns 2.345 into "2.35". toPlainString keeps large or small values out of
        // exponent notation.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
