/*
 * Renders task rows whose label, progress bar and action button come from the task name, its
 * status and the user's counters in Constants.sUserInfoBean. The type given at construction picks
 * which counters are read for the wheel-draw and level tasks. That type is also passed back
 * through TaskAdapterAction when a reward is claimed, and every click handler reports to the
 * optional TaskAdapterAction set with setTaskAdapterAction.
 */
package com.qf.thdwj.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qf.thdwj.Constants;
import com.qf.thdwj.R;
import com.qf.thdwj.entitys.MissionConfigBean;
import com.qf.thdwj.interfaces.TaskAdapterAction;
import com.qf.thdwj.utils.DpiUtils;
import com.yuyh.easyadapter.recyclerview.EasyRVAdapter;
import com.yuyh.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class TaskAdapter extends EasyRVAdapter<MissionConfigBean.TaskBean> {

    /**
     * Type 1 reads alp_count and level; any other value reads tlp_count and today_level.
     */
    int type;
    private TaskAdapterAction mTaskAdapterAction;

    public void setTaskAdapterAction(TaskAdapterAction taskAdapterAction) {
        mTaskAdapterAction = taskAdapterAction;
    }

    public TaskAdapter(Context context, List<MissionConfigBean.TaskBean> data, int type) {
        super(context, data, R.layout.item_task_layout);
        this.type = type;
    }


    @Override
    protected void onBindData(EasyRVHolder holder, int position, MissionConfigBean.TaskBean item) {
        // The branches are tested in order, so a name containing both "sign" and "lp" is treated
        // as a sign-in task, and a name matching none of them becomes a level task.
        int current = 0; //当前进度
        // Task type codes sent to goPerformTask: 1 sign-in, 2 wheel draw, 3 level, 4 watch video.
        int taskType = 0;

        SpannableString spannableString;
        if (item.getName().contains("sign")) {
            current = Constants.sUserInfoBean.getSign_days();
            taskType = 1;
            String s = "签到 " + item.getCount() + " 次";
            spannableString = new SpannableString(s);
            // The red span starts after the first two characters and stops before the last one, so
            // "签到 5 次" colours " 5 ".
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 2, s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (item.getName().contains("lp")) {
            if (type == 1) {
                current = Constants.sUserInfoBean.getAlp_count();
            } else {
                current = Constants.sUserInfoBean.getTlp_count();
            }
            taskType = 2;
            String s = "转盘抽奖 " + item.getCount() + " 次";
            spannableString = new SpannableString(s);
            // The same rule with a four-character prefix: "转盘抽奖 10 次" colours " 10 ".
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 4, s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (item.getName().contains("watch_video")) {
            current = Constants.sUserInfoBean.getToday_watch_video_count();
            taskType = 4;

            String s = "观看 " + item.getCount() + " 个视频";
            spannableString = new SpannableString(s);
            // The trailing "个视频" is three characters long, hence length - 3; "观看 3 个视频" colours "
            // 3 ".
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 2, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (type == 1) {
                current = Constants.sUserInfoBean.getLevel();
            } else {
                current = Constants.sUserInfoBean.getToday_level();
            }
            taskType = 3;

            String s = "通过 " + item.getCount() + " 个关卡";
            spannableString = new SpannableString(s);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red)), 2, s.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView name_tv = holder.getView(R.id.task_name_tv);
        name_tv.setText(spannableString);

        holder.setText(R.id.task_coin_tv, "+" + item.getScore());
        // The score text is filled in, but the view stays hidden.
        holder.setVisible(R.id.task_coin_tv, false);
        TextView task_pro_tv = holder.getView(R.id.task_pro_tv);
        ImageView task_pro_iv = holder.getView(R.id.task_pro_iv);
        RelativeLayout.LayoutParams pro_lp = (RelativeLayout.LayoutParams) task_pro_iv.getLayoutParams();
        // The width is reset to 0 because a recycled row keeps the bar width from its last bind;
        // the branches below set it again.
        pro_lp.width = 0;
        task_pro_iv.setLayoutParams(pro_lp);
        TextView task_state_tv = holder.getView(R.id.task_state);
        // These copies are needed because current and taskType are reassigned above, and a lambda
        // may capture only effectively final locals.
        int finalCurrent = current;
        int finalTaskType = taskType;

        // Status 1 is in progress, 2 is claimable, and anything else is already claimed, whose click
        // handler is cleared (a recycled view keeps the last one set).
        if (item.getStatus() == 1) {
            task_state_tv.setBackgroundResource(R.drawable.task_state_1);
            task_state_tv.setText("去完成");
            task_pro_tv.setText(finalCurrent + "/" + item.getCount());
            // Progress is drawn as current/count of 100dp, so 3 of 5 gives a 60dp bar.
            float pro = finalCurrent * 1f / item.getCount() * 100;
            pro_lp.width = DpiUtils.dipTopx(pro);
            task_pro_iv.setLayoutParams(pro_lp);
            holder.setOnClickListener(R.id.task_state, v -> {
                if (mTaskAdapterAction != null) {
                    mTaskAdapterAction.goPerformTask(finalTaskType);
                }
            });
        } else if (item.getStatus() == 2) {
            task_state_tv.setBackgroundResource(R.drawable.task_state_2);
            task_state_tv.setText("领取");
            task_pro_tv.setText(item.getCount() + "/" + item.getCount());
            // Claimable and claimed rows show a full 100dp bar and count/count, whatever the
            // stored counter holds.
            pro_lp.width = DpiUtils.dipTopx(100);
            task_pro_iv.setLayoutParams(pro_lp);
            holder.setOnClickListener(R.id.task_state, v -> {
                if (mTaskAdapterAction != null) {
                    // The bind-time position and the adapter's type are passed back along with the
                    // task.
                    mTaskAdapterAction.getCoin(type, position, item);
                }
            });
        } else {
            task_state_tv.setBackgroundResource(R.drawable.task_state_3);
            task_state_tv.setText("已领取");
            task_pro_tv.setText(item.getCount() + "/" + item.getCount());
            pro_lp.width = DpiUtils.dipTopx(100);
            task_pro_iv.setLayoutParams(pro_lp);
            holder.setOnClickListener(R.id.task_state, null);
        }
    }
}
