package com.miralix.mobilelivetv.models;

/**
 * Image-content reply: {data: {image}}, the image a base64 PNG.
 */
public class SplashModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
