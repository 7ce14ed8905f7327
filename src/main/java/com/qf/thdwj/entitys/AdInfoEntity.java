/*
 * Gson model of the ad configuration. It holds click, download and show limits, loading
 * concurrency, the banner refresh rate, the full-screen ad interval, per-platform app credentials,
 * and one list of ad slots for each ad kind. Each list getter tags entries that have no type with
 * the kind of that list before returning it, so an AdBean read through a getter carries a type
 * that postADEvent can report.
 */
package com.qf.thdwj.entitys;

import java.util.List;

public class AdInfoEntity {
    private int maxClickNum, maxDownloadNum, limit3_SingleToastClickNum, limit3_SingleMaxClickNum;
    private int limit4_ShowNum, limit4_ToastClickNum, limit4_MaxClickNum, limit5_ShowNum;
    private float limit5_ToastClickPercent, limit5_MaxClickPercent;
    /**
     * Gson keeps these initial values for keys missing from the JSON, because the class has a
     * no-arg constructor for Gson to run; a config without bannerRefreshRate keeps 30.
     */
    private int maxThreadNum = 1, concurrentLoadNum = 1, bannerRefreshRate = 30, fullAdIntervalTime;
    private boolean show_gzh;
    private List<PlatformDataBean> platformData;
    private List<AdBean> rewardList, fullList, bannerList, nativeList, splashList, interactionList;

    public int getMaxClickNum() { return maxClickNum; }
    public int getMaxDownloadNum() { return maxDownloadNum; }
    public int getLimit3_SingleToastClickNum() { return limit3_SingleToastClickNum; }
    public int getLimit3_SingleMaxClickNum() { return limit3_SingleMaxClickNum; }
    public int getLimit4_ShowNum() { return limit4_ShowNum; }
    public int getLimit4_ToastClickNum() { return limit4_ToastClickNum; }
    public int getLimit4_MaxClickNum() { return limit4_MaxClickNum; }
    public int getLimit5_ShowNum() { return limit5_ShowNum; }
    public float getLimit5_ToastClickPercent() { return limit5_ToastClickPercent; }
    public float getLimit5_MaxClickPercent() { return limit5_MaxClickPercent; }
    public int getMaxThreadNum() { return maxThreadNum; }
    public int getConcurrentLoadNum() { return concurrentLoadNum; }
    public int getBannerRefreshRate() { return bannerRefreshRate; }
    public int getFullAdIntervalTime() { return fullAdIntervalTime; }
    public boolean isShow_gzh() { return show_gzh; }
    public List<PlatformDataBean> getPlatformData() { return platformData; }
    /**
     * These getters write to the shared AdBean objects: the first call fixes type, and later
     * readers see the same value.
     */
    public List<AdBean> getRewardList() { return typed(rewardList, "reward"); }
    public List<AdBean> getFullList() { return typed(fullList, "full"); }
    public List<AdBean> getBannerList() { return typed(bannerList, "banner"); }
    public List<AdBean> getNativeList() { return typed(nativeList, "native"); }
    public List<AdBean> getSplashList() { return typed(splashList, "splash"); }
    public List<AdBean> getInteractionList() { return typed(interactionList, "interaction"); }

    // type 缺省时取所在列表的类型
    private static List<AdBean> typed(List<AdBean> list, String type) {
        // A null list comes back as null, and null entries are skipped. An entry whose JSON
        // already gave a type keeps it, even if it differs from the list's kind.
        if (list != null) {
            for (AdBean b : list) {
                if (b != null && b.type == null) b.type = type;
            }
        }
        return list;
    }

    /**
     * One ad slot. isValid needs a platform and a non-empty adId. adType starts empty, and
     * getAdType turns a JSON null back into an empty string, so callers always get a non-null
     * value.
     */
    public static class AdBean {
        private String platform, adId, adType = "", type;
        private double price;
        private boolean hadClick;

        public boolean isValid() { return platform != null && adId != null && !adId.isEmpty(); }
        public String getPlatform() { return platform; }
        public String getAdId() { return adId; }
        public String getAdType() { return adType == null ? "" : adType; }
        public String getType() { return type; }
        public double getPrice() { return price; }
        public void setHadClick(boolean hadClick) { this.hadClick = hadClick; }

        @Override
        public String toString() {
            return "AdBean{" + platform + "," + type + "," + adType + "," + adId + ",price=" + price + "}";
        }
    }

    /**
     * SDK credentials for one ad platform, with an is_open switch.
     */
    public static class PlatformDataBean {
        private String platform, app_id, app_key;
        private boolean is_open;

        public String getPlatform() { return platform; }
        public String getApp_id() { return app_id; }
        public String getApp_key() { return app_key; }
        public boolean isIs_open() { return is_open; }
    }
}
