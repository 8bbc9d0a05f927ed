/*
 * Registers the login interceptor for Spring MVC requests when the bound login settings enable it,
 * excluding the configured path patterns. The settings come from the telrifen.login properties
 * prefix and default to enabled with no exclusions, so every path is intercepted unless configured
 * otherwise.
 */
package com.telrifen.pd.jx.core;

import com.telrifen.pd.jx.core.login.web.LoginInterceptor;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class CoreConfiguration implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Calling the @Bean method from inside this @Configuration class returns the
        // container-managed instance, so values bound from telrifen.login are seen here rather
        // than a fresh default object.
        LoginProperties loginProperties = loginProperties();
        // 是否启用认证拦截器
        if(loginProperties.securityEnabled){
            // The exclusion list is applied as-is; an empty list leaves every request subject to
            // the interceptor.
            registry.addInterceptor(new LoginInterceptor()).excludePathPatterns(loginProperties.getExcludePathPatterns());
        }
    }

    @Bean
    @ConfigurationProperties("telrifen.login")
    public LoginProperties loginProperties(){
        return new LoginProperties();
    }

    @Data
    public class LoginProperties{

        // 默认启用认证
        private Boolean securityEnabled = true;
        private List<String> excludePathPatterns = new ArrayList<>();

    }
}
