package com.zenrotor.sdkmaster.utils;

import java.math.BigDecimal;

public class ArithUtil {

    /** Exact product of two decimals, e.g. 0.1 * 3 gives 0.3 and not 0.30000000000000004. */
    public static double mul(double a, double b) {
        // Double.toString keeps the short decimal form, so 0.1 is taken as exactly 0.1 rather than
        // as its binary value.
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
