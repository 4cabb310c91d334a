// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager of views without children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
