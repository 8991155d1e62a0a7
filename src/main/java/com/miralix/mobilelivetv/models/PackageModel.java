/*
 * Gson target for the package reply; MainActivity shows name and detail in two text views, e.g.
 * "Sports" and "News and live sports".
 */
package com.miralix.mobilelivetv.models;

/**
 * Package-info reply: {data: {name, detail}}.
 */
public class PackageModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String detail;

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }
    }
}
