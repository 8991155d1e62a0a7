/*
 * Gson target for the config reply; MainActivity opens the incompatible screen when minSdk exceeds
 * the device's API level.
 */
package com.miralix.mobilelivetv.models;

/**
 * App configuration: {data: {minSdk}}.
 */
public class ConfigModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int minSdk;

        public int getMinSdk() {
            return minSdk;
        }
    }
}
