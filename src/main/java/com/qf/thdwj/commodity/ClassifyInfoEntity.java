/*
 * Serializable product record read only through getters. It holds text fields for title, images,
 * links and shop, prices and coupon amount as doubles, and the coupon validity window as two long
 * timestamps.
 */
package com.qf.thdwj.commodity;

import java.io.Serializable;
import java.util.List;

public class ClassifyInfoEntity implements Serializable {
    private String id, title, pict_url, classify, sort_url, click_url, shop_title, introduce;
    private List<String> small_images;
    /**
     * Prices are doubles, so sums or differences of them can carry binary rounding error.
     */
    private double zk_final_price, reserve_price, coupon_amount;
    /** 毫秒 */
    private long coupon_start_time, coupon_end_time;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getPict_url() { return pict_url; }
    public String getClassify() { return classify; }
    public String getSort_url() { return sort_url; }
    public String getClick_url() { return click_url; }
    public String getShop_title() { return shop_title; }
    public String getIntroduce() { return introduce; }
    public List<String> getSmall_images() { return small_images; }
    public double getZk_final_price() { return zk_final_price; }
    public double getReserve_price() { return reserve_price; }
    public double getCoupon_amount() { return coupon_amount; }
    /**
     * Being milliseconds, the value compares directly with System.currentTimeMillis() without
     * scaling.
     */
    public long getCoupon_start_time() { return coupon_start_time; }
    public long getCoupon_end_time() { return coupon_end_time; }
}
