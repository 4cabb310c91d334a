package com.tuya.reactnativesweeper.util;

import java.util.Collection;

/** Collection checks of the sweeper map. */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
