// Stand-in for the vendor's Litho Mist (templates rendered with Litho): com.tuya.smart.litho.mist.config.DemoConfig, its default settings.
package com.tuya.smart.litho.mist.config;

public class DemoConfig {
    /** Builds the default settings; the defaults need nothing from the app. */
    public void create() {
    }
}
