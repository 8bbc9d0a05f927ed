/*
 * Serves the portal home dashboard's read-only JSON endpoints under /portal/index. Each handler
 * gets a position id, usually the logged-in user's from LoginRequestService, passes it to the
 * plan, task or position-hierarchy services, and wraps the result in a JsonSuccessObject. The
 * handlers keep no state of their own besides the injected services, so they can be called in any
 * order. The team endpoints use KPositionUserService.getDownLevel to find the positions under the
 * caller's position.
 */
package com.telrifen.pd.jx.module.consumer.Index.web;

import com.aliyuncs.utils.StringUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.PersonnelHierarchy;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.Index.web.model.MyTaskForType;
import com.telrifen.pd.jx.module.consumer.Index.web.model.MyTaskModel;
import com.telrifen.pd.jx.module.consumer.Index.web.model.TaskAndHistoryModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/portal/index")
@SwaggerGroup
@Api(tags = "首页仪表盘")
@ModelResource("PC首页仪表盘")
public class PCIndexController {

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private PlanTaskService planTaskService;


    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private BizUserService userService;

    @Autowired
    private KPositionUserService kPositionUserService;



    /**
     * Always returns exactly two groups, objectType 1 first and then 2. Each group is filled by
     * getMyTask for the caller's position with the matching type.
     */
    @GetMapping("/myTask")
    @ApiOperation("我的任务")
    @ModelOperate(group = "2")
    public JsonObject listPlanTaskByUser(HttpServletRequest request) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        List<MyTaskForType> taskModel = new ArrayList<>();

        // The second getMyTask argument matches objectType, which the historyScore parameter docs
        // define as 1 personal and 2 organisational. The null third argument passes no plan id,
        // unlike taskAndHistoryScore, which passes one.
        MyTaskForType userModel = new MyTaskForType();
        userModel.setObjectType(1);
        userModel.setTaskModel(planTaskService.getMyTask(user.getPositionId(),1,null));
        taskModel.add(userModel);

        MyTaskForType orgModel = new MyTaskForType();
        orgModel.setObjectType(2);
        orgModel.setTaskModel(planTaskService.getMyTask(user.getPositionId(),2,null));
        taskModel.add(orgModel);

        return new JsonSuccessObject(taskModel);
    }

    @GetMapping("/historyScore")
    @ApiOperation("历史绩效得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectType", value = "绩效类型（1个人  2组织）", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "positionId", value = "职位id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject historyScore(HttpServletRequest request, Integer objectType, Integer year , String positionId) {
        // An omitted positionId falls back to the caller's own position, so the other query
        // parameters then apply to the logged-in user.
        if (StringUtils.isEmpty(positionId)){
            LoginUser user = loginRequestService.getCurrentUser(request);
            positionId = user.getPositionId();
        }

        // objectType and year are boxed Integers passed on unchanged, so they arrive as null when
        // their query parameters are left out.
        return new JsonSuccessObject(achievementsPlanService.historyScore(positionId,objectType,year));
    }


    @GetMapping("/isOrgLeader")
    @ApiOperation("是否拥有直接下级")
    public JsonObject isOrgLeader(HttpServletRequest request) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        List<PersonnelHierarchy> downLevel = kPositionUserService.getDownLevel(user.getPositionId(), null);
        // The answer is true exactly when getDownLevel, called with a null second argument,
        // returns at least one entry for the caller's position. Only the flag is returned, never
        // the list.
        if (downLevel.isEmpty()) {
            return new JsonSuccessObject(false);
        }
        return new JsonSuccessObject(true);
    }


    @GetMapping("/teamTask")
    @ApiOperation("团队任务")
    @ModelOperate(group = "2")
    public JsonObject teamTask(HttpServletRequest request) {
        LoginUser user = loginRequestService.getCurrentUser(request);

        List<PersonnelHierarchy> downLevelList = kPositionUserService.getDownLevel(user.getPositionId(), null);

        // Holds the getCurrectPosition value of each hierarchy entry in list order, duplicates
        // included. A caller with no subordinates yields an empty array.
        List<String> userIds = downLevelList.stream().map(PersonnelHierarchy::getCurrectPosition).collect(Collectors.toList());

        // The year comes from LocalDate.now() in the server's default time zone, so the team view
        // moves to a new year at midnight in that zone. The constant 1 is passed through
        // unchanged.
        return new JsonSuccessObject(achievementsPlanService.listTeamTask(LocalDate.now().getYear(), 1, userIds.toArray(new String[0])));
    }

    @GetMapping("/taskAndHistoryScore")
    @ApiOperation("根据计划id获得任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "计划id", paramType = "query", required = true),
    })
    @ModelOperate(group = "2")
    public JsonObject taskAndHistoryScore(@RequestParam String planId) {

        // The task summary is filled only when the plan's audit state equals 4. Otherwise the
        // model goes back with a null taskModel.
        AchievementsPlan plan = achievementsPlanService.getById(planId);

        TaskAndHistoryModel model = new TaskAndHistoryModel();

        if (plan.getPlanAuditState() == 4) {
            // Uses the plan's objectId as the position, with type 1 and this planId, and keeps
            // only the first summary in the returned list.
            List<MyTaskModel> taskList = planTaskService.getMyTask(plan.getObjectId(), 1, planId);
            model.setTaskModel(taskList.get(0));
        }

        return new JsonSuccessObject(model);
    }

}
