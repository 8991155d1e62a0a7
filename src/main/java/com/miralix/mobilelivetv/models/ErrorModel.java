package com.miralix.mobilelivetv.models;

/**
 * Body of every failure, and of the logout and video-session replies: {status, message}.
 */
public class ErrorModel {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
