/*
 * List of robot senders, each with a name and an avatar, stored in Constants.sRobotEntity after
 * login.
 */
package com.qf.thdwj.entitys;

import java.util.List;

public class RobotEntity {
    private List<RobotBean> list;

    public List<RobotBean> getList() { return list; }

    public static class RobotBean {
        private String name, avatar;

        public String getName() { return name; }
        public String getAvatar() { return avatar; }
    }
}
