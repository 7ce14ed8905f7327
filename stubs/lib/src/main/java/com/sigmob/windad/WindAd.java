// Stand-in for what the Sigmob SDK's ads share (mechanics in adstub.StubAd).
package com.sigmob.windad;

import adstub.StubAd;

public class WindAd extends StubAd {
    public WindAd(String placementId, Listener listener) {
        super(placementId, listener);
    }

    public boolean isReady() {
        return true;
    }
}
