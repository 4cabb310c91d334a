/*
 * Inflates a layout once, stores the holder in the root view's tag so a recycled row view can get
 * it back, and caches child views by id. The set method fills a cached child from a string, so
 * rows can be bound with chained calls.
 */
package com.tuya.smart.deviceconfig.search.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class ViewHolder {
  private Map<Integer, View> viewCache;
  private View convertView;

  public ViewHolder(Context context, int resId, ViewGroup parent) {
    convertView = LayoutInflater.from(context).inflate(resId, parent, false);
    this.viewCache = new HashMap<>();
    // getHolder reads this tag back, so a recycled view is mapped to its holder without inflating
    // again.
    convertView.setTag(this);
  }

  public synchronized static ViewHolder getHolder(Context context, int resId, View convertView, ViewGroup parent) {
    if (convertView == null) {
      return new ViewHolder(context, resId, parent);
    }

    // This assumes the view passed in was inflated by this class, because its tag is cast to
    // ViewHolder.
    return (ViewHolder) convertView.getTag();

  }

  public View getConvertView() {
    return convertView;
  }

  public <T extends View> T getView(int resId) {
    // A null result from findViewById is cached too, so an id missing from the layout is looked up
    // only once.
    if (viewCache.containsKey(resId)) {
      return (T) viewCache.get(resId);
    }
    View view = convertView.findViewById(resId);
    viewCache.put(resId, view);
    return (T) view;
  }

  /**
   * A TextView gets the string as text and a SimpleDraweeView gets it parsed as a URI. Any other
   * view type is left unchanged, and the holder is returned for chaining.
   */
  public ViewHolder set(int resId, String url) {
    View view = getView(resId);
    if (view instanceof TextView) {
      ((TextView) view).setText(url);
    } else if (view instanceof SimpleDraweeView) {
      Uri uri = Uri.parse(url);
      ((SimpleDraweeView) view).setImageURI(uri);
    }
    return this;
  }
}
