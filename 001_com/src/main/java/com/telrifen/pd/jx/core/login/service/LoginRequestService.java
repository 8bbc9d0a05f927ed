/*
 * Login contract where implementations supply user lookup, password checking and session handling,
 * and default methods chain these into login, logout and isLogin. It also covers listing and
 * switching position users and an admin check.
 */
package com.telrifen.pd.jx.core.login.service;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.pd.jx.core.MessageCode;

import javax.servlet.http.HttpServletRequest;

public interface LoginRequestService {

	LoginUser getLoginUser(String loginName);

	boolean checkPwd(String input, String actual);

	void loginSuccessHandler(LoginUser loginUser, HttpServletRequest request);

	LoginUser getCurrentUser(HttpServletRequest request);

	void logoutSuccessHandler(HttpServletRequest request);

	/**
	 * Checks run in order: empty fields, unknown account, wrong password. loginSuccessHandler runs
	 * only after checkPwd matches the stored password.
	 */
	public default MessageCode login(String loginName, String pwd, HttpServletRequest request) {
		if(StringUtils.isEmpty(loginName) || StringUtils.isEmpty(pwd)) {
			return MessageCode.LOGIN_PARAM_NOT_NULL;
		}

		LoginUser loginUser = getLoginUser(loginName);
		if(loginUser == null) {
			return MessageCode.LOGIN_ACCOUNT_NOT_EXISTED;
		}

		if(checkPwd(pwd, loginUser.getPwd())) {
			loginSuccessHandler(loginUser, request);
			return MessageCode.LOGIN_SUCCESS;
		}else {
			return MessageCode.LOGIN_PWD_ERROR;
		}
	}

	/**
	 * Always reports LOGOUT_SUCCESS once the handler returns.
	 */
	default MessageCode logout(HttpServletRequest request) {
	    logoutSuccessHandler(request);
	    return MessageCode.LOGOUT_SUCCESS;
	}

	/**
	 * Logged in means getCurrentUser finds a user for this request.
	 */
	public default boolean isLogin(HttpServletRequest request) {
		return getCurrentUser(request) != null;
	}

    UserAndPositionModel listPositionUser();

    void switchPositionUser(String positionUserId);

    boolean isJxAdmin(String username);

}
