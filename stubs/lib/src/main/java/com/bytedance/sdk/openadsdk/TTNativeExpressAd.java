// Stand-in for CSJ's express ad (here the draw ad).
package com.bytedance.sdk.openadsdk;

public class TTNativeExpressAd extends TTAd {
    public TTNativeExpressAd(String codeId, Listener listener) {
        super(codeId, listener);
    }
}
