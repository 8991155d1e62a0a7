/*
 * Gson target for one channel fetched by id; MainActivity shows the name above the url and posts a
 * session using the id from this reply, not from the tapped row.
 */
package com.miralix.mobilelivetv.models;

/**
 * One channel by id: {data: {id, name, url}}.
 */
public class RefreshChannelModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
