package com.zenrotor.sdkmaster.floatmenu;

import static com.zenrotor.sdkmaster.inner.SdkTestEnv.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    private String serviceUrl;

    @Before
    public void setUp() throws Exception {
        SdkTestEnv.initSdk(SdkTestEnv.gameActivity());
        LogincallBack user = SdkTestEnv.login("player1", "secret1");
        // The "客服" row opens this URL, built from the logged-in user's uuid.
        serviceUrl = SdkTestEnv.server().baseUrl() + "page/service?uuid=" + user.uuid;
    }

    @Test
    public void menuListsTheItemsAndSwapsPages() {
        FloatMenuActivity activity = Robolectric.buildActivity(FloatMenuActivity.class).setup().get();
        RecyclerView menu = find(activity.getWindow().getDecorView(), RecyclerView.class).get(0);
        assertEquals(List.of("我的", "礼包", "客服"), rows(menu));
        assertEquals(List.of(NetworkApi.getInstance().getFloatApi()), shownUrls(activity));

        // Position 2 is "客服"; only the WebView in view is listed, so exactly one URL is expected.
        menu.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(serviceUrl), shownUrls(activity));

        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(NetworkApi.getInstance().getFloatApi()), shownUrls(activity));

        // Opened again, the menu still has one "我的".
        activity.finish();
        FloatMenuActivity again = Robolectric.buildActivity(FloatMenuActivity.class).setup().get();
        assertEquals(List.of("我的", "礼包", "客服"), rows(find(again.getWindow().getDecorView(), RecyclerView.class).get(0)));

        // Without float info from the server the menu opens with "我的" alone.
        again.finish();
        InnerSdkManager.getInstance().setFloatInfo(null);
        FloatMenuActivity bare = Robolectric.buildActivity(FloatMenuActivity.class).setup().get();
        assertEquals(List.of("我的"), rows(find(bare.getWindow().getDecorView(), RecyclerView.class).get(0)));
    }

    @Test
    public void logoutClosesTheMenu() {
        FloatMenuActivity activity = Robolectric.buildActivity(FloatMenuActivity.class).setup().get();
        InnerSdkManager.getInstance().logoutAccount();
        // Logout closes the menu asynchronously, hence the await.
        SdkTestEnv.await(activity::isFinishing);
    }

    private static List<String> rows(RecyclerView menu) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows not laid out; every row here
            // is laid out after setup.
            names.add(((TextView) menu.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return names;
    }

    /** The URLs of the pages in view. */
    private static List<String> shownUrls(FloatMenuActivity activity) {
        List<String> urls = new ArrayList<>();
        for (WebView web : find(activity.getWindow().getDecorView(), WebView.class)) {
            // Hidden WebViews are left out, so the list holds only the page in view.
            if (web.isShown()) {
                urls.add(shadowOf(web).getLastLoadedUrl());
            }
        }
        return urls;
    }
}
