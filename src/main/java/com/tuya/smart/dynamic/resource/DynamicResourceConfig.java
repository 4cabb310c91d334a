/*
 * Holds settings for dynamic resources. Instances are created only through Builder or
 * createDefault, since the constructor is private. build copies the builder's two values, so later
 * builder changes don't reach configs already built.
 */
package com.tuya.smart.dynamic.resource;

public class DynamicResourceConfig {
    /**
     * Defaults to true, matching the builder default, so createDefault's explicit persist(true)
     * gives the same result as a bare build.
     */
    private boolean persist = true;
    /**
     * Null unless the builder was given a loader.
     */
    private DynamicResource.ResourceLoader stringsLoader;

    private DynamicResourceConfig() {

    }

    static DynamicResourceConfig createDefault() {
        return new Builder().persist(true).build();
    }

    public DynamicResource.ResourceLoader getStringsLoader() {
        return stringsLoader;
    }

    public boolean isPersist() {
        return persist;
    }

    public static class Builder {
        private boolean persist = true;
        private DynamicResource.ResourceLoader stringsLoader;

        public DynamicResourceConfig build() {
            DynamicResourceConfig config = new DynamicResourceConfig();
            config.persist = persist;
            config.stringsLoader = stringsLoader;
            return config;
        }

        public Builder persist(boolean persist) {
            this.persist = persist;
            return this;
        }

        public Builder stringsLoader(DynamicResource.ResourceLoader stringsLoader) {
            this.stringsLoader = stringsLoader;
            return this;
        }
    }

}
