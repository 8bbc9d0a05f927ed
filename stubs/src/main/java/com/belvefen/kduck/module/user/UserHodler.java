// Stand-in for the kduck framework's UserHodler (the maker's library is not served by any registry).
package com.belvefen.kduck.module.user;

import com.belvefen.kduck.auth.AuthUserInfo;
import com.belvefen.kduck.auth.AuthUserThreadLocal;
import com.belvefen.kduck.module.user.service.User;

/**
 * The user signed in for the current request (see AuthUserThreadLocal). All callers run inside
 * HTTP requests; without a signed-in user it throws.
 */
public final class UserHodler {

    private UserHodler() {
    }

    public static String getUserId() {
        return currentUser().getUserId();
    }

    public static String getUserName() {
        return currentUser().getUserName();
    }

    private static User currentUser() {
        AuthUserInfo info = AuthUserThreadLocal.getAuthUserInfo();
        if (info == null || info.getUser() == null) {
            throw new IllegalStateException("当前没有登录用户");
        }
        return info.getUser();
    }
}
