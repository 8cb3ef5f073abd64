package com.zenrotor.sdkmaster.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.inner.SdkTestEnv;
import com.zenrotor.sdkmaster.ui.activity.FloatMenuWebActivity;
import com.zenrotor.sdkmaster.ui.view.HideFloatDialogView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    // The placeholder ball's colours: plain, unread messages, coupons.
    private static final int PLAIN = 0xFF2E7DD7, UNREAD = 0xFFD93025, COUPON = 0xFFF9AB00;

    private Activity game;

    @Before
    public void setUp() throws Exception {
        game = SdkTestEnv.gameActivity();
        assertNull(SdkTestEnv.initSdk(game));
        SdkTestEnv.login("player1", "secret1");
        // A new process holds no ball; the one an earlier test showed sits in a window that is gone.
        Field toolBar = InnerSdkManager.class.getDeclaredField("toolBar");
        toolBar.setAccessible(true);
        toolBar.set(InnerSdkManager.getInstance(), null);
        // The ball is added asynchronously, hence the await that follows.
        InnerSdkManager.getInstance().showToolBar();
        SdkTestEnv.await(() -> ballLayout() != null);
    }

    @After
    public void tearDown() {
        // Removes the ball so it is not left among the window views.
        InnerSdkManager.getInstance().clearToolBar();
    }

    @Test
    public void ballShowsAfterLoginAndItsDotsFollowTheCounts() {
        assertTrue(ballLayout().isShown());
        assertEquals(PLAIN, colour());
        SdkServer server = SdkTestEnv.server();
        // Tips come from the server, so each refresh is followed by an await on the colour.
        server.setUnread("player1", 3);
        InnerSdkManager.getInstance().refreshToolBarTips();
        SdkTestEnv.await(() -> colour() == UNREAD);

        // With unread back at 0 only the voucher is left, so the colour must become COUPON.
        server.setUnread("player1", 0);
        server.addVoucher("player1", "满10减2", 2f, 10f);
        InnerSdkManager.getInstance().refreshToolBarTips();
        SdkTestEnv.await(() -> colour() == COUPON);
    }

    @Test
    public void ballShowsBeforeTheFirstLoginWithoutDots() throws Exception {
        Field user = InnerSdkManager.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        // A null user plays the state before the first login; the ball still shows, with no dots.
        user.set(InnerSdkManager.getInstance(), null);
        InnerSdkManager.getInstance().showToolBar();
        SdkTestEnv.await(() -> ballLayout() != null && ballLayout().isShown());
        assertEquals(PLAIN, colour());
    }

    @Test
    public void tapOpensTheUserCentre() {
        // DOWN and UP at the same point with no move count as a tap.
        touch(MotionEvent.ACTION_DOWN, 20, 200);
        touch(MotionEvent.ACTION_UP, 20, 200);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FloatMenuWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NetworkApi.getInstance().getFloatApi(), started.getStringExtra("url"));
        assertTrue(started.getStringExtra("url").startsWith(SdkTestEnv.server().baseUrl() + "page/float?user_token="));
        // The user centre is opened with back-to-close forbidden.
        assertTrue(started.getBooleanExtra("forbid_back_close", false));
    }

    @Test
    public void hideDialogHidesTheBall() {
        // Dragging from (20, 200) through (100, 300) to (160, 430), with the looper idled midway,
        // brings up the hide dialog.
        touch(MotionEvent.ACTION_DOWN, 20, 200);
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        shadowOf(Looper.getMainLooper()).idle();
        touch(MotionEvent.ACTION_MOVE, 160, 430);
        touch(MotionEvent.ACTION_UP, 160, 430);
        shadowOf(Looper.getMainLooper()).idle();
        HideFloatDialogView dialog = null;
        // The dialog is a separate window, so every window view is searched for it.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!SdkTestEnv.find(v, HideFloatDialogView.class).isEmpty()) {
                dialog = SdkTestEnv.find(v, HideFloatDialogView.class).get(0);
            }
        }
        clickText(SdkTestEnv.find(dialog, Button.class), "隐藏");
        assertEquals(View.GONE, ballLayout().getVisibility());
    }

    @Test
    public void panelItemsOpenTheUserCentreAndHideTheBall() {
        // A tap at x 300 opens the panel instead of the user centre, so nothing is started.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertNull(shadowOf(game).getNextStartedActivity());
        clickText(SdkTestEnv.find(ballLayout(), TextView.class), "用户中心");
        assertEquals(NetworkApi.getInstance().getFloatApi(), shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        clickText(SdkTestEnv.find(ballLayout(), TextView.class), "隐藏");
        assertEquals(View.GONE, ballLayout().getVisibility());
    }

    private static LinearLayout ballLayout() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Takes the first attached LinearLayout among all window views; this relies on the
            // ball's being the only one.
            if (v instanceof LinearLayout && v.isAttachedToWindow()) {
                return (LinearLayout) v;
            }
        }
        return null;
    }

    private static ImageView ball() {
        LinearLayout layout = ballLayout();
        // The ball image is the layout's last child.
        return (ImageView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private static int colour() {
        // The colour is sampled at one fixed pixel of the ball's bitmap.
        return ((BitmapDrawable) ball().getDrawable()).getBitmap().getPixel(48, 10);
    }

    /** A touch on the ball at raw screen coordinates. */
    private static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ball().dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }

    private static void clickText(Iterable<? extends TextView> views, String text) {
        for (TextView v : views) {
            // contentEquals compares with any CharSequence, not only a String.
            if (text.contentEquals(v.getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
