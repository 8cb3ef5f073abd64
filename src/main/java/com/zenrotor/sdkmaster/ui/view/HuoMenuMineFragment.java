package com.zenrotor.sdkmaster.ui.view;

import com.zenrotor.sdkmaster.https.NetworkApi;

/**
 * The "我的" page of the float menu: the user centre.
 */
public class HuoMenuMineFragment extends HuoMenuWebFragment {

    public static HuoMenuMineFragment newInstance() {
        HuoMenuMineFragment fragment = new HuoMenuMineFragment();
        // Same arguments as HuoMenuWebFragment, with the float page address as the url.
        fragment.setArguments(arguments(NetworkApi.getInstance().getFloatApi()));
        return fragment;
    }
}
