/*
 * Serves read and assignment endpoints under /portal/planExamine for a plan's approval and
 * assessment examination, each a thin call into PlanExamineService. Two plan-level lists pass a
 * fixed 1 as their second argument. listAssessHistory instead passes the current user's position
 * id, which LoginRequestService resolves from the request. The two assignment endpoints both call
 * assignOtherUser, differing only in where the position id comes from: a query parameter or the
 * logged-in caller. Assignment changes state but is mapped to GET.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.web;

import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecordService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/portal/planExamine")
@SwaggerGroup
@Api(tags = "审核历史")
@ModelResource("PC审核历史")
public class PlanExamineController {

    @Autowired
    private PlanExamineService planExamineService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private TaskRecordService taskRecordService;
    @Autowired
    private UserService userService;

    @GetMapping
    @ApiOperation("根据计划id获得计划的审批历史(不包括未审批)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query")
    })

    @ModelOperate(group = "2")
    public JsonObject listByPlanId(String planId) {
        // planId carries no @RequestParam, so it is optional and reaches the service as null when
        // the request omits it.
        List<ExamineHistoryModel> examineHistoryModels = planExamineService.listByPlanId(planId, 1);
        return new JsonSuccessObject(examineHistoryModels);
    }

    @GetMapping("/listHistory")
    @ApiOperation("根据计划id获得审核历史(包括未审核)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query")
    })

    @ModelOperate(group = "2")
    public JsonObject listExamineHistory(String planId) {

        // It takes the same fixed second argument as listByPlanId, so the difference between the
        // two lists lies entirely in which service method is called.
        return new JsonSuccessObject(planExamineService.listHistory(planId,1));
    }

    @GetMapping("/assignOtherUser")
    @ApiOperation("指派他人")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "examineTaskId", value = "审核任务id", paramType = "query"),
            @ApiImplicitParam(name = "positionId", value = "职级id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject assignOtherUser(@RequestParam String examineTaskId,@RequestParam String positionId) {

        // Both parameters use @RequestParam with its default required flag, so Spring rejects a
        // request missing either one before this line runs.
        planExamineService.assignOtherUser(examineTaskId,positionId);

        // No data comes back, only an empty success result.
        return new JsonSuccessObject();
    }

    @GetMapping("/assignOneself")
    @ApiOperation("指派自己")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "examineTaskId", value = "审核任务id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject assignOneself(HttpServletRequest request, @RequestParam String examineTaskId) {

        // The caller's position comes from the logged-in user tied to this request rather than
        // from a parameter.
        LoginUser user = loginRequestService.getCurrentUser(request);

        // This is the same service call as assignOtherUser; the task is reassigned to the caller's
        // own position.
        planExamineService.assignOtherUser(examineTaskId,user.getPositionId());

        return new JsonSuccessObject();
    }


    @GetMapping("/listAssessHistoryAndTask")
    @ApiOperation("根据计划id获得计划评估审核历史(包括未审核)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query")
    })

    @ModelOperate(group = "2")
    public JsonObject listAssessHistoryAndTask(String planId) {
         // Only planId is passed, so unlike listAssessHistory the result does not depend on who is
         // asking.
         return new JsonSuccessObject(planExamineService.listAssessHistoryAndTask(planId));
    }






    @GetMapping("/listAssessHistory")
    @ApiOperation("根据计划id获得计划评估审核历史(不包括未审核)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query")
    })

    @ModelOperate(group = "2")
    public JsonObject listAssessHistory(String planId,HttpServletRequest request) {

        LoginUser user = loginRequestService.getCurrentUser( request );
        // This is the one list whose result depends on the caller, because the current user's
        // position id is passed along with planId.
        return new JsonSuccessObject(planExamineService.listAssessHistory(planId,user.getPositionId()));
    }

}
