package com.zenrotor.sdkmaster.ui.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrotor.sdkweb.view.HuoWebView;

/**
 * A page of the float menu: the web page of one menu item.
 */
public class HuoMenuWebFragment extends Fragment {
    private static final String KEY_URL = "url";

    private HuoWebView webView;

    /**
     * The flag's meaning is not known from its one caller, which passes false; the page shows the
     * same either way.
     */
    public static HuoMenuWebFragment newInstance(String url, boolean flag) {
        HuoMenuWebFragment fragment = new HuoMenuWebFragment();
        fragment.setArguments(arguments(url));
        return fragment;
    }

    /**
     * Package-private so subclass factories store the url under the same key.
     */
    static Bundle arguments(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new HuoWebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The url comes from the arguments, so it survives the fragment being recreated.
        webView.loadUrl(getArguments().getString(KEY_URL));
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new web view is built in every onCreateView. Destroying and dropping this one stops it
        // living on with the fragment.
        webView.destroy();
        webView = null;
    }
}
