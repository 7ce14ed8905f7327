package com.qf.thdwj.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包群：名称、头像、未读数、最后一条消息和消息列表
 */
public class GroupBean {
    private String name;
    private int avatar_id;
    private int unreadMsgCount;
    private MessageBean lastMsg;
    private List<MessageBean> msgList = new ArrayList<>();

    public GroupBean(String name, int avatar_id) {
        this.name = name;
        this.avatar_id = avatar_id;
    }

    public String getName() {
        return name;
    }

    public int getAvatar_id() {
        return avatar_id;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public MessageBean getLastMsg() {
        return lastMsg;
    }

    public List<MessageBean> getMsgList() {
        return msgList;
    }

    public void addMsg(MessageBean msg) {
        msgList.add(msg);
        lastMsg = msg;
    }
}
