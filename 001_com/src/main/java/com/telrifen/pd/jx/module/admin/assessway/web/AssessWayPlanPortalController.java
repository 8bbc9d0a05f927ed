/*
 * Handles portal-side creation of an assessment-way plan and overrides the add endpoint inherited
 * from the base plan controller. It resolves the logged-in user from the request, then refuses a
 * missing body, a plan without rules, or a name the plan service already returns. If all checks
 * pass, it stamps the creation date, creator, enabled flag and portal plan type, hands the plan to
 * the service to store, and sends the stamped bean back as the success payload.
 */
package com.telrifen.pd.jx.module.admin.assessway.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 考核方法方案API层，前台
 * 
 */
@RestController
@RequestMapping("/portal/assesswayplan")
@SwaggerGroup("前台")
@Api(tags = "评估方法方案-前台")
@ModelResource(value = "PC评估方法方案")
public class AssessWayPlanPortalController extends AssessWayPlanController {

	@Autowired
	private AssessWayPlanService assessWayPlanService;

	@Autowired
    private LoginRequestService loginRequestService;
	
	@Override
	@ApiOperation(value = "评估方法方案新增")
	@ApiImplicitParams({})
	@ModelOperate(group = "2")
	@PostMapping
	public JsonObject addAssessWayPlan(@RequestBody AssessWayPlan bean, HttpServletRequest request) {
		// The user is resolved before any validation; its id becomes the plan's creator further
		// down.
		LoginUser currentUser = loginRequestService.getCurrentUser(request);
		if (bean == null) {
			return new JsonErrorObject("请填写评估方法方案信息!");
		}

		// A plan must carry at least one rule, so both a null and an empty rule list are refused
		// before the name lookup runs.
		List<AssessWayRules> awr = bean.getRulesList();
		if (awr == null || awr.isEmpty()) {
			return new JsonErrorObject("请填写评估方法方案规则!");
		}
		
		// Name uniqueness is checked with a condition that carries only the name, and any plan the
		// service returns for it blocks the add.
		AssessWayCondition awc = new AssessWayCondition();
		awc.setWayPlanName(bean.getWayPlanName());
		List<AssessWayPlan> planList = assessWayPlanService.list(awc);
		if (!planList.isEmpty()) {
			return new JsonErrorObject("名称重复");
		}
		
		// These fields are set on the server, so any values sent in the body for them are
		// overwritten.
		bean.setCreateDate(new Date());
		bean.setCreateUser(currentUser.getUserId());
		bean.setIsEnable(Constants.IS_ENABLE_Y);
		// Plans added through this portal endpoint are stored with the portal type, so only their
		// creator lists them beside the admin plans (type 1).
		bean.setWayPlanType(AssessWayPlan.WAY_PLAN_TYPE_PORTAL);
		
		assessWayPlanService.addOrUpdatePlan(bean);
		
		return new JsonSuccessObject(bean);
	}
}
