/*
 * Plain data holder for a user's account record: the outer class only wraps one InfoBean, and
 * InfoBean holds profile, score, sign-in, video, withdrawal, ad and announcement values with a
 * getter and setter per field. Most getters return the stored value untouched. The two exceptions
 * are getSign_days, which reduces the count modulo 7, and getLast_sign, which scales the stored
 * value by 1000. Boxed Integer and Boolean fields start as null unless given a default here, while
 * primitive fields start at zero or their initializer, so callers that unbox a boxed getter must
 * expect null. The nested LimitWithdrawDataBean and MissionConfigBean objects are stored and
 * returned by reference.
 */
package com.qf.thdwj.entitys;

public class UserInfoBean {

    /**
     * Only field of the wrapper; it stays null until setInfo is called, so getInfo can return
     * null.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }


    /**
     * Static nested class, so it can be created without an outer UserInfoBean instance.
     */
    public static class InfoBean {

        private String reg_time;
        private Integer last_login;
        private String phoneId;
        private String user_id;
        private String username;
        /**
         * Defaults to false, so isWx_bind returns a non-null value unless setWx_bind is later
         * given null.
         */
        private Boolean wx_bind = false;
        private String head_img_url;
        private Integer score;
        /**
         * Primitive float, so it reads 0.0 when never set, unlike the boxed score field above it,
         * which reads null.
         */
        private float piggy_score;
        private Integer piggy_wallet;
        private Integer level;
        private Integer today_level;
        private Integer sign_days;
        /**
         * Holds the raw value as a primitive long; getLast_sign scales it by 1000, while toString
         * prints it unscaled.
         */
        private long last_sign;
        private Integer video_coin;
        private Integer watch_video_count;
        private Integer today_watch_video_count;
        private Integer lp_count;
        private Integer tlp_count;
        private Integer alp_count;
        private Integer dtime;
        /**
         * Kept as a String, unlike the Integer withdrawal counts around it; this class does no
         * numeric conversion on it.
         */
        private String limit_withdraw_count;
        private Integer withdraw_count;
        private Integer withdraw_count_su;
        private Boolean withdraw_su_able = false;
        private LimitWithdrawDataBean limit_withdraw_data;
        private MissionConfigBean mission_config;
        /**
         * The only Boolean here that defaults to true; wx_bind and withdraw_su_able default to
         * false.
         */
        private Boolean ad_req_status = true;
        private float su_processing = 0;
        /**
         * These int fields and announce_content start at 0 or an empty string, so the int getters
         * never return null, and getAnnounce_content returns null only if
         * setAnnounce_content(null) was called.
         */
        private int new_user_withdraw_count=0;
        private int ad_reveal_num=0;
        private int ad_click_num=0;
        private String announce_content="";
        /**
         * Boxed and without a default, so getWithdraw_super_day returns null until it is set.
         */
        private Integer withdraw_super_day;

        public String getAnnounce_content() {
            return announce_content;
        }

        public void setAnnounce_content(String announce_content) {
            this.announce_content = announce_content;
        }

        public int getAd_reveal_num() {
            return ad_reveal_num;
        }

        public void setAd_reveal_num(int ad_reveal_num) {
            this.ad_reveal_num = ad_reveal_num;
        }

        public int getAd_click_num() {
            return ad_click_num;
        }

        public void setAd_click_num(int ad_click_num) {
            this.ad_click_num = ad_click_num;
        }

        public void setWithdraw_count_su(Integer withdraw_count_su) {
            this.withdraw_count_su = withdraw_count_su;
        }

        public Integer getWithdraw_count_su() {
            return withdraw_count_su;
        }

        public Integer getWithdraw_super_day() {
            return withdraw_super_day;
        }

        public void setWithdraw_super_day(Integer withdraw_super_day) {
            this.withdraw_super_day = withdraw_super_day;
        }

        public int getNew_user_withdraw_count() {
            return new_user_withdraw_count;
        }

        public void setNew_user_withdraw_count(int new_user_withdraw_count) {
            this.new_user_withdraw_count = new_user_withdraw_count;
        }

        public float getSu_processing() {
            return su_processing;
        }

        public void setSu_processing(float su_processing) {
            this.su_processing = su_processing;
        }

        public Boolean getAd_req_status() {
            return ad_req_status;
        }

        public void setAd_req_status(Boolean ad_req_status) {
            this.ad_req_status = ad_req_status;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }

        public String getLimit_withdraw_count() {
            return limit_withdraw_count;
        }

        public void setLimit_withdraw_count(String limit_withdraw_count) {
            this.limit_withdraw_count = limit_withdraw_count;
        }

        public LimitWithdrawDataBean getLimit_withdraw_data() {
            return limit_withdraw_data;
        }

        public void setLimit_withdraw_data(LimitWithdrawDataBean limit_withdraw_data) {
            this.limit_withdraw_data = limit_withdraw_data;
        }

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public float getPiggy_score() {
            return piggy_score;
        }

        public void setPiggy_score(float piggy_score) {
            this.piggy_score = piggy_score;
        }

        public Integer getPiggy_wallet() {
            return piggy_wallet;
        }

        public void setPiggy_wallet(Integer piggy_wallet) {
            this.piggy_wallet = piggy_wallet;
        }

        public Integer getLevel() {
            return level;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }

        public String getPhoneId() {
            return phoneId;
        }

        public void setPhoneId(String phoneId) {
            this.phoneId = phoneId;
        }

        public Integer getToday_level() {
            return today_level;
        }

        public void setToday_level(Integer today_level) {
            this.today_level = today_level;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public Integer getLast_login() {
            return last_login;
        }

        public void setLast_login(Integer last_login) {
            this.last_login = last_login;
        }

        /**
         * Returns the stored count modulo 7, so a stored 9 comes back as 2 and a stored 7 as 0; a
         * negative count keeps its sign, so -1 stays -1. sign_days must be set first, because
         * unboxing a null Integer for the modulo throws NullPointerException.
         */
        public Integer getSign_days() {
            return sign_days%7;
        }

        public void setSign_days(Integer sign_days) {
            this.sign_days = sign_days;
        }

        public Integer getLp_count() {
            return lp_count;
        }

        public void setLp_count(Integer lp_count) {
            this.lp_count = lp_count;
        }

        /**
         * Returns the stored value times 1000 as a long, so a stored 1,600,000,000 comes back as
         * 1,600,000,000,000. Passing this result back into setLast_sign would scale it a second
         * time on the next read.
         */
        public long getLast_sign() {
            return last_sign*1000L;
        }

        /**
         * Stores the argument unscaled; only the getter applies the factor of 1000.
         */
        public void setLast_sign(long last_sign) {
            this.last_sign = last_sign;
        }

        public Integer getVideo_coin() {
            return video_coin;
        }

        public void setVideo_coin(Integer video_coin) {
            this.video_coin = video_coin;
        }

        public Integer getWatch_video_count() {
            return watch_video_count;
        }

        public void setWatch_video_count(Integer watch_video_count) {
            this.watch_video_count = watch_video_count;
        }

        public Integer getToday_watch_video_count() {
            return today_watch_video_count;
        }

        public void setToday_watch_video_count(Integer today_watch_video_count) {
            this.today_watch_video_count = today_watch_video_count;
        }

        public Integer getTlp_count() {
            return tlp_count;
        }

        public void setTlp_count(Integer tlp_count) {
            this.tlp_count = tlp_count;
        }

        public Integer getAlp_count() {
            return alp_count;
        }

        public void setAlp_count(Integer alp_count) {
            this.alp_count = alp_count;
        }

        public Integer getDtime() {
            return dtime;
        }

        public void setDtime(Integer dtime) {
            this.dtime = dtime;
        }

        public Integer getWithdraw_count() {
            return withdraw_count;
        }

        public void setWithdraw_count(Integer withdraw_count) {
            this.withdraw_count = withdraw_count;
        }

        /**
         * Returns the boxed Boolean, so the result is null after setWithdraw_su_able(null). Code
         * that uses it directly in a condition must handle that case.
         */
        public Boolean isWithdraw_su_able() {
            return withdraw_su_able;
        }

        public void setWithdraw_su_able(Boolean withdraw_su_able) {
            this.withdraw_su_able = withdraw_su_able;
        }

        /**
         * Like isWithdraw_su_able, this returns the boxed value and can be null after
         * setWx_bind(null).
         */
        public Boolean isWx_bind() {
            return wx_bind;
        }

        public void setWx_bind(Boolean wx_bind) {
            this.wx_bind = wx_bind;
        }

        public MissionConfigBean getMission_config() {
            return mission_config;
        }

        public void setMission_config(MissionConfigBean mission_config) {
            this.mission_config = mission_config;
        }


        /**
         * Prints one field per line using raw stored values, so sign_days and last_sign appear
         * without the modulo and scaling that their getters apply. new_user_withdraw_count,
         * ad_reveal_num, ad_click_num, announce_content and withdraw_super_day are not included.
         * Nested beans print through their own toString, or as null.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "\nreg_time='" + reg_time + '\'' +
                    "\nlast_login=" + last_login +
                    "\nphoneId='" + phoneId + '\'' +
                    "\nuser_id='" + user_id + '\'' +
                    "\nusername='" + username + '\'' +
                    "\nwx_bind=" + wx_bind +
                    "\nhead_img_url='" + head_img_url + '\'' +
                    "\nscore='" + score + '\'' +
                    "\npiggy_score=" + piggy_score +
                    "\npiggy_wallet='" + piggy_wallet + '\'' +
                    "\nlevel='" + level + '\'' +
                    "\ntoday_level=" + today_level +
                    "\nsign_days='" + sign_days + '\'' +
                    "\nlast_sign='" + last_sign + '\'' +
                    "\nvideo_coin='" + video_coin + '\'' +
                    "\nwatch_video_count='" + watch_video_count + '\'' +
                    "\ntoday_watch_video_count=" + today_watch_video_count +
                    "\nlp_count='" + lp_count + '\'' +
                    "\ntlp_count='" + tlp_count + '\'' +
                    "\nalp_count='" + alp_count + '\'' +
                    "\ndtime=" + dtime +
                    "\nlimit_withdraw_count='" + limit_withdraw_count + '\'' +
                    "\nwithdraw_count='" + withdraw_count + '\'' +
                    "\nwithdraw_count_su='" + withdraw_count_su + '\'' +
                    "\nwithdraw_su_able=" + withdraw_su_able +
                    "\nlimit_withdraw_data=" + limit_withdraw_data +
                    "\nmission_config=" + mission_config +
                    "\nad_req_status=" + ad_req_status +
                    "\nsu_processing=" + su_processing +
                    "\n}";
        }
    }
}
