/*
 * REST endpoints that validate and save the performance content groups of an object group and
 * their tasks, and that clear or copy that setup. handleContentTask runs its checks on the
 * submitted ContentTaskModel in order. It calls AchievementsContentService.handleContentTask with
 * the current login user only when all of them pass. The delete endpoint checks the cycle-time
 * details from DateDetailedService for each content and reports success only when none is enabled.
 * Clear and copy delegate to the service and turn an IllegalArgumentException into an error
 * response.
 */
package com.telrifen.pd.jx.module.admin.achievements.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.web.model.ContentTaskModel;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/achievementsContent")
@SwaggerGroup
@Api(tags = "绩效内容")
@ModelResource("PCM绩效内容")
public class AchievementsContentController {

    @Autowired
    private AchievementsContentService achievementsContentService;

    /**
     * Supplies the detail rows of a cycle time, whose isEnable flag decides whether content may be
     * deleted.
     */
    @Autowired
    private DateDetailedService dateDetailedService;

    @Autowired
    private LoginRequestService loginRequestService;

    @DeleteMapping
    @ApiOperation("删除绩效内容校验")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id",value="要删除的数据主键数组",paramType = "query")
    })
    @ModelOperate(name="删除绩效内容校验",group="2")
    public JsonObject deleteAchievementsContent(String id){
        // id is a comma-separated list, and ids with no stored content are skipped. The first
        // content whose cycle has a detail with isEnable 1 ends the loop with an error, so for
        // "a,b" an enabled detail in b's cycle fails the whole request.
        for (String contentId : id.split(",")) {
            AchievementsContent content = achievementsContentService.getById(contentId);
            if(content == null){
                continue;
            }
            List<DateDetailed> list = dateDetailedService.listByCycleTimeId(content.getCycleTimeId());
            if(!list.isEmpty()){
                for (DateDetailed item : list) {
                    if(item.getIsEnable() == 1){
                        return new JsonErrorObject("删除失败，有正在活动中的计划");
                    }
                }
            }
        }
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/listCycleContent")
    @ApiOperation("时间周期下的绩效内容 列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectGroupId", value = "分组Id", paramType = "query")
    })
    @ModelOperate(name = "时间周期下的绩效内容 列表", group = "2")
    public JsonObject listCycleContent(String objectGroupId){
        return new JsonSuccessObject(achievementsContentService.listCycleContent(objectGroupId));
    }

    @PostMapping("/handleContentTask")
    @ApiOperation("操作绩效内容跟绩效任务")
    @ModelOperate(name = "操作绩效内容跟绩效任务", group = "2")
    public JsonObject handleContentTask(HttpServletRequest request, @RequestBody ContentTaskModel model){
        // The user is read before validation and is handed to the service once every check passes.
        LoginUser user = loginRequestService.getCurrentUser(request);

        Integer sumWeight =0;

        //校验绩效分组名称是否有重复
        List<String> contentNames = model.getAchievementsContent().stream().map(AchievementsContent::getGroupName).collect(Collectors.toList());
        // Group names are compared across the whole model through a set: the names A, B, A give a
        // list of 3 but a set of 2, so the request is rejected.
        Set<String> setNames = new HashSet<>(contentNames);
        if(contentNames.size() != setNames.size()){
            return new JsonErrorObject("绩效分组名称重复，请改名后重试");
        }

        //校验绩效任务指标是否重复
        for (AchievementsContent content : model.getAchievementsContent()) {
            if(content.getAchievementsTaskList() != null){
                // Inside one group, repeated indexIds collapse in the set, so two tasks on the
                // same index make the sizes differ.
                Set<String> indexIds = content.getAchievementsTaskList().stream().map(AchievementsTask::getIndexId).collect(Collectors.toSet());
                if(indexIds.size() != content.getAchievementsTaskList().size()){
                    return new JsonErrorObject(content.getGroupName()+"分组下有重复指标，请重新选择!");
                }
            }
            // Every group's weight counts towards the total, but the task rules below apply only
            // to groups with groupType 1.
            sumWeight += content.getWeight();
            if(content.getGroupType() == 1){

                Integer taskWeight = 0;

                // With isLock 1 a group must carry at least one task.
                if(content.getIsLock() == 1 && (content.getAchievementsTaskList() == null || content.getAchievementsTaskList().isEmpty())){
                    return new JsonErrorObject(content.getGroupName()+"下的子任务不能为空!");
                }

                // A taskLimit of -1 skips this count cap; otherwise, with isLock 2, more tasks
                // than the limit are rejected.
                if(content.getTaskLimit()!=-1&&content.getIsLock() == 2&&content.getAchievementsTaskList() != null && content.getTaskLimit() < content.getAchievementsTaskList().size()){
                    return new JsonErrorObject(content.getGroupName()+"下的子任务数量不能超过任务上限!");
                }

                if(content.getAchievementsTaskList() != null){
                    for (AchievementsTask task : content.getAchievementsTaskList()) {
                        taskWeight += task.getWeight();
                    }

                    // With isLock 1 the task weights must add up to exactly the group weight, for
                    // example a group of 40 with tasks of 15 and 25.
                    if(content.getIsLock() == 1 && content.getWeight() != taskWeight){
                        return new JsonErrorObject(content.getGroupName()+"下的子任务权重之和不等于"+content.getGroupName()+"的权重，请重新分配!");
                    }else if(content.getIsLock() ==2){
                        if (content.getTaskLimit()==-1) {//绩效分组下的子任务权重之和大于绩效分组的权重，不让分配
                            if (taskWeight>content.getWeight()) {
                                return new JsonErrorObject(content.getGroupName()+"下的子任务权重之和大于"+content.getGroupName()+"的权重，请重新分配!");
                            }
                        }else if (content.getTaskLimit() == content.getAchievementsTaskList().size()&&content.getWeight()!=taskWeight){//子任务数量等于任务上限，子任务权重之和等于分组权重
                            return new JsonErrorObject(content.getGroupName()+"下的子任务权重之和不等于"+content.getGroupName()+"的权重，请重新分配!");
                        }else if (content.getTaskLimit() > content.getAchievementsTaskList().size()&&content.getWeight()<=taskWeight){//子任务数量小于任务上限，子任务权重之和小于分组权重;
                            return new JsonErrorObject(content.getGroupName()+"下的子任务权重之和不小于"+content.getGroupName()+"的权重，请重新分配!");
                        }
                    }
                }
            }
        }

        // The total is checked only after every group passes its own checks: groups of 40 and 60
        // pass, while 40 and 50 give 90 and are rejected.
        if(sumWeight != 100){
            return new JsonErrorObject("绩效内容权重总和不是100%，请重新分配");
        }

        // Saving happens only here, after all validation, and the response returns the model
        // object that was passed to the service.
        achievementsContentService.handleContentTask(model,user);
        return new JsonSuccessObject(model);
    }

    @PutMapping("/clearSetUp")
    @ApiOperation("清空配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组ID", paramType = "query")
    })
    @ModelOperate(name = "清空配置", group = "2")
    public JsonObject clearSetUp(String objectGroupId) {
        // Only an IllegalArgumentException becomes an error response carrying its message; other
        // exceptions propagate.
        try {
            achievementsContentService.clearSetUp(objectGroupId);
        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }

    @PutMapping("/copySetUp")
    @ApiOperation("复制配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sourceObjectId", value = "源对象分组ID", paramType = "query"),
            @ApiImplicitParam(name = "targetObjectId", value = "目标对象分组ID", paramType = "query")
    })
    @ModelOperate(name = "复制配置", group = "2")
    public JsonObject copySetUp(String sourceObjectId,String targetObjectId) {
        // Same handling as clearSetUp: an IllegalArgumentException from the service is returned as
        // an error with its message.
        try {
            achievementsContentService.copySetUp(sourceObjectId,targetObjectId);
        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }
}
