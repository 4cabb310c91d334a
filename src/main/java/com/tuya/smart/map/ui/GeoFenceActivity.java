package com.tuya.smart.map.ui;

/**
 * The map picker of a geofence: GoogleMapModel also turns the zoom into the fence's radius here.
 */
public class GeoFenceActivity extends MapActivity {
}
