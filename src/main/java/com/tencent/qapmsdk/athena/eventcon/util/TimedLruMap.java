/*
 * Maps string ids to Long timestamps and keeps at most ten entries. Whenever an insert makes the
 * size exceed ten, the entry with the smallest timestamp is removed, and that can be the entry
 * just inserted.
 */
package com.tencent.qapmsdk.athena.eventcon.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimedLruMap extends HashMap {
  @Override
  public Object put(Object key, Object value) {
    // Keys must be String and values Long, or these casts throw ClassCastException.
    return putTimestamped((String) key, (Long) value);
  }

  public void touch(String id) {
    putTimestamped(id, System.currentTimeMillis());
  }

  public Long putTimestamped(String key, Long ts) {
    // super.put avoids re-entering the overridden put.
    Long old = (Long) super.put(key, ts);
    if (size() > 10) {
      // remove the oldest one
      remove(findOldestKey());
    }
    return old;
  }

  private String findOldestKey() {
    String key = null;
    long oldestTime = Long.MAX_VALUE;
    for (Iterator i = entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry) i.next();
      long time = ((Long) e.getValue()).longValue();
      // With <=, equal timestamps resolve to the last such entry in HashMap iteration order.
      if (time <= oldestTime) {
        oldestTime = time;
        key = ((String) e.getKey());
      }
    }
    return key;
  }
}
