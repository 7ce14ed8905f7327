package com.qf.thdwj.uiMgr;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qf.thdwj.Constants;
import com.qf.thdwj.MessageEvent;
import com.qf.thdwj.MyApplication;
import com.qf.thdwj.R;
import com.qf.thdwj.activitys.RedBagGroupActivity;
import com.qf.thdwj.adapters.RedBagGroupAdapter;
import com.qf.thdwj.entitys.GroupBean;
import com.qf.thdwj.entitys.MessageBean;
import com.qf.thdwj.entitys.RobotEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包群列表（世界、同城、家族），机器人定时往群里发消息和红包
 */
public class RedBagGroupManager {

    public static final String EXTRA_INDEX = "group_index";
    /** 各群新消息的事件，下标即群下标 */
    public static final int[] ADD_MSG_CODES = {MessageEvent.EventCode.Add_World_Msg,
            MessageEvent.EventCode.Add_City_Msg, MessageEvent.EventCode.Add_Family_Msg};
    private static final String[] TEXTS = {"大家好", "今天运气真好", "又抢到红包了", "谢谢老板",
            "还有红包吗？", "刚提现到账了", "冲冲冲", "发个红包热闹一下"};

    private static RedBagGroupManager sInstance;

    private final List<GroupBean> mGroups = new ArrayList<>();
    private final Random mRandom = new Random();
    private Handler mHandler;
    private TextView mCoinTv;
    private RecyclerView mRv;
    private RedBagGroupAdapter mAdapter;

    public static RedBagGroupManager getInstance() {
        if (sInstance == null) {
            sInstance = new RedBagGroupManager();
        }
        return sInstance;
    }

    private RedBagGroupManager() {
        mGroups.add(new GroupBean("世界红包群"));
        mGroups.add(new GroupBean("同城红包群"));
        mGroups.add(new GroupBean("家族红包群"));
    }

    public void init(AppCompatActivity activity, ViewGroup root) {
        mCoinTv = root.findViewById(R.id.red_coin_tv);
        mRv = root.findViewById(R.id.group_rv);
        mRv.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new RedBagGroupAdapter(activity, mGroups);
        mAdapter.setOnItemClickListener((view, pos, item) -> {
            MyApplication.playWav(R.raw.click);
            item.setUnreadMsgCount(0);
            mAdapter.refreshItem(pos, mRv, item);
            Intent intent = new Intent(activity, RedBagGroupActivity.class);
            intent.putExtra(EXTRA_INDEX, pos);
            activity.startActivity(intent);
        });
        mRv.setAdapter(mAdapter);
        refreshRedCoin();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(this::addRobotMsg, 1500);
        }
    }

    public GroupBean getGroup(int index) {
        return mGroups.get(index);
    }

    public void refreshRedCoin() {
        if (mCoinTv == null || Constants.sUserInfoBean == null) return;
        mCoinTv.setText(String.valueOf(Constants.sUserInfoBean.getScore() / Constants.RATIOF));
    }

    private void addRobotMsg() {
        mHandler.postDelayed(this::addRobotMsg, 3000 + mRandom.nextInt(3000));
        if (Constants.sRobotEntity == null || Constants.sRobotEntity.getList() == null
                || Constants.sRobotEntity.getList().isEmpty()) return;
        List<RobotEntity.RobotBean> robots = Constants.sRobotEntity.getList();
        RobotEntity.RobotBean robot = robots.get(mRandom.nextInt(robots.size()));
        boolean hb = mRandom.nextInt(4) == 0;
        MessageBean msg = new MessageBean(robot.getName(), robot.getAvatar(), hb ? 1 : 0,
                hb ? "恭喜发财，大吉大利" : TEXTS[mRandom.nextInt(TEXTS.length)]);
        int index = mRandom.nextInt(mGroups.size());
        GroupBean group = mGroups.get(index);
        group.getMsgList().add(msg);
        // 正在看的群不计未读
        if (Constants.GroupActivity == null || Constants.GroupActivity.getIndex() != index) {
            group.setUnreadMsgCount(group.getUnreadMsgCount() + 1);
        }
        if (mAdapter != null) mAdapter.refreshItem(index, mRv, group);
        EventBus.getDefault().post(new MessageEvent(ADD_MSG_CODES[index], msg));
    }
}
