/*
 * Shows a small sharing window, with its size set through MetricUtil according to the SDK
 * orientation type. It copies the intent's "msgText" extra to the clipboard and displays it in a
 * SelectShareView. That view's two callbacks open the QQ or WeChat main screen, where the copied
 * text can be pasted. Any touch event that reaches the activity itself closes it.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.view.newloginview.SelectShareView;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.tencent.smtt.sdk.QbSdk;

public class SelectShareTypeActivity extends FragmentActivity implements View.OnClickListener , SelectShareView.OnShareQQListener,
                SelectShareView.OnShareWeChatListener{

    private String copyText;

    private Button btn_cancel;
    private Button btn_share_qq;
    private Button btn_share_wechat;

    private RelativeLayout layout;

    /**
     * Whichever view is clicked, the result is the same: the activity finishes, with a log line
     * for the two share buttons.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_share_qq) {
            Log.i("aaaaa", "btn_share_qq");
        } else if (view == btn_share_wechat) {
            Log.i("aaaaa", "btn_share_wechat");
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first argument differs between the modes: 450 when the orientation type is 1,
        // 317 otherwise.
        if (InnerSdkManager.getInstance().getOrientationType() == 1) {
            Log.i("aaa","aaaaa");
            MetricUtil.setWindowDisplayMode(this, 450, 0.83f, 1f, 0);
        }
        else {
            Log.i("bbb", "bbb");
            MetricUtil.setWindowDisplayMode(this, 317, 0.83f, 1f, 0);
        }

        Intent intent = getIntent();
        // With no intent, onCreate returns before setContentView, so no share view is shown.
        if (null == intent)
            return;
        copyText = intent.getStringExtra("msgText");
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", copyText));
        SelectShareView selectView = new SelectShareView(this);
        selectView.setOnShareQQListener(this);
        selectView.setOnShareWeChatListener(this);
        setContentView(selectView);
        // Runs after setContentView, putting the same copied text into the view's message field.
        selectView.msgText.setText(copyText);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onShareQQ() {
        // Launches QQ's launcher activity as a new task, after checking through QbSdk that the
        // package is installed; if it is not, only a toast is shown. This window stays open in
        // both cases.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (QbSdk.checkApkExist(SelectShareTypeActivity.this, "com.tencent.mobileqq")) {
            this.startActivity(intent);
        } else {
            Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onShareWechat() {
        // Same flow as onShareQQ, for WeChat's launcher activity.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (QbSdk.checkApkExist(SelectShareTypeActivity.this, "com.tencent.mm")) {
            this.startActivity(intent);
        } else {
            Toast.makeText(this, "本机未安装微信应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


}
