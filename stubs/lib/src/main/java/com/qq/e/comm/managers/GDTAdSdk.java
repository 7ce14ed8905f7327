// Stand-in for the Tencent GDT (YLH) SDK entry (GDTAdSdk): there is nothing to set up.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public static void init(Context context, String appId) {
    }
}
