/*
 * An in-memory red-packet group with a name, a settable unread count and a growing message list
 * whose last entry is the group's latest message.
 */
package com.qf.thdwj.entitys;

import com.qf.thdwj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包群：名称、未读数和消息列表，头像都是 logo
 */
public class GroupBean {
    private String name;
    private int unreadMsgCount;
    /**
     * The list starts empty, so getLastMsg returns null until a message is added. getMsgList
     * returns this list itself, so additions made through it show up in getLastMsg.
     */
    private List<MessageBean> msgList = new ArrayList<>();

    public GroupBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getAvatar_id() {
        return R.mipmap.logo;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public MessageBean getLastMsg() {
        return msgList.isEmpty() ? null : msgList.get(msgList.size() - 1);
    }

    public List<MessageBean> getMsgList() {
        return msgList;
    }
}
