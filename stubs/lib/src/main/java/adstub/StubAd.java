// Shared part of the ad-SDK stand-ins: nothing is fetched or played, the listener is called on the main looper.
package adstub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StubAd {
    public interface Listener {
        void onLoad(StubAd ad);

        void onError();

        void onShow();

        void onClick();

        void onReward();

        void onClose();
    }

    private final String mId;
    private final Listener mListener;
    private View mView;

    public StubAd(String id, Listener listener) {
        mId = id;
        mListener = listener;
    }

    public void loadAd() {
        post(() -> {
            // A load succeeds for any non-empty id and fails only for an empty or null id, whereas
            // a real ad SDK's result depends on its ad server.
            if (TextUtils.isEmpty(mId)) mListener.onError();
            else mListener.onLoad(this);
        });
    }

    // 视图类广告：加载成功即展示，视图放入 container（为 null 时不放），close 为 true 时展示后关闭
    public void loadAndShow(ViewGroup container, boolean close) {
        post(() -> {
            if (TextUtils.isEmpty(mId)) {
                mListener.onError();
                return;
            }
            mListener.onLoad(this);
            if (container != null) {
                // The view added is a plain text label standing in for the ad, not creative
                // content served by an ad network.
                TextView view = new TextView(container.getContext());
                view.setText("广告");
                view.setOnClickListener(v -> mListener.onClick());
                container.addView(mView = view);
            }
            mListener.onShow();
            if (close) mListener.onClose();
        });
    }

    public void destroy() {
        if (mView != null && mView.getParent() != null) ((ViewGroup) mView.getParent()).removeView(mView);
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
