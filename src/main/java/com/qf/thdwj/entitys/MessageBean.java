/*
 * One chat message in a red-packet group, built with sender name, avatar URL, message type and
 * text, plus a get flag that records whether its red packet was claimed.
 */
package com.qf.thdwj.entitys;

/**
 * 红包群里的一条消息，msg_type 1 为红包
 */
public class MessageBean {
    /** 领红包时的 id：创建时刻，进程重启后也不与领过的重复 */
    private final long id = System.currentTimeMillis();
    private String user_avatar;
    private String user_name;
    private int msg_type;
    private String msg;
    private boolean get;

    public MessageBean(String user_name, String user_avatar, int msg_type, String msg) {
        this.user_name = user_name;
        this.user_avatar = user_avatar;
        this.msg_type = msg_type;
        this.msg = msg;
    }

    /**
     * The id comes from the clock when the message is created, so two messages built in the same
     * millisecond share an id.
     */
    public long getId() {
        return id;
    }

    /** 都是机器人发的：不是自己的、不 @ 你、头像是网址 */
    public boolean isOwn() {
        return false;
    }

    public int getUser_avatar_id() {
        return 0;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isGet() {
        return get;
    }

    /**
     * The claimed flag lives only in this object and is lost with it.
     */
    public void setGet(boolean get) {
        this.get = get;
    }

    public boolean isAtYour() {
        return false;
    }
}
