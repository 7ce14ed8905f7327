// Stand-in for what the CSJ (Pangle) SDK's ads share (mechanics in adstub.StubAd).
package com.bytedance.sdk.openadsdk;

import adstub.StubAd;

public class TTAd extends StubAd {
    public TTAd(String codeId, Listener listener) {
        super(codeId, listener);
    }
}
