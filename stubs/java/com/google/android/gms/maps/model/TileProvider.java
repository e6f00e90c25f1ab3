package com.google.android.gms.maps.model;

/** Stand-in for Google Play services' TileProvider (stubs/): gives the map the tile at x, y of a zoom's grid. */
public interface TileProvider {
    /** The answer for a place that has no tile. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
