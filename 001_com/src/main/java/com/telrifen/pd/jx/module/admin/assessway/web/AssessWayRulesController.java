/*
 * Exposes plain create, read, update, delete and paged-list endpoints for assessment-way plan
 * rules under /workbench/assesswayrules. Each endpoint passes straight through to the rules
 * service and wraps the result in a JSON success or page object. Rule fields are bound from
 * request parameters rather than a JSON body. @ApiIgnore hides the bound objects from Swagger,
 * while the implicit-parameter lists document their fields one by one. No validation or creator
 * stamping happens here, unlike the portal plan controller.
 */
package com.telrifen.pd.jx.module.admin.assessway.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 评估方法方案规则API层，包含基础的增删改查功能。
 * 
 */
@RestController
@RequestMapping("/workbench/assesswayrules")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "评估方法方案规则")
@ModelResource(value = "PCM评估方法方案规则")
public class AssessWayRulesController {

	/**
	 * This is the only collaborator; every endpoint below makes a single call to it.
	 */
	@Autowired
	private AssessWayRulesService assessWayRulesService;

	@ApiOperation(value = "评估方法方案规则新增")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "ruleGroup", value = "规则分组", paramType = "query"),
		@ApiImplicitParam(name = "ruleName", value = "规则名称", paramType = "query"),
		@ApiImplicitParam(name = "computeRule", value = "计算规则", paramType = "query"),
		@ApiImplicitParam(name = "ruleScore", value = "规则得分", paramType = "query"),
		@ApiImplicitParam(name = "maxScore", value = "分值上线", paramType = "query"),
		@ApiImplicitParam(name = "wayPlanId", value = "方法方案ID", paramType = "query") })
	@ModelOperate(group = "2")
	@PostMapping
	public JsonObject addAssessWayRules(@ApiIgnore AssessWayRules assessWayRules) {
		// The bean is saved exactly as it was bound, and the response returns that same instance,
		// so any key the service fills in on save appears in the reply.
		assessWayRulesService.save(assessWayRules);
		return new JsonSuccessObject(assessWayRules);
	}

	@ApiOperation(value = "评估方法方案规则修改")
	@ApiImplicitParams({ 
		@ApiImplicitParam(name = "ruleId", value = "主键", paramType = "query", required = true),
		@ApiImplicitParam(name = "ruleGroup", value = "规则分组", paramType = "query"),
		@ApiImplicitParam(name = "ruleName", value = "规则名称", paramType = "query"),
		@ApiImplicitParam(name = "computeRule", value = "计算规则", paramType = "query"),
		@ApiImplicitParam(name = "ruleScore", value = "规则得分", paramType = "query"),
		@ApiImplicitParam(name = "maxScore", value = "分值上线", paramType = "query"),
		@ApiImplicitParam(name = "wayPlanId", value = "方法方案ID", paramType = "query") })
	@ModelOperate(group = "2")
	@PutMapping
	public JsonObject updateAssessWayRules(@RequestParam("ruleId") String ruleId,
			@ApiIgnore AssessWayRules assessWayRules) {
		// The required ruleId parameter is handed to the service beside the bean, so the target
		// row is named explicitly rather than read from the bound object.
		assessWayRulesService.updateById(assessWayRules, ruleId);
		return new JsonSuccessObject(assessWayRules);
	}

	@DeleteMapping
	@ApiOperation(value = "评估方法方案规则删除")
	@ApiImplicitParams({ @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true) })
	@ModelOperate(group = "2")
	public JsonObject deleteAssessWayRules(String[] ids) {
		assessWayRulesService.removeByIds(Arrays.asList(ids));
		// The shared SUCCESS constant is returned whatever number of rows the removal actually
		// affected.
		return JsonSuccessObject.SUCCESS;
	}

	@GetMapping("/{id}")
	@ApiOperation(value = "评估方法方案规则查看")
	@ApiImplicitParams({ @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true) })
	@ModelOperate(group = "2")
	public JsonObject getAssessWayRules(@PathVariable("id") String id) {
		// The service result is wrapped as a success without any check that a rule was found for
		// the path id.
		return new JsonSuccessObject(assessWayRulesService.getById(id));
	}

	@GetMapping
	@ApiOperation(value = "评估方法方案规则分页查询查询")
	@ApiImplicitParams({
		@ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
		@ApiImplicitParam(name = "current", value = "当前页", paramType = "query") })
	@ModelOperate(group = "2")
	public JsonObject listAssessWayRules(@ApiIgnore Page page, AssessWayCondition condition) {
		return new JsonPageObject(assessWayRulesService.page(page, condition));
	}
}
