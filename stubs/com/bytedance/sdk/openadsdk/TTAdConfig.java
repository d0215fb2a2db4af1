// Stand-in for the Pangle/CSJ ad SDK's init settings (com.bytedance.sdk.openadsdk.TTAdConfig).
// It only holds what the builder was given.
package com.bytedance.sdk.openadsdk;

/**
 * The SDK's TTAdConfig offers getters such as getAppId; this stub has none and keeps the values in
 * package-private fields.
 */
public final class TTAdConfig {
    final String appId;
    final String appName;
    final boolean allowShowNotify;
    final boolean useMediation;
    final boolean debug;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.allowShowNotify = builder.allowShowNotify;
        this.useMediation = builder.useMediation;
        this.debug = builder.debug;
    }

    public static final class Builder {
        private String appId;
        private String appName;
        private boolean allowShowNotify;
        private boolean useMediation;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
