package com.zenrotor.sdkmaster.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareCopiesTheTextAndOpensOnlyAnInstalledApp() {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Only this package is installed, so the QQ button must fail and the second must succeed.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Intent start = new Intent(app, SelectShareTypeActivity.class).putExtra("msgText", "来玩 http://127.0.0.1/g");
        SelectShareTypeActivity activity = Robolectric.buildActivity(SelectShareTypeActivity.class, start).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is copied as soon as the activity is created, before any button is pressed.
        assertEquals("来玩 http://127.0.0.1/g", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        List<Button> buttons = SdkTestEnv.find(activity.getWindow().getDecorView(), Button.class);
        buttons.get(0).performClick(); // QQ, not installed
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        // For a missing app only a toast is shown and no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());

        buttons.get(1).performClick(); // WeChat, installed
        // The installed package is opened at this launcher class.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
