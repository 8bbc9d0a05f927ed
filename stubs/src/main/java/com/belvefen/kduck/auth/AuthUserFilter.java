// Stand-in for the kduck framework's sign-in filter (the maker's library is not served by any registry).
package com.belvefen.kduck.auth;

import com.belvefen.kduck.module.user.service.User;

import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * Reads the access token ("Authorization: Bearer ..." or the access_token parameter), asks
 * AuthUserService for its user and holds the user in AuthUserThreadLocal for the request, clearing
 * it after. A request without a valid token answers 401 unless its path is excluded.
 */
public class AuthUserFilter extends OncePerRequestFilter {

    private static final String BEARER = "Bearer ";

    private final ObjectProvider<AuthUserService> authUserService;
    private final TokenStore tokenStore;
    private final List<String> excludePathPatterns;
    private final AntPathMatcher pathMatcher = new AntPathMatcher();
    private final UrlPathHelper urlPathHelper = new UrlPathHelper();

    public AuthUserFilter(ObjectProvider<AuthUserService> authUserService, TokenStore tokenStore,
                          List<String> excludePathPatterns) {
        this.authUserService = authUserService;
        this.tokenStore = tokenStore;
        this.excludePathPatterns = excludePathPatterns;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String token = readToken(request);
        User user = token == null ? null : readUser(token);
        if (user == null) {
            if (isExcluded(urlPathHelper.getPathWithinApplication(request))) {
                chain.doFilter(request, response);
                return;
            }
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write("{\"code\":401,\"message\":\"未登录或登录已失效\"}");
            return;
        }
        AuthUserThreadLocal.setAuthUserInfo(new AuthUserInfo(user, token));
        try {
            chain.doFilter(request, response);
        } finally {
            AuthUserThreadLocal.clear();
        }
    }

    private String readToken(HttpServletRequest request) {
        String header = request.getHeader("Authorization");
        if (header != null && header.regionMatches(true, 0, BEARER, 0, BEARER.length())) {
            String token = header.substring(BEARER.length()).trim();
            return token.isEmpty() ? null : token;
        }
        String token = request.getParameter("access_token");
        return token == null || token.trim().isEmpty() ? null : token.trim();
    }

    /** The user of a known, unexpired token, or null. */
    private User readUser(String token) {
        OAuth2AccessToken accessToken = tokenStore.readAccessToken(token);
        if (accessToken == null || accessToken.isExpired()) {
            return null;
        }
        return authUserService.getObject().getAuthUser(token);
    }

    private boolean isExcluded(String path) {
        for (String pattern : excludePathPatterns) {
            if (pathMatcher.match(pattern, path)) {
                return true;
            }
        }
        return false;
    }
}
