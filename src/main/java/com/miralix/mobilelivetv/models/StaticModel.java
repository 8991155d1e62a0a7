package com.miralix.mobilelivetv.models;

import java.util.Map;

/**
 * Static data: {data: {title: text, ...}}.
 */
public class StaticModel {
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
