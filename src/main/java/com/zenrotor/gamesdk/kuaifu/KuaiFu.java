package com.zenrotor.gamesdk.kuaifu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrotor.sdkweb.view.HuoWebView;

/**
 * Lets the user-centre page pick files and use the camera or microphone: the page's requests go
 * to the system picker and the runtime permission dialog, and the answers back to the page.
 */
public class KuaiFu {

    static final int REQUEST_FILE = 0x4b01;
    static final int REQUEST_PERMISSION = 0x4b02;

    private Activity activity;
    private ValueCallback<Uri[]> fileCallback;
    private PermissionRequest permissionRequest;

    public KuaiFu(Activity activity) {
        this.activity = activity;
    }

    public void attachWebView(HuoWebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only one pick can wait at a time: an earlier callback is ended with no file
                // before the new one replaces it.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE);
                // True tells WebView this client handles the chooser and will answer the callback.
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // requestPermissions exists only from API 23, so older devices grant every
                // requested resource here.
                if (Build.VERSION.SDK_INT < 23) {
                    // granted at install time
                    request.grant(request.getResources());
                    return;
                }
                // The request waits here until onRequestPermissionsResult answers it.
                permissionRequest = request;
                // Always asks for both camera and microphone, whatever resources the page
                // requested.
                activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for REQUEST_FILE are taken; parseResult gives null when the pick was
        // cancelled.
        if (requestCode == REQUEST_FILE && fileCallback != null) {
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || permissionRequest == null) {
            return;
        }
        // An empty result, as from a cancelled dialog, counts as denied; otherwise every
        // permission must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // All resources the page asked for are granted, not only those the system answered.
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
        permissionRequest = null;
    }

    /**
     * Call from the Activity's onDestroy: a waiting file pick ends with no file and the Activity
     * is dropped.
     */
    public void onDestroy() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        activity = null;
    }
}
