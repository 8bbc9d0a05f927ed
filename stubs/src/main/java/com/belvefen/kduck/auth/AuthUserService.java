// Stand-in for the kduck framework's AuthUserService (the maker's library is not served by any registry).
package com.belvefen.kduck.auth;

import com.belvefen.kduck.module.user.service.User;

/**
 * Turns an access token into the signed-in user; the project's AuthUserServiceImpl implements it.
 */
public interface AuthUserService {

    /** The user the token was issued to, or null. */
    User getAuthUser(String accessToken);
}
