/*
 * Stops the request before the handler runs when LoginRequestService does not see it as logged in,
 * answering 403 with no body; logged-in requests pass through.
 */
package com.telrifen.pd.jx.core.login.web;

import com.telrifen.core.util.SpringBeanUtils;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

public class LoginInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if(!getLoginService().isLogin(request)) {
            // The rejected URI is printed to standard output before the status is set.
            System.out.println(request.getRequestURI());
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            return false;
        }
        return true;
    }

    /**
     * The service is fetched from the Spring context on each call rather than held in a field.
     */
    private LoginRequestService getLoginService() {
        return SpringBeanUtils.getBean(LoginRequestService.class);
    }
}
