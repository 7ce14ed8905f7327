// Stand-in for Kuaishou's draw (vertical feed) video ad.
package com.kwad.sdk.api;

public class KsDrawAd extends KsAd {
    public KsDrawAd(String posId, Listener listener) {
        super(posId, listener);
    }
}
