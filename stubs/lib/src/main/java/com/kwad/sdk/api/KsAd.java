// Stand-in for what the Kuaishou SDK's ads share: nothing is fetched or played, the listener is called on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsAd {
    public interface Listener {
        void onLoad(KsAd ad);

        void onError();

        void onShow();

        void onClick();

        void onReward();

        void onClose();
    }

    private final String mPosId;
    private final Listener mListener;

    public KsAd(String posId, Listener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (TextUtils.isEmpty(mPosId)) mListener.onError();
            else mListener.onLoad(this);
        });
    }

    // 视图类广告：加载成功即展示，视图放入 container（为 null 时不放），close 为 true 时展示后关闭
    public void loadAndShow(ViewGroup container, boolean close) {
        post(() -> {
            if (TextUtils.isEmpty(mPosId)) {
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
            if (close) mListener.onClose();
        });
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
