/*
 * BreadCrumb maps code 0 and 1 onto the first two; any other code becomes EVENT_NONE.
 */
package com.tencent.qapmsdk.athena;

public enum EventType {
    EVENT_CRASH,
    EVENT_LAG,
    EVENT_NONE
}
