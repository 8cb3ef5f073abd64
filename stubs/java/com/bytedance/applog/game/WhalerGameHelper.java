// Stand-in for the Bytedance AppLog game ad-event helper: hands ad events to the AppLog stand-in.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public final class WhalerGameHelper {
    private WhalerGameHelper() {
    }

    public static void adShowEnd(String adType, String adPositionType, String adPosition, String result,
                                 HashMap<String, Object> params) {
        try {
            JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
            AppLog.onEventV3("ad_show_end", json.put("ad_type", adType).put("ad_position_type", adPositionType)
                    .put("ad_position", adPosition).put("result", result));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
