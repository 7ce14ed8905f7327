// Stand-in for GDT's rewarded video ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.GDTAD;
import com.qq.e.comm.util.VideoAdValidity;

public class RewardVideoAD extends GDTAD {
    public RewardVideoAD(String posId, Listener listener) {
        super(posId, listener);
    }

    public VideoAdValidity checkValidity() {
        // Fixed VALID; GDT can return others.
        return VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        play(true);
    }
}
