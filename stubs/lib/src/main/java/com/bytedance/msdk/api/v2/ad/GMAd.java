// Stand-in for what GroMore's ads share (mechanics in adstub.StubAd).
package com.bytedance.msdk.api.v2.ad;

import adstub.StubAd;

public class GMAd extends StubAd {
    public GMAd(String adUnitId, Listener listener) {
        super(adUnitId, listener);
    }
}
