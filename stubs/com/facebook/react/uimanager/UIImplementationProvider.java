// Stand-in for React Native (the build of it that the panels were made for): a plain engine whose native core (the JS runtime) cannot run on the JVM.
package com.facebook.react.uimanager;

/** Makes the layout engine of the views. */
public class UIImplementationProvider {
}
