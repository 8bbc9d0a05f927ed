// Stand-in for the kduck framework's sign-in wiring (the maker's library is not served by any registry).
package com.belvefen.kduck.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.env.Environment;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.InMemoryTokenStore;

/**
 * The token store and the sign-in filter. Paths passed without a token: /oauth/token, the
 * paths of the stand-in servers (/stub/**, e.g. the WeChat Work server stand-in) and the
 * setting telrifen.login.exclude-path-patterns.
 */
@Configuration
public class AuthConfiguration {

    static final List<String> STAND_IN_PATHS = Arrays.asList("/oauth/token", "/stub/**");

    @Bean
    public TokenStore tokenStore() {
        return new InMemoryTokenStore();
    }

    @Bean
    public FilterRegistrationBean<AuthUserFilter> authUserFilter(ObjectProvider<AuthUserService> authUserService,
                                                                 TokenStore tokenStore, Environment environment) {
        List<String> excludePathPatterns = new ArrayList<>(STAND_IN_PATHS);
        excludePathPatterns.addAll(Binder.get(environment)
                .bind("telrifen.login.exclude-path-patterns", Bindable.listOf(String.class))
                .orElse(Collections.emptyList()));
        FilterRegistrationBean<AuthUserFilter> registration =
                new FilterRegistrationBean<>(new AuthUserFilter(authUserService, tokenStore, excludePathPatterns));
        registration.addUrlPatterns("/*");
        // After the character-encoding filter, before the DispatcherServlet and its interceptors.
        registration.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        return registration;
    }
}
