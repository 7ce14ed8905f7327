// Stand-in for what the Kuaishou SDK's ads share (mechanics in adstub.StubAd).
package com.kwad.sdk.api;

import adstub.StubAd;

public class KsAd extends StubAd {
    public KsAd(String posId, Listener listener) {
        super(posId, listener);
    }
}
