/*
 * Compares two objects safely with nulls: the same reference (both null included) is equal,
 * otherwise o1.equals(o2) decides.
 */
package com.tencent.qapmsdk.common.util;

public class ObjectUtil {

    public static boolean isEqual(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
