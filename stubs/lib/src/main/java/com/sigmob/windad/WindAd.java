// Stand-in for what the Sigmob SDK's ads share: nothing is fetched or played, the listener is called on the main looper.
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class WindAd {
    public interface Listener {
        void onLoad(WindAd ad);

        void onError();

        void onShow();

        void onClick();

        void onReward();

        void onClose();
    }

    private final String mPlacementId;
    private final Listener mListener;

    public WindAd(String placementId, Listener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) mListener.onError();
            else mListener.onLoad(this);
        });
    }

    // 开屏：加载成功即把视图放入 container，展示后关闭
    public void loadAndShow(ViewGroup container) {
        post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onError();
                return;
            }
            mListener.onLoad(this);
            if (container != null) {
                TextView view = new TextView(container.getContext());
                view.setText("广告");
                container.addView(view);
            }
            mListener.onShow();
            mListener.onClose();
        });
    }

    public boolean isReady() {
        return true;
    }

    protected void play(boolean reward) {
        post(() -> {
            mListener.onShow();
            if (reward) mListener.onReward();
            mListener.onClose();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
