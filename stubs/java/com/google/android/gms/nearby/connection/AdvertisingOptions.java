package com.google.android.gms.nearby.connection;

/** Stand-in for Google Nearby's AdvertisingOptions (stubs/): built with a strategy, which the stand-in has no use for. */
public final class AdvertisingOptions {
    public static final class Builder {
        public Builder setStrategy(Strategy strategy) {
            return this;
        }

        public AdvertisingOptions build() {
            return new AdvertisingOptions();
        }
    }
}
