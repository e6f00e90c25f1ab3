package com.tortalix.ghrffwrapper.feature.map

/**
 * A point of the 3D mine map, from a location's first CbCoordinates. z is mutable because the 3D
 * map lifts equipment that shares a location's point above it.
 */
data class Coordinate(val x: Float, val y: Float, var z: Float)
