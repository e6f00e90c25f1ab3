package com.torrivo.couchbasecoremodels

/**
 * Marker interface shared by database model classes.
 */
interface DbModel
