// Stand-in for the Audience Network SDK's initializer: with no ad network here, initialize()
// reports a failed init to the listener and the SDK stays uninitialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            if (listener != null) listener.onInitialized(new InitResult("No ad network here"));
        }
    }

    /**
     * Always false in this stub, unlike the SDK, which answers true once initialization has
     * finished.
     */
    public static boolean isInitialized(Context context) {
        return false;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
