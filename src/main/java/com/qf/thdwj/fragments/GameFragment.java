/*
 * Fragment hosting the game screen: it inflates game_layout, hands the activity and root view to
 * the GameManager singleton, and has GameManager load and refresh user data. While alive, it
 * listens on EventBus and repeats that load and refresh on each Refresh_UserInfo event.
 */
package com.qf.thdwj.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.R;
import com.qf.thdwj.uiMgr.GameManager;
import com.qf.thdwj.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends BaseFragment{
    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists; it is unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent.getCode() == MessageEvent.EventCode.Refresh_UserInfo) {
            // The same two calls, in the same order, as at view creation.
            GameManager.getInstance().initUserData();
            GameManager.getInstance().refreshUserInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.game_layout, container, false);
        // init runs first, with the activity and the freshly inflated root, before the two
        // user-data calls.
        GameManager.getInstance().init(getReferenceActivity(), rootView);
        GameManager.getInstance().initUserData();
        GameManager.getInstance().refreshUserInfo();
        return rootView;
    }

    @Override
    protected void onVisible() {
        LogUtil.i("显示游戏页");
    }

    @Override
    protected void onHide() {
        LogUtil.i("隐藏游戏页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
