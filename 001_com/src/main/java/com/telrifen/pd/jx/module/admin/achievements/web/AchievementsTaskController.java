/*
 * Exposes a delete-check endpoint for performance tasks that refuses when a task's content belongs
 * to a cycle time with an enabled detail row. Each task id leads to its task, then to its content
 * through AchievementsContentService, then to the cycle's details through DateDetailedService; no
 * record is removed here.
 */
package com.telrifen.pd.jx.module.admin.achievements.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/achievementsTask")
@SwaggerGroup
@Api(tags = "绩效任务")
@ModelResource("PCM绩效任务")
public class AchievementsTaskController {

    @Autowired
    private AchievementsTaskService achievementsTaskService;

    @Autowired
    private AchievementsContentService achievementsContentService;

    @Autowired
    private DateDetailedService dateDetailedService;

    @DeleteMapping
    @ApiOperation("删除绩效任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id",value="要删除的数据主键数组",paramType = "query")
    })
    @ModelOperate(name="删除绩效任务",group="2")
    public JsonObject deleteAchievementsTask(String id){
        // id is comma-separated, and ids with no stored task are skipped. The first enabled detail
        // found ends the request with an error, so later ids are not examined.
        for (String taskId : id.split(",")) {
            AchievementsTask task = achievementsTaskService.getById(taskId);
            if(task == null){
                continue;
            }
            // A task's content is loaded to reach its cycleTimeId, so that content is expected to
            // exist for every stored task.
            AchievementsContent content = achievementsContentService.getById(task.getContentId());
            List<DateDetailed> list = dateDetailedService.listByCycleTimeId(content.getCycleTimeId());
            if(!list.isEmpty()){
                for (DateDetailed item : list) {
                    // Only an isEnable of exactly 1 blocks deletion; any other value lets the loop
                    // continue.
                    if(item.getIsEnable() == 1){
                        return new JsonErrorObject("删除失败，有正在活动中的计划");
                    }
                }
            }
        }
        return JsonSuccessObject.SUCCESS;
    }

}
