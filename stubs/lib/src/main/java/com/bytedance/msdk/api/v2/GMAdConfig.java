// Stand-in for GroMore's init config; the stand-in needs none of its values.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setPublisherDid(String did) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setConfigUserInfoForSegment(GMConfigUserInfoForSegment info) {
            return this;
        }

        /**
         * Setters drop their values, unlike GroMore's builder; this config is empty.
         */
        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
