/*
 * Registers a ReSubmitInterceptor with Spring MVC under the bean name telrifenWebMvcConfig.
 */
package com.telrifen.core.web;

import com.telrifen.core.web.interceptor.ReSubmitInterceptor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration(value = "telrifenWebMvcConfig")
public class WebMvcConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new ReSubmitInterceptor()).addPathPatterns("/**");

    }



}
