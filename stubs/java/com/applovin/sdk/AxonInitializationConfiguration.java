/* Stand-in for the Axon SDK (not served here): only the members that this SDK calls. */
package com.applovin.sdk;

import java.util.List;

public final class AxonInitializationConfiguration {
    private final String sdkKey;
    private final List<String> testDeviceAdvertisingIds;

    private AxonInitializationConfiguration(String sdkKey, List<String> testDeviceAdvertisingIds) {
        this.sdkKey = sdkKey;
        this.testDeviceAdvertisingIds = testDeviceAdvertisingIds;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    String getSdkKey() {
        return sdkKey;
    }

    public List<String> getTestDeviceAdvertisingIds() {
        return testDeviceAdvertisingIds;
    }

    public static final class Builder {
        private final String sdkKey;
        private List<String> testDeviceAdvertisingIds;

        Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public Builder setTestDeviceAdvertisingIds(List<String> ids) {
            this.testDeviceAdvertisingIds = ids;
            return this;
        }

        public AxonInitializationConfiguration build() {
            return new AxonInitializationConfiguration(sdkKey, testDeviceAdvertisingIds);
        }
    }
}
