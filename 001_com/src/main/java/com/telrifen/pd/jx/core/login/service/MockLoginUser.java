/*
 * A LoginUser preset with the given login name and a fixed password.
 */
package com.telrifen.pd.jx.core.login.service;

public class MockLoginUser extends LoginUser{
	private static final String pwd = "111111";

	public MockLoginUser(String loginName) {
		super.setLoginName(loginName);
		super.setPwd(pwd);
	}

}
