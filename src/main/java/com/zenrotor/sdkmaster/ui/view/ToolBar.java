/*
 * Shows a draggable floating button in the activity's window through WindowManager, adds "user
 * centre" and "hide" entries beside it when tapped, and fades it to half alpha after five idle
 * seconds. Each touch goes through the onTouch listener, which restores full alpha, stops the
 * timer and feeds the GestureDetector. A tap toggles the expanded row. A scroll drags the button
 * while a full-screen PopupWindow shows a drop zone. Release snaps the button to a side edge, or,
 * inside the zone, asks via HideFloatDialogView whether to hide it. The isShowing flag, wmParams,
 * the timer and the popup are shared by these callbacks; show() attaches the view and recycle()
 * detaches it and unregisters the accelerometer listener.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrotor.gamesdk.GameState;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.WindowSizeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ToolBar {
    //用于计时 5秒钟以后设置为50%透明度
    private Timer timer;
    /**
     * Window position captured at the start of each gesture; a drop inside the hide zone puts the
     * button back here.
     */
    private int lastX;
    private int lastY;
    /**
     * Hide-zone bounds enlarged by 60dp on each side, recomputed on every scroll; they stay 0
     * until the first drag, so before then no release can fall inside them.
     */
    private int hideL;
    private int hideT;
    private int hideR;
    private int hideB;
    /**
     * Start positions read once by createFloatView; any other value leaves x and y at the
     * LayoutParams defaults of 0.
     */
    public static final int LEFT_TOP = 0;//左上角
    public static final int LEFT_MID = 1;//左侧中间
    public static final int LEFT_BOTTOM = 2;//左下方
    public static final int RIGHT_TOP = 3;//右上方
    public static final int RIGHT_MID = 4;//中间偏右
    public static final int RIGHT_BOTTOM = 5;//右下方

    private int position;

    /**
     * With LEFT|TOP gravity, wmParams.x and y are pixel offsets from the top-left; drag and
     * release change them and push them through updateViewLayout.
     */
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams wmParams = null;
    private Activity activity;

    //工具箱展开后出现的用户中心控件
    private FloatTextView accountText = null;
    //辅助隐藏
    private FloatTextView hideText = null;

    //工具箱
    private ImageView mImageView = null;
    private SensorManager mSensorManager;
    private Sensor mGsensor;
    private SensorEventListener mGsensorListener;

    private WindowSizeUtil windowSizeUtil = null;
    private FrameLayout mRootLayout = null;
    private LinearLayout mFloatLayout = null;
    private LinearLayout childsLinear = null;

    /**
     * True while the button is in its expanded state; drags are ignored and the idle fade is
     * skipped while it is set.
     */
    private boolean isShowing = false;
    private static int commitTimes=0;
    private boolean closeWindow =false;
    /**
     * The first show() adds the view to the WindowManager, and later calls only toggle visibility,
     * because adding an already-added view throws.
     */
    private boolean isFirstTime = true;

    private OnToolBarUserCenterListener onToolBarUserCenterListener;

    private static final int CODE_ACCOUNT_CENTER = 1;
    private static final int CODE_SERVICE = 2;
    private static final int CODE_BBS = 3;
    private GestureDetector gestureDetector = null;

    /**
     * Runs on the looper of the thread that built the ToolBar and receives the timer's message;
     * setAlpha takes 0–255, so 128 is roughly half, and it is applied only when collapsed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isShowing) {
                mImageView.setAlpha(128);
            }
            return false;
        }
    });

    /**
     * Builds every view, the gesture detector and the window params, and registers the
     * accelerometer listener, but does not attach anything to the window; show() does that.
     */
    public ToolBar(Activity activity, int position) {
        this.activity = activity;
        this.position = position;

        final int padding = MetricUtil.getDip(activity, 4);
        int horizontalPadding = MetricUtil.getDip(activity, 15);

        mImageView = new ImageView(activity);
        mImageView.setId(ID.next());
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(MetricUtil.getDip(activity, 45), MetricUtil.getDip(activity, 45)));
        // currentDrawable is the icon restored on ACTION_UP after a press; setWSIMTips and
        // setCpTips change it.
        currentDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "zenrotor_float_logo.png");
        normalDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "zenrotor_float_logo.png");
        pressedDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "zenrotor_float_logo.png");
        wsimDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "zenrotor_float_logo_red.png");
        couponDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "zenrotor_float_logo_coupon.png");
        Decorator.setImage(mImageView, normalDrawable);

        mFloatLayout = new LinearLayout(activity);
        mFloatLayout.setPadding(padding, 0, padding, 0);
        mFloatLayout.setOrientation(LinearLayout.HORIZONTAL);
        mFloatLayout.setGravity(Gravity.CENTER_VERTICAL);
        mFloatLayout.addView(mImageView);

        // Row of entries inserted at index 0 of mFloatLayout, so it appears to the left of the
        // button; removeAllViews plus re-adding mImageView collapses it.
        childsLinear = new LinearLayout(activity);
        childsLinear.setOrientation(LinearLayout.HORIZONTAL);
        childsLinear.setGravity(Gravity.CENTER);
        childsLinear.setPadding(horizontalPadding, padding, horizontalPadding, padding);

        childsLinear.setBackgroundDrawable(ResourceLoader.getNinePatchDrawableFromAssets(activity, "img_bg.9.png"));
        // One LayoutParams instance, 45dp wide with 4dp vertical margins, is shared by both
        // entries.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MetricUtil.getDip(activity, 45), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, padding, 0, padding);

        accountText = new FloatTextView(activity, "zenrotor_float_user_normal.png", "zenrotor_float_user_click.png", CODE_ACCOUNT_CENTER);
        accountText.setText("用户中心");
        accountText.setLayoutParams(layoutParams);



        hideText = new FloatTextView(activity, "icon_denglu_xianshi.png", "icon_biyan.png", CODE_ACCOUNT_CENTER);
        hideText.setText("隐藏");
        hideText.setLayoutParams(layoutParams);
        // "隐藏" hides the ball (the code it is given would open the user centre).
        hideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
                dismiss();
            }
        });


        childsLinear.addView(accountText);
        childsLinear.addView(hideText);




        gestureDetector = new GestureDetector(activity, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch return true for ACTION_DOWN, which is what keeps
                // the rest of the gesture coming to this view.
                lastX = wmParams.x;
                lastY = wmParams.y;
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                // Pressed icon; onTouch swaps back to currentDrawable on ACTION_UP.
                Decorator.setImage(mImageView, pressedDrawable);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap while expanded collapses the row, restarts the fade timer and opens the
                // user centre through the listener.
                if (isShowing) {
                    mFloatLayout.removeAllViews();
                    mFloatLayout.addView(mImageView);
                    isShowing = false;
                    //重新加计时器
                    startTimer();

                    if (onToolBarUserCenterListener != null) {
                        onToolBarUserCenterListener.onUserCenter();
                    }
                } else {
                    // Collapsed tap: with a width of 1080, a tap at rawX 1000 is past 540 and
                    // shows the row, while a tap at 300 calls the listener directly; isShowing
                    // becomes true in both branches, so the next tap takes the collapse branch.
                    if (e.getRawX() > windowSizeUtil.getWidth() / 2) {
                        mFloatLayout.addView(childsLinear, 0);
                    } else {
                        if (onToolBarUserCenterListener != null) {
                            onToolBarUserCenterListener.onUserCenter();
                        }
                    }
                    isShowing = true;
                    //展开悬浮框移除定时器
                    pauseTimer();

                }
                // The value is not used for ACTION_UP, because onTouch returns true there itself.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isShowing) {
                    return true;
                }

                // The overlay is built lazily on the first drag and reused afterwards.
                if (mRootLayout == null) {
                    initRootView();
                }

                // The popup is created once per drag and set back to null on release or when the
                // dialog closes, so the next drag opens a fresh one.
                if (popupWindow == null) {
                    //打开popupWindow
                    mHideFloatLayout.setVisibility(View.VISIBLE);
                    popupWindow = new PopupWindow(mRootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setTouchable(true);
                    popupWindow.showAtLocation(mRootLayout, Gravity.CENTER, 0, 0);
                }

                int x = (int) e2.getRawX();
                int y = (int) e2.getRawY();

                // Centres the button under the finger: raw (500, 800) with a 120×60 layout gives
                // x=440, y=770.
                wmParams.x = x - mFloatLayout.getWidth() / 2;
                wmParams.y = y - mFloatLayout.getHeight() / 2;
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);

                // The zone's bounds inside mRootLayout are compared with the finger's raw screen
                // coordinates.
                int hideMargin = MetricUtil.getDip(activity, 60);
                hideL = mHideFloatLayout.getLeft() - hideMargin;
                hideT = mHideFloatLayout.getTop() - hideMargin;
                hideR = mHideFloatLayout.getRight() + hideMargin;
                hideB = mHideFloatLayout.getBottom() + hideMargin;

                // Highlights the zone's icon and text while the finger is over it, and resets them
                // otherwise.
                if (x > hideL && y > hideT && x < hideR && y < hideB) {
                    Decorator.setImage(mHideFloatView, hideActiveDrawable);
                    mHideFloatText.setTextColor(Color.parseColor("#FF8800"));
                } else {
                    Decorator.setImage(mHideFloatView, hideNormalDrawable);
                    mHideFloatText.setTextColor(Color.WHITE);
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        windowSizeUtil = new WindowSizeUtil(activity);

        createFloatView();

        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // values[2] is acceleration along the axis out of the screen in m/s²: about +9.8 face up
        // and -9.8 face down.
        mGsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 旋转方向的监听.
        mGsensorListener = new SensorEventListener() {
            //仰角阈值
            private static final float CRITICAL_UP_ANGLE = 5.0f;
            //俯角阈值
            private static final float CRITICAL_DOWN_ANGLE = -5.0f;
            //俯仰状态标志位
            private int mReverseDownFlg = -1;

            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] values = event.values;
                // Face up arms the state with 0, and face down turns it into 1 only if it was
                // armed first; readings between -5 and 5 leave the state unchanged.
                if (values[2] >= CRITICAL_UP_ANGLE) { //屏幕朝上
                    mReverseDownFlg = 0;
                } else if (values[2] <= CRITICAL_DOWN_ANGLE) {//屏幕朝下
                    if (mReverseDownFlg == 0) {
                        mReverseDownFlg = 1;
                    }
                }
                // One flip toggles visibility once, then resets to -1, so the device must be face
                // up again before the next flip counts.
                if (mReverseDownFlg == 1) {
                    mReverseDownFlg = -1;
                    if (mFloatLayout != null && mFloatLayout.isShown()) {
                        dismiss();
                    } else {
                        show();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // SENSOR_DELAY_GAME sets the delivery rate; recycle() unregisters this listener.
        mSensorManager.registerListener(mGsensorListener, mGsensor, SensorManager.SENSOR_DELAY_GAME);
    }


    // 以左上角为坐标原点
    private void createFloatView() {
        // Fills wmParams from position; the params are only used once show() adds the view.
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = activity.getWindowManager();
        wmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the activity's own window.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 根据 position 确定悬浮的初始位置
        switch (this.position) {
            case LEFT_TOP:
                wmParams.x = 0;
                wmParams.y = 0;
                break;
            case LEFT_MID:
                wmParams.x = 0;
                // Mid position: with a height of 1920 and a 72px status bar, y = 960 - 72 = 888.
                wmParams.y = windowSizeUtil.getHeight() / 2 - getStatusBarHeight();
                break;
            case LEFT_BOTTOM:
                wmParams.x = 0;
                wmParams.y = windowSizeUtil.getHeight();
                break;
            case RIGHT_TOP:
                wmParams.x = windowSizeUtil.getWidth();
                wmParams.y = 0;
                break;
            case RIGHT_MID:
                wmParams.x = windowSizeUtil.getWidth();
                wmParams.y = windowSizeUtil.getHeight() / 2 - getStatusBarHeight();
                break;
            case RIGHT_BOTTOM:
                wmParams.x = windowSizeUtil.getWidth();
                wmParams.y = windowSizeUtil.getHeight();
                break;
        }
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // Any touch makes the button fully opaque and stops the fade until the gesture
                // ends.
                mImageView.setAlpha(255);
                pauseTimer();
                boolean result = gestureDetector.onTouchEvent(event);

                // ACTION_UP is handled here instead of in the gesture listener, so snapping, icon
                // reset and timer restart happen after taps and drags alike.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    startTimer();
                    Decorator.setImage(mImageView, currentDrawable);

                    if (!isShowing) {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        // Snaps to the nearer edge: with a width of 1080, a release at x=800 gives
                        // x=1080 and one at 300 gives x=0; y keeps the finger centred vertically.
                        if (x > windowSizeUtil.getWidth() / 2) {
                            wmParams.x = windowSizeUtil.getWidth();
                        } else {
                            wmParams.x = 0;
                        }
                        wmParams.y = y - mFloatLayout.getHeight() / 2;

                        // A drop inside the zone restores the pre-drag position and opens the
                        // confirmation dialog in the popup still on screen; otherwise the overlay
                        // is closed.
                        if (x > hideL && y > hideT && x < hideR && y < hideB) {
                            wmParams.x = lastX;
                            wmParams.y = lastY;
                            showHideDialog();
                        } else {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                                popupWindow = null;
                            }
                        }

                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    }
                    return true;
                }
                return result;
            }
        });
    }

    /**
     * Returns 0 when the platform has no "status_bar_height" dimen.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private ImageView mHideFloatView = null;
    private TextView mHideFloatText = null;
    private LinearLayout mHideFloatLayout = null;

    /**
     * Builds the overlay once: a bottom-centred icon and text marking the hide zone, over a
     * gradient that is darker at the bottom and fades to transparent.
     */
    private void initRootView() {
        mHideFloatView = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MetricUtil.getDip(activity, 40), MetricUtil.getDip(activity, 40));
        layoutParams.bottomMargin = MetricUtil.getDip(activity, 10);
        mHideFloatView.setLayoutParams(layoutParams);

        hideNormalDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "float_hide_normal.png");
        hideActiveDrawable = ResourceLoader.getBitmapDrawableFromAssets(activity, "float_hide_acitve.png");
        Decorator.setImage(mHideFloatView, hideNormalDrawable);

        mHideFloatText = new TextView(activity);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHideFloatText.setLayoutParams(frameParams);
        mHideFloatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mHideFloatText.setTextColor(Color.WHITE);
        mHideFloatText.setText("拖到此处隐藏");

        mHideFloatLayout = new LinearLayout(activity);
        frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameParams.bottomMargin = MetricUtil.getDip(activity, 10);
        mHideFloatLayout.setLayoutParams(frameParams);
        mHideFloatLayout.setOrientation(LinearLayout.VERTICAL);
        mHideFloatLayout.setGravity(Gravity.CENTER);
        mHideFloatLayout.addView(mHideFloatView);
        mHideFloatLayout.addView(mHideFloatText);

        mRootLayout = new FrameLayout(activity);
        int startColor = Color.parseColor("#A0000000");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, Color.TRANSPARENT});
        mRootLayout.setBackgroundDrawable(gradientDrawable);

        mRootLayout.addView(mHideFloatLayout);
    }

    /**
     * Timer.cancel drops all pending fades, and a cancelled Timer cannot schedule again, so the
     * field is nulled for startTimer to build a new one.
     */
    private void pauseTimer() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer.purge();
        timer = null;
    }

    private PopupWindow popupWindow = null;
    private Drawable hideNormalDrawable;
    private Drawable hideActiveDrawable;

    /**
     * INVISIBLE keeps the button's window in place while the dialog is up; the zone is reset and
     * hidden so that only the dialog shows over the overlay.
     */
    private void showHideDialog() {
        mFloatLayout.setVisibility(View.INVISIBLE);

        Decorator.setImage(mHideFloatView, hideNormalDrawable);
        mHideFloatText.setTextColor(Color.WHITE);
        mHideFloatLayout.setVisibility(View.GONE);

        // Reuses the popup opened by the drag; it is created here only if none is open.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mRootLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
        }

        final HideFloatDialogView dialogView = new HideFloatDialogView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MetricUtil.getDip(activity, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(MetricUtil.getDip(activity, 15), 0, MetricUtil.getDip(activity, 15), 0);
        dialogView.setLayoutParams(params);

        // "Keep" makes the button visible again, while "hide" below sets it GONE so show() or a
        // flip can bring it back; both close the popup and remove the dialog so that the next one
        // starts clean.
        dialogView.setOnKeepButtonClickListener(new HideFloatDialogView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mFloatLayout.setVisibility(View.VISIBLE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                mRootLayout.removeView(dialogView);
            }
        });

        dialogView.setOnHideButtonClickListener(new HideFloatDialogView.OnButtonClickListener() {
            @Override
            public void onClick() {
                mFloatLayout.setVisibility(View.GONE);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                mRootLayout.removeView(dialogView);
            }
        });

        mRootLayout.addView(dialogView);

        popupWindow.showAtLocation(mRootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Schedules one fade 5000 ms later on the existing Timer or a new one; each call adds its own
     * task, and pauseTimer removes them all.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (this) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }, 5000);
    }

    /**
     * Collapses like a tap on the open row, but does not call the listener; it also asks
     * InnerSdkManager to refresh the toolbar tips before restarting the fade.
     */
    public void collapse() {
        if (isShowing) {
            pauseTimer();
            mFloatLayout.removeAllViews();
            mFloatLayout.addView(mImageView);
            isShowing = false;
            InnerSdkManager.getInstance().refreshToolBarTips();
            startTimer();
        }
    }

    /**
     * Sets the button GONE instead of removing it from the window, so show() can make it visible
     * again.
     */
    public void dismiss() {
        if (mFloatLayout != null && mFloatLayout.getVisibility() == View.VISIBLE) {
            pauseTimer();
            mFloatLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Detaches the view and releases the sensor; afterwards mFloatLayout and mWindowManager are
     * null.
     */
    public void recycle() {
        if (mFloatLayout != null) {
            pauseTimer();
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.removeViewImmediate(mFloatLayout);
            mWindowManager = null;
            mFloatLayout = null;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mGsensorListener, mGsensor);
            mSensorManager = null;
        }
    }

    private Drawable currentDrawable;
    private Drawable normalDrawable;
    private Drawable pressedDrawable;
    private Drawable wsimDrawable;
    private Drawable couponDrawable;

    /**
     * Records the tip state in GameState and swaps to the red icon or back to the normal one;
     * currentDrawable keeps the choice after later presses.
     */
    public void setWSIMTips(boolean tips) {
        GameState.tips = tips;
        if (tips) {
            Decorator.setImage(mImageView, wsimDrawable);
            currentDrawable = wsimDrawable;
        } else {
            Decorator.setImage(mImageView, normalDrawable);
            currentDrawable = normalDrawable;
        }
    }
    /**
     * Clearing the coupon tip leaves the red icon in place when that is current, so it is not
     * overwritten by the normal one.
     */
    public void setCpTips(boolean tips) {
        GameState.tips = tips;
        if (tips) {
            Decorator.setImage(mImageView, couponDrawable);
            currentDrawable = couponDrawable;
        } else {
            if(currentDrawable!=wsimDrawable) {
                Decorator.setImage(mImageView, normalDrawable);
                currentDrawable = normalDrawable;
            }
        }
    }



    public interface OnToolBarUserCenterListener {
        void onUserCenter();
    }

    public void setOnToolBarUserCenterListener(OnToolBarUserCenterListener onToolBarUserCenterListener) {
        this.onToolBarUserCenterListener = onToolBarUserCenterListener;
    }

    // 显示浮动按钮
    public void show() {
        // Any exception from adding the view or changing its visibility is caught and ignored, so
        // show() can return without any effect.
        try {
            if (!closeWindow) {
                if (isFirstTime) {
                    mWindowManager.addView(mFloatLayout, wmParams);
                    isFirstTime = false;
                } else {
                    // Only a GONE button is made visible again, which restarts the fade; an
                    // INVISIBLE one (while the dialog is up) is left as it is.
                    if (mFloatLayout.getVisibility() == android.view.View.GONE) {
                        mFloatLayout.setVisibility(android.view.View.VISIBLE);
                        startTimer();
                    }
                }
            }
        } catch (Exception ignore) {}
    }
}
