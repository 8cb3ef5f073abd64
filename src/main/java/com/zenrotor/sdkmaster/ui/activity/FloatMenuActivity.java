/*
 * Builds a bottom menu panel entirely in code. A tappable strip at the top closes the activity,
 * and below it sits a row with a vertical tab list beside a fragment container. initData and
 * initEvent build two parallel lists from InnerSdkManager's float info: a "mine" entry at index 0,
 * then one web fragment and one menu item per FloatItem, so an adapter position is also a fragment
 * index. onCreate builds the views, then runs initData, initView and initEvent in that order. The
 * static isShowing flag is true between onCreate and onDestroy, and a ReloadEvent posted on
 * EventBus finishes the activity.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.sdkmaster.event.ReloadEvent;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.FloatItem;
import com.zenrotor.sdkmaster.model.ItemClickListener;
import com.zenrotor.sdkmaster.model.MenuAdapter;
import com.zenrotor.sdkmaster.ui.view.HuoMenuMineFragment;
import com.zenrotor.sdkmaster.ui.view.HuoMenuWebFragment;
import com.zenrotor.sdkmaster.utils.DisplayUtil;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FloatMenuActivity extends DLBasePluginActivity implements ItemClickListener, View.OnClickListener {
    private static final String TAG = "FloatMenuActivity";

    /**
     * Snapshot of InnerSdkManager's float info taken in initData; it may be null, in which case
     * only the "mine" tab and fragment exist.
     */
    private FloatInfo floatInfo;
    /**
     * Index into fragments of the one currently visible; it starts at 0 because initEvent puts
     * fragments.get(0) into the container first.
     */
    private int currentPos = 0;
    private List<Fragment> fragments;
    private MenuAdapter menuAdapter;
    /**
     * Static, so it is shared by all instances and readable without a reference to the activity;
     * set in onCreate, cleared in onDestroy.
     */
    public static boolean isShowing;

    RecyclerView recyMenu;
    LinearLayout llRoot;
    LinearLayout ll_outside;
    private FrameLayout fl_container;

    /**
     * Fragment i+1 is the web fragment for floatInfo.list item i; for example two FloatItems give
     * three fragments: mine, web 0, web 1.
     */
    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(HuoMenuMineFragment.newInstance());
        floatInfo = InnerSdkManager.getInstance().getFloatInfo();
        if (null != floatInfo) {
            List<FloatItem> list = floatInfo.list;
            if(null != list && list.size() > 0) {
                for (FloatItem item : floatInfo.list) {
                    Fragment fragment = HuoMenuWebFragment.newInstance(item.getUrl(), false);
                    fragments.add(fragment);
                }
            }
        }
    }

    /**
     * The menu data must line up with fragments by index, so the "mine" item is inserted at
     * position 0 after copying the list; this relies on initData having already filled fragments
     * from the same floatInfo.
     */
    private void initEvent() {
        List<FloatItem> datas = new ArrayList<>();
        if (null != floatInfo && null != floatInfo.list) {
            datas.addAll(floatInfo.list);
        }
        FloatItem mineItem = new FloatItem();
        mineItem.setName("我的");
        datas.add(0, mineItem);
        this.menuAdapter = new MenuAdapter(that, datas);
        menuAdapter.setItemClickListener(this);

        recyMenu.setAdapter(menuAdapter);
        if (fragments.size() > 0) {
            // The first fragment goes in with replace; later switches in showFragment use hide,
            // add and show instead, so that fragment is never re-added.
            getFragmentManager().beginTransaction().replace(fl_container.getId(), fragments.get(0)).commit();
        }
    }

    private void initView() {
        ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
        // Overrides the 300dip height set in onCreate with half the screen height, for example 960
        // px on a 1920 px tall screen.
        layoutParams.height = DisplayUtil.getScreenHeight() / 2;
        llRoot.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = new LinearLayoutManager(that);
        recyMenu.setLayoutManager(layoutManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll = new LinearLayout(this);
        ll.setId(ID.next());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        ll_outside = new LinearLayout(this);
        ll_outside.setId(ID.next());
        ll_outside.setOnClickListener(this);
        ll_outside.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 makes this strip take all vertical space left above llRoot;
        // taps on it reach onClick, which finishes the activity.
        LinearLayout.LayoutParams outsideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        outsideParams.weight = 1;
        ll_outside.setLayoutParams(outsideParams);
        ll.addView(ll_outside);

        llRoot = new LinearLayout(this);
        llRoot.setId(ID.next());
        // Translucent black behind the menu column and the content area.
        llRoot.setBackgroundColor(Color.parseColor("#b3000000"));
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 300));
        llRoot.setLayoutParams(rootParams);

        recyMenu = new RecyclerView(this);
        recyMenu.setId(ID.next());
        // The tab column is a fixed 70dip wide and takes the full panel height.
        RecyclerView.LayoutParams recyParams = new RecyclerView.LayoutParams(MetricUtil.getDip(this, 70), LinearLayout.LayoutParams.MATCH_PARENT);
        recyMenu.setLayoutParams(recyParams);
        llRoot.addView(recyMenu);

        fl_container = new FrameLayout(this);
        fl_container.setId(ID.next());
        // Zero width with weight 1 lets the fragment container fill the rest of the row after the
        // 70dip menu.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        containerParams.weight = 1;
        fl_container.setLayoutParams(containerParams);
        llRoot.addView(fl_container);
        ll.addView(llRoot);

        setContentView(ll);

        isShowing = true;
        // Order matters: initEvent reads both fragments and floatInfo from initData, and all three
        // need the views created above.
        initData();
        initView();
        initEvent();
        // Paired with the unregister in onDestroy so that getReloadEvent can close this menu.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getReloadEvent(ReloadEvent event) {
        finish();
    }


    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(int position) {
        showFragment(position);
    }

    /**
     * Tapping the current tab does nothing. Otherwise the current fragment is hidden and the
     * target is added on its first visit or shown on later ones, so each fragment is added once
     * and keeps its state. Example: from 0, tapping 2 hides 0 and adds 2; tapping 0 then hides 2
     * and shows 0. The position must be a valid index into fragments.
     */
    private void showFragment(int position) {
        if (currentPos == position) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            getFragmentManager().beginTransaction().hide(fragments.get(currentPos)).add(fl_container.getId(), fragments.get(position)).commit();
        } else {
            getFragmentManager().beginTransaction().hide(fragments.get(currentPos)).show(fragments.get(position)).commit();
        }
        currentPos = position;
    }

    @Override
    public void onClick(View view) {
        if (view == ll_outside) {
            finish();
        }
    }
}
