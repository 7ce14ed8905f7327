package com.qf.thdwj.interfaces;

import com.qf.thdwj.entitys.MissionConfigBean;

/**
 * 任务列表的点击监听事件
 */
public interface TaskAdapterAction {
    /**
     * 做任务
     *
     * @param position 按钮所在position
     */
    void goPerformTask(int position);

    /**
     * 领取金币
     *
     * @param position 金币所在position
     */
    void getCoin(int position, int coin, MissionConfigBean.TaskBean taskBean);
}
