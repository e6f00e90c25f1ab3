package com.google.android.gms.maps.model;

/** Stand-in for Google Play services' TileOverlayOptions (stubs/): a tile overlay's provider. */
public final class TileOverlayOptions {
    private TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
