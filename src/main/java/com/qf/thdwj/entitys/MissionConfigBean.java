/*
 * Gson model of two task lists, level tasks and daily tasks, each of which can count its claimable
 * tasks for a badge.
 */
package com.qf.thdwj.entitys;

import java.util.List;

public class MissionConfigBean {
    private MissionBean mission, mission_daily;

    public MissionBean getMission() { return mission; }
    public MissionBean getMission_daily() { return mission_daily; }

    /** 等级任务 / 每日任务 */
    public static class MissionBean {
        private List<TaskBean> taskList;

        public List<TaskBean> getTaskList() { return taskList; }

        /** 可领取(status 2)的任务数 */
        public int getRedPointCount() {
            int n = 0;
            // A null task list counts as 0; for example, statuses [2, 1, 2] give 2.
            if (taskList != null) {
                for (TaskBean t : taskList) {
                    if (t.getStatus() == 2) n++;
                }
            }
            return n;
        }
    }

    public static class TaskBean {
        private String name;
        /**
         * Only status 2 has a meaning here, through getRedPointCount; other values are passed
         * through as they are.
         */
        private int count, score, status;

        public String getName() { return name; }
        public int getCount() { return count; }
        public int getScore() { return score; }
        public int getStatus() { return status; }
    }
}
