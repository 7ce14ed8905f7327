// Stand-in for GroMore's user segment info; the stand-in does not use it.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    public void setUserId(String userId) {
    }
}
