// Stand-in for what the Tencent GDT (YLH) SDK's ads share (mechanics in adstub.StubAd).
package com.qq.e.ads;

import adstub.StubAd;

public class GDTAD extends StubAd {
    public GDTAD(String posId, Listener listener) {
        super(posId, listener);
    }
}
