// Stand-in for the kduck framework's AuthUserThreadLocal (the maker's library is not served by any registry).
package com.belvefen.kduck.auth;

/**
 * Holds the signed-in user of the current request; AuthUserFilter sets it and clears it after.
 */
public final class AuthUserThreadLocal {

    private static final ThreadLocal<AuthUserInfo> HOLDER = new ThreadLocal<>();

    private AuthUserThreadLocal() {
    }

    /** The signed-in user of this request, or null outside a signed-in request. */
    public static AuthUserInfo getAuthUserInfo() {
        return HOLDER.get();
    }

    public static void setAuthUserInfo(AuthUserInfo authUserInfo) {
        HOLDER.set(authUserInfo);
    }

    public static void clear() {
        HOLDER.remove();
    }
}
