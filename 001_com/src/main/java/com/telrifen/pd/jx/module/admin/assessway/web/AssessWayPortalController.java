/*
 * Serves portal queries for assessment ways. The overriding list endpoint loads ways by the
 * request's condition and fetches plans with a second condition built from the current user's id
 * and plan type 1. It attaches to each way the plans whose wayId matches, then drops ways with one
 * particular code. The extra onlyListAssessWay endpoint returns the ways for the same condition,
 * with no plans attached and no code filter applied.
 */
package com.telrifen.pd.jx.module.admin.assessway.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 考核方法API层，前台
 * 
 */
@RestController
@RequestMapping("/portal/assessway")
@SwaggerGroup("前台")
@Api(tags = "评估方法-前台")
@ModelResource(value = "PC评估方法")
public class AssessWayPortalController extends AssessWayController {

	@Autowired
	private AssessWayService assessWayService;
	
	@Autowired
	private AssessWayPlanService assessWayPlanService;
	
	@Autowired
	private LoginRequestService loginRequestService;
	
	@Override
	@ApiOperation(value = "评估方法查询")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "wayType", value = "评估方法类型", paramType = "query", required = false) })
	@ModelOperate(group = "2")
	@GetMapping
	public JsonObject listAssessWay(HttpServletRequest request, @ApiIgnore AssessWayCondition awc) {
		// The user must resolve here, since its user id scopes which plans are attached below.
		LoginUser user = loginRequestService.getCurrentUser(request);
		
		List<AssessWay> wayList = assessWayService.list(awc);
		
		// A fresh condition is built, so filters bound into awc, such as wayType, do not narrow
		// the plan query.
		AssessWayCondition wayPlanCondition = new AssessWayCondition();
		// The admin plans (type 1) and the plans this user created (stored with the user id).
		wayPlanCondition.setCreateUser(user.getUserId());
		wayPlanCondition.setWayPlanType(1);
		List<AssessWayPlan> planList = assessWayPlanService.list(wayPlanCondition);
		
		// When no plans come back, each way's plan list is left as it was loaded rather than set
		// to an empty list.
		if (!planList.isEmpty()) {
			wayList.forEach(item->{
				// Each way scans the whole plan list: for example, plans with wayIds A, A and B
				// give way A two plans and way B one, and a way with no match gets an empty list.
				item.setPlanList(planList.stream().filter(plan->item.getWayId().equals(plan.getWayId())).collect(Collectors.toList()));
			});
		}
		
		// The code filter runs after plans are attached, and because equals is called on the
		// literal, ways whose code is null are kept.
		wayList = wayList.stream().filter(way -> !"sgdf".equals(way.getWayCode())).collect(Collectors.toList());
		
		return new JsonSuccessObject(wayList);
	}
	
	@GetMapping("/onlyListAssessWay")
	@ApiOperation(value = "评估方法查询")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "wayType", value = "评估方法类型", paramType = "query", required = false) })
	@ModelOperate(group = "2")
	public JsonObject onlyListAssessWay(HttpServletRequest request, @ApiIgnore AssessWayCondition awc) {		
		// Unlike the overridden list, this endpoint does not resolve the user and attaches no
		// plans.
		List<AssessWay> wayList = assessWayService.list(awc);
		return new JsonSuccessObject(wayList);
	}

}
