/*
 * Shows one group's message list and lets the user claim red-bag messages after a rewarded video.
 * The group index comes from the launching intent, and the adapter is built on that group's own
 * message list. EventBus events carrying this group's add-message code trigger a refresh and a
 * scroll to the newest message. The activity stores itself in Constants.GroupActivity while alive
 * and clears it in onDestroy only if it is still the stored one.
 */
package com.qf.thdwj.activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.adUtils.AdConfigManager;
import com.qf.thdwj.adapters.MessageRvAdapter;
import com.qf.thdwj.dialogs.GetRedBagSuccessDialog;
import com.qf.thdwj.entitys.GroupBean;
import com.qf.thdwj.entitys.MessageBean;
import com.qf.thdwj.entitys.RedBagType;
import com.qf.thdwj.network.NetWorkUtil;
import com.qf.thdwj.uiMgr.RedBagGroupManager;
import com.qf.thdwj.utils.ToastUtils;
import com.qf.thdwj.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个红包群的聊天页，红包消息看视频后领取
 */
public class RedBagGroupActivity extends BaseActivity {

    /**
     * Index of the group in RedBagGroupManager; it also selects this group's event code in
     * ADD_MSG_CODES.
     */
    private int mIndex;
    private RecyclerView mRv;
    private MessageRvAdapter mAdapter;

    public int getIndex() {
        return mIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag_group);
        Constants.GroupActivity = this;
        // Falls back to 0 when the extra is missing, so the first group is shown.
        mIndex = getIntent().getIntExtra(RedBagGroupManager.EXTRA_INDEX, 0);
        GroupBean group = RedBagGroupManager.getInstance().getGroup(mIndex);
        ((TextView) findViewById(R.id.title_tv)).setText(group.getName());
        findViewById(R.id.back).setOnClickListener(v -> {
            MyApplication.playWav(R.raw.click);
            onBackPressed();
        });
        mRv = findViewById(R.id.msg_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // 适配器与群共用消息列表，管理器加消息后这里只需刷新
        mAdapter = new MessageRvAdapter(this, group.getMsgList());
        mAdapter.setOnItemClickListener((view, pos, item) -> getRedBag(item));
        mRv.setAdapter(mAdapter);
        scrollToLast();
        EventBus.getDefault().register(this);
    }

    private void getRedBag(MessageBean item) {
        // Only messages of type 1 can be claimed, and taps rejected by ViewUtils.isNotRepeatClick
        // are ignored.
        if (item.getMsg_type() != 1 || !ViewUtils.isNotRepeatClick()) return;
        MyApplication.playWav(R.raw.click);
        if (item.isGet()) {
            ToastUtils.showToast("已领取");
            return;
        }
        AdConfigManager.showRewardVideoAd(this, (isReward, hadResult, appInstalled) -> {
            // Claims only when the video granted a reward, and checks isGet again because the
            // state may have changed while the ad was showing.
            if (!isReward || item.isGet()) return;
            NetWorkUtil.getRedBag(RedBagType.GROUP, String.valueOf(item.getId()), true, false, (success, score) -> {
                if (!success) return;
                // Marks the shared message bean locally, so the list shows it as claimed without
                // refetching.
                item.setGet(true);
                mAdapter.notifyDataSetChanged();
                GetRedBagSuccessDialog dialog = GetRedBagSuccessDialog.getNewInstance();
                dialog.setScore(score);
                dialog.show(getSupportFragmentManager());
            });
        });
    }

    private void scrollToLast() {
        if (mAdapter.getItemCount() > 0) mRv.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Each group has its own code, so events meant for other groups are ignored.
        if (event.getCode() == RedBagGroupManager.ADD_MSG_CODES[mIndex]) {
            mAdapter.notifyDataSetChanged();
            scrollToLast();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static reference, so it is cleared only
        // while it still points here.
        if (Constants.GroupActivity == this) Constants.GroupActivity = null;
    }
}
