/*
 * Request body for a viewing session, serialized by Gson from its single channelId field.
 */
package com.miralix.mobilelivetv.models;

/**
 * Viewing session request: {channelId}.
 */
public class VideoSessionBody {
    private final String channelId;

    public VideoSessionBody(String channelId) {
        this.channelId = channelId;
    }
}
