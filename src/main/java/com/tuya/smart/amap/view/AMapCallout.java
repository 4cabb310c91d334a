/*
 * A React Native view group for a map callout that holds a tooltip flag, false by default, plus
 * public width and height fields.
 */
package com.tuya.smart.amap.view;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

public class AMapCallout extends ReactViewGroup {
  public int height;
  public int width;
  private boolean amapTooltip = false;

  public AMapCallout(Context context) {
    super(context);
  }

  public void setAmapTooltip(boolean tooltip) {
    this.amapTooltip = tooltip;
  }

  public boolean getAmapTooltip() {
    return this.amapTooltip;
  }
}
