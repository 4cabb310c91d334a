/*
 * Decides whether two map bounding boxes differ enough to matter. BoundsAreDifferent takes each
 * box's center from getCenter and its latitude and longitude spans, then compares each value with
 * the other box's. A value counts as different when the gap exceeds a tolerance of 1/2560 of the
 * smaller span on that axis.
 */
package com.tuya.smart.amap.view;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public class AMapLatLngBoundsUtils {
  static public boolean BoundsAreDifferent(LatLngBounds b1, LatLngBounds b2) {
    LatLng ll = getCenter(b1);
    double b1lat = ll.latitude;
    double b1lng = ll.longitude;
    double b1latSpan = b1.northeast.latitude - b1.southwest.latitude;
    double b1lngSpan = b1.northeast.longitude - b1.southwest.longitude;

    ll = getCenter(b2);
    double b2lat = ll.latitude;
    double b2lng = ll.longitude;
    double b2latSpan = b2.northeast.latitude - b2.southwest.latitude;
    double b2lngSpan = b2.northeast.longitude - b2.southwest.longitude;

    // Example: latitude spans of 2.56 and 5.12 degrees give a tolerance of 2.56 / 2560 = 0.001, so
    // centers 0.002 degrees apart report true.
    double latTolerance = latitudeTolerance(b1, b2);
    double longTolerance = longitudeTolerance(b1, b2);

    return exceedsTolerance(b1lat, b2lat, latTolerance)
        || exceedsTolerance(b1lng, b2lng, longTolerance) || exceedsTolerance(b1latSpan, b2latSpan, latTolerance)
        || exceedsTolerance(b1lngSpan, b2lngSpan, longTolerance);
  }

  static private boolean exceedsTolerance(double d1, double d2, double tolerance) {
    return Math.abs(d1 - d2) > tolerance;
  }

  static private double latitudeTolerance(LatLngBounds b1, LatLngBounds b2) {
    double b1span = b1.northeast.latitude - b1.southwest.latitude;
    double b2span = b2.northeast.latitude - b2.southwest.latitude;
    // Taking absolute values keeps the tolerance positive even if a box's corners are reversed. If
    // either span is zero, the tolerance is zero and any nonzero gap on that axis counts as
    // different.
    double min = Math.min(Math.abs(b1span), Math.abs(b2span));
    // Tolerance is 1/2560 of the smaller latitude span
    return min / 512. / 5.;
  }

  static private double longitudeTolerance(LatLngBounds b1, LatLngBounds b2) {
    double b1span = b1.northeast.longitude - b1.southwest.longitude;
    double b2span = b2.northeast.longitude - b2.southwest.longitude;
    double min = Math.min(Math.abs(b1span), Math.abs(b2span));
    // Tolerance is 1/2560 of the smaller longitude span
    return min / 512. / 5.;
  }

  static public LatLng getCenter(LatLngBounds b) {
    LatLng ne = b.northeast;
    LatLng sw = b.southwest;
    // The center is the plain midpoint of the two corners on each axis.
    return new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
  }
}
