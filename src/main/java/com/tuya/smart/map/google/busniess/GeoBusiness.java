package com.tuya.smart.map.google.busniess;

import com.tuya.smart.android.network.Business;

/**
 * Cloud calls of the map's address search.
 */
public class GeoBusiness extends Business {
}
