package com.miralix.mobilelivetv.models;

import java.util.List;

/**
 * Offered update: {data: [{version, apk}]}, apk the download URL.
 */
public class AppModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String version;
        private String apk;

        public String getVersion() {
            return version;
        }

        public String getApk() {
            return apk;
        }
    }
}
