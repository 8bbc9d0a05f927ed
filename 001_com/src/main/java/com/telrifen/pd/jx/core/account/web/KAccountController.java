/*
 * Changes the logged-in user's password through a PUT on the account path. The current user is
 * looked up first, then the old password, the new password and that user's id go to
 * KAccountService, and the outcome is wrapped as a JSON success or error object.
 */
package com.telrifen.pd.jx.core.account.web;

import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.account.service.KAccountService;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/account")
@Api(tags = "绩效账号管理")
@SwaggerGroup
public class KAccountController {

	@Autowired
	private LoginRequestService loginRequestService;

	@Autowired
	private KAccountService kAccountService;

	@PutMapping
	@ApiOperation(value = "修改密码")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "oldPwd", value = "旧密码", paramType = "query", required = true),
			@ApiImplicitParam(name = "newPwd", value = "新密码", paramType = "query", required = true)
	})
	public JsonObject updatePassword(@RequestParam("oldPwd") String oldPwd,
			@RequestParam("newPwd") String newPwd) {
		// This lookup sits outside the try block, so anything it throws reaches the caller as is
		// rather than becoming a JsonErrorObject.
		LoginUser user = loginRequestService.getCurrentUser(null);
		try {
			this.kAccountService.updatePassword(oldPwd,newPwd,user.getUserId());
		} catch (Exception e) {
			// Any exception from the service call, checked or unchecked, is reported only through
			// its message text.
			return new JsonErrorObject(e.getMessage());
		}
		return new JsonSuccessObject();
	}
}
