package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's DiscoveryOptions (stubs/): built with a strategy, which the stand-in has no use for. */
public final class DiscoveryOptions {
    public static final class Builder {
        public Builder setStrategy(Strategy strategy) {
            return this;
        }

        public DiscoveryOptions build() {
            return new DiscoveryOptions();
        }
    }
}
