package com.tencent.qapmsdk.athena.eventcon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimedLruMapTest {

    @Test
    public void theEleventhKeyEvictsTheOldest() {
        TimedLruMap map = new TimedLruMap();
        for (int i = 0; i < 10; i++) {
            map.putTimestamped("k" + i, 100L + i);
        }
        // Refreshing k0 to time 500 leaves k1 (time 101) as the oldest entry.
        map.putTimestamped("k0", 500L);
        // The eleventh key evicts k1 and keeps the size at 10.
        map.putTimestamped("new", 400L);
        assertEquals(10, map.size());
        assertFalse(map.containsKey("k1"));
        assertTrue(map.containsKey("k0"));
        // A key older than every held entry is dropped itself.
        map.putTimestamped("older", 1L);
        assertFalse(map.containsKey("older"));
        assertEquals(10, map.size());
    }
}
