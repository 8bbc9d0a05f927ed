// Stand-in for the kduck framework's signed-in user holder value (the maker's library is not served by any registry).
package com.belvefen.kduck.auth;

import com.belvefen.kduck.module.user.service.User;

/**
 * The signed-in user of a request and the access token it came with.
 */
public class AuthUserInfo {

    private final User user;
    private final String accessToken;

    public AuthUserInfo(User user, String accessToken) {
        this.user = user;
        this.accessToken = accessToken;
    }

    public User getUser() {
        return user;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
