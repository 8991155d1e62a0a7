/*
 * Request body that Gson serializes from its two final fields when LoginService posts a login.
 */
package com.miralix.mobilelivetv.models;

/**
 * Login request: {username, password}.
 */
public class LoginBody {
    private final String username;
    private final String password;

    public LoginBody(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
