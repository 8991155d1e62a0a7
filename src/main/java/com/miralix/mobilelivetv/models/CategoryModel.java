/*
 * Gson target for the channel list reply, filled by reflection into private fields with getters
 * only. MainActivity flattens the categories in list order into one row per channel, using the id
 * for lookup.
 */
package com.miralix.mobilelivetv.models;

import java.util.List;

/**
 * Subscribed channel list: {data: [{name, channels: [{id, name, number}]}]}.
 */
public class CategoryModel {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public static class Category {
        private List<Channel> channels;

        public List<Channel> getChannels() {
            return channels;
        }
    }

    public static class Channel {
        private String id;
        private String name;
        /**
         * The number is a string shown as given before the name, e.g. "101 News 24".
         */
        private String number;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }
}
