/*
 * Exposes read-only GET endpoints under /portal/planGroup that wrap PlanGroupService results in a
 * JsonSuccessObject. Two endpoints delegate wholly to the service; the path-variable one loads a
 * single group and its tasks and computes the remaining weight itself, as listByPlanId does for a
 * list.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  用户端接口
 */
@RestController
@RequestMapping("/portal/planGroup")
@SwaggerGroup
@Api(tags = "绩效计划分组")
@ModelResource("PC绩效计划分组")
public class PlanGroupController {

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private PlanTaskService planTaskService;

    @GetMapping("/getPlanGroup")
    @ApiOperation("查看绩效计划分组")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "任务层级(个人，组织)", paramType = "query"),
            @ApiImplicitParam(name = "userId", value = "责任人", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject getPlanGroup(Integer timeDescribe, Integer objectType, String userId) {

        // The payload can be null when no plan of this year matches or its groups all fail the
        // isLocked check, since listPlanGroup returns null then.
        return new JsonSuccessObject(planGroupService.listPlanGroup(timeDescribe, objectType, userId));
    }

    @GetMapping("/getPlanGroupByPlanId")
    @ApiOperation("根据计划id得到计划分组")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "计划Id", paramType = "query"),
            @ApiImplicitParam(name = "taskNature", value = "任务类型 1业绩2非业绩", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject getPlanGroupByPlanId(String planId, Integer taskNature) {

        // Groups whose task count has reached their limit are left out, and each returned group
        // already carries its surplusWeight.
        return new JsonSuccessObject(planGroupService.listByPlanId(planId, taskNature));
    }

    /**
     * Literal paths such as /getPlanGroup are more specific than this pattern, so Spring routes
     * those names to their own handlers rather than treating them as an id.
     */
    @GetMapping("/{id}")
    @ApiOperation("查看绩效分组")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    )
    @ModelOperate(group = "2")
    public JsonObject getPlanGroup(@PathVariable("id") String id) {

        PlanGroup group = planGroupService.getById(id);
        List<PlanTask> taskList = planTaskService.listByPlanGroupId(group.getPlanGroupId());
        // Same subtraction as listByPlanId, e.g. weight 60 with tasks of 25 and 15 leaves 20;
        // unlike the list endpoint there is no task-limit check, so a full group is still
        // returned.
        int surplusWeight = group.getWeight();
        if (!taskList.isEmpty()) {
            for (PlanTask task : taskList) {
                surplusWeight = surplusWeight - task.getWeight();
            }
        }
        group.setSurplusWeight(surplusWeight);
        return new JsonSuccessObject(group);
    }
}
