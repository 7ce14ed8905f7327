// Stand-in for what the Sigmob SDK's ads share (mechanics in adstub.StubAd).
package com.sigmob.windad;

import android.view.ViewGroup;

import adstub.StubAd;

public class WindAd extends StubAd {
    public WindAd(String placementId, Listener listener) {
        super(placementId, listener);
    }

    // 开屏：加载成功即把视图放入 container，展示后关闭
    public void loadAndShow(ViewGroup container) {
        loadAndShow(container, true);
    }

    public boolean isReady() {
        return true;
    }
}
