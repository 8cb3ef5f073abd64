package com.tencent.qapmsdk.webview;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.qapmsdk.base.config.e;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewMetricsTest {

    @After
    public void tearDown() {
        // Records, queue and e.a are shared statics. Resetting them keeps one test's data out of
        // the next.
        b.a().b();
        WebViewX5Proxy.getInstance().c().clear();
        e.a = new String[0];
    }

    private static JSONObject page(String url, long start, long finish) throws Exception {
        JSONObject m = new JSONObject();
        m.put("url", url).put("apn_type", "1").put("load_url_start", String.valueOf(start))
                .put("page_finish", String.valueOf(finish)).put("main_resource", url);
        for (String k : new String[]{"first_word", "first_screen", "dom_loading", "dom_interactive",
                "dom_content_loaded_event_end", "dom_complete"}) {
            // Every timing field is set 100 ms after start, so each one is stored as 100.
            m.put(k, String.valueOf(start + 100));
        }
        m.put("sub_resource_json_arr", new JSONArray().put("https://cdn/a.js").put("https://report/x"));
        m.put("fps_json_arr", new JSONArray().put("60"));
        return m;
    }

    @Test
    public void drainingKeepsMetricsForEveryPageAndDetailsForSlowOnes() throws Exception {
        e.a = new String[]{"report"};
        WebViewX5Proxy.getInstance().c().add(page("https://fast", 1000, 3000));
        // finish − start = 2000 is not slow, 2001 is. Only the slow page gets a detail record.
        WebViewX5Proxy.getInstance().c().add(page("https://slow", 1000, 3001));
        // A field that holds no number drops its page's record, and the drain goes on.
        WebViewX5Proxy.getInstance().c().add(page("https://fast-odd", 1000, 2000).put("apn_type", ""));
        WebViewX5Proxy.getInstance().c().add(page("https://slow-odd", 1000, 9000).put("hostcount", "x"));
        WebViewX5Proxy.getInstance().c().add(page("https://bad", 3000, 1000));
        b.a().c();

        assertEquals(0, WebViewX5Proxy.getInstance().c().size());
        assertEquals(2, b.a().metricsRecords.size());
        JSONObject fast = b.a().metricsRecords.get(0);
        assertEquals(0, fast.getInt("is_slow"));
        assertEquals(2000, fast.getLong("page_finish"));
        assertEquals(100, fast.getLong("first_word"));
        assertEquals(1, b.a().metricsRecords.get(1).getInt("is_slow"));

        assertEquals(1, b.a().singletonRecords.size());
        JSONObject slow = b.a().singletonRecords.get(0);
        assertEquals("webview_x5_singleton", slow.getString("category"));
        assertEquals(1000, slow.getLong("start_monitor_time"));
        assertEquals("[\"https:\\/\\/cdn\\/a.js\"]", slow.getJSONArray("sub_resource_json_arr").toString());
        // The fps array is expected empty in the detail record.
        assertEquals(0, slow.getJSONArray("fps_json_arr").length());
    }

    @Test
    public void aMessageWithoutTimesEndsTheDrainAndTheRestWaits() throws Exception {
        // An entry with no times is consumed and ends the call. The three pages stay queued.
        WebViewX5Proxy.getInstance().c().add(new JSONObject().put("url", "https://broken"));
        WebViewX5Proxy.getInstance().c().add(page("https://next", 0, 10));
        // An empty page_finish ends the second call the same way, after "next" is recorded. "last"
        // still waits.
        WebViewX5Proxy.getInstance().c().add(page("https://empty", 0, 10).put("page_finish", ""));
        WebViewX5Proxy.getInstance().c().add(page("https://last", 0, 10));
        b.a().c();
        assertEquals(0, b.a().metricsRecords.size());
        assertEquals(3, WebViewX5Proxy.getInstance().c().size());
        b.a().c();
        assertEquals(1, b.a().metricsRecords.size());
        assertEquals(1, WebViewX5Proxy.getInstance().c().size());
    }
}
