/*
 * Serves the plan examine endpoints to mobile clients under /mobile/planExamine by extending
 * PlanExamineController. It overrides the lookup by plan id so that the call goes to
 * PlanExamineService with a fixed second argument of 1.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.mobile;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.PlanExamineController;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mobile/planExamine")
@SwaggerGroup(value = "移动端")
@Api(tags = {"绩效计划和审批评估(移动端)"})
@ModelResource("APP绩效计划和审批评估")
public class MobilePlanExamineController extends PlanExamineController {

    // Service that the overridden listByPlanId delegates to.
    @Autowired
    private PlanExamineService planExamineService;

    /**
     * 根据计划id获得计划的审批历史(不包括未审批)(移动端)
     */
    @Override
    @GetMapping
    @ApiOperation(value = "根据计划id获得计划的审批历史(不包括未审批)(移动端)")
    @ApiImplicitParams({
            // Documents planId as a query string parameter on the Swagger page.
            @ApiImplicitParam(name = "planId", value="计划id", paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject listByPlanId(String planId){
       // With no path on @GetMapping, this answers a GET on /mobile/planExamine itself. The
       // service result is wrapped in a success object, and the meaning of the literal 1 is fixed
       // by PlanExamineService.
       return new JsonSuccessObject(planExamineService.listByPlanId(planId,1));
    }

}
