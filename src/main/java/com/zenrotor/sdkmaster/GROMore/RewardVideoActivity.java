package com.zenrotor.sdkmaster.GROMore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class RewardVideoActivity extends Activity {
    private static final String TAG = "RewardVideoActivity";

    private ProgressDialog mProgressDialog;
    private boolean mLoadSuccess;

    private String extra;
    private String mAdUnitVerticalId = "948331073";

    private boolean mIsLoadedAndShow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtraInfo();
        initListener();
        initAdLoader();
        loadAd();
    }

    private void getExtraInfo() {
        Intent intent = getIntent();
        // With no intent, extra stays null.
        if (intent == null) return;

        extra = intent.getStringExtra("extra");
    }

    public void initListener(){}

    public void initAdLoader(){}
    private void showRewardAd(){}

    private void goToMainActivity() {
        hideLoadingDialog();
        this.finish();
    }


    /**
     * Only shows the dialog and resets the flags. No request is made here.
     */
    private void loadAd() {
        showLoadingDialog("正在请求！");
        mLoadSuccess = false;
        mIsLoadedAndShow = true;
    }


    public void showLoadingDialog(String msg) {
        // The dialog is created once and reused, so repeated calls only update its message.
        if (mProgressDialog == null) {
            // 创建进度条对话框
            mProgressDialog = new ProgressDialog(this);
            // 设置风格为圆形进度条
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }
        mProgressDialog.setMessage(msg);
        // The user cannot dismiss it; it stays up until hideLoadingDialog runs.
        mProgressDialog.setCancelable(false);
        // 显示进度条对话框
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
