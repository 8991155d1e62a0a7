/*
 * Gson target for the login reply, whose data carries the access token as a bare string without
 * any prefix.
 */
package com.miralix.mobilelivetv.models;

/**
 * Login reply: {data: {accessToken}}.
 */
public class LoginModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
