/*
 * REST endpoints under /workbench/taskScore for task score records: basic create, update, delete
 * and get, upload overview and detail views, Excel export, score saving, and a score calculation
 * from assessment way rules. Most endpoints hand their input straight to TaskScoreService.
 * uploadDetailList and exportData both load plan tasks and pass them through packData, which joins
 * each task with its score record and with the name and organisation of its responsible user. Only
 * uploadDetailList first copies report numbers from progress reports onto the tasks. The views
 * keyed to the caller use the logged-in user's position id, not a user id.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreCondition;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreService;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploadDetailModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploadListModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploalTableModel;
import com.telrifen.pd.jx.module.utils.excelexport.ExcelTempletExport;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @description: 数据上传
 **/
@RestController
@RequestMapping("/workbench/taskScore")
@SwaggerGroup
@Api(tags = "绩效评估-数据上传")
@ModelResource("PC绩效评估-数据上传")
public class TaskScoreController {

    /**
     * Handles the score records and also supplies the plan task queries and upload views, so it
     * serves nearly every endpoint.
     */
    @Autowired
    private TaskScoreService taskScoreService;

    /**
     * Resolves the logged-in user from the request; the position id taken from it scopes
     * uploadDataList, showUploadTable and showUploadlist.
     */
    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * Used only by packData to look up the users named in each task's personLiable.
     */
    @Autowired
    private BizUserService userService;

    /**
     * Used only by uploadDetailList to find report numbers for the tasks on the current page.
     */
    @Autowired
    private ProgressReportService progressReportService;

    /**
     * This field and the two rule and way services below serve only computeScore.
     */
    @Autowired
    private AssessWayPlanService assessWayPlanService;

    @Autowired
    private AssessWayRulesService assessWayRulesService;

    @Autowired
    private AssessWayService assessWayService;
    @ApiOperation(value = "新增绩效任务得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "autoScore", value = "自动计算得分", paramType = "query", required = false),

            @ApiImplicitParam(name = "numberOff", value = "报数", paramType = "query", required = false),

            @ApiImplicitParam(name = "attachmentId", value = "附件ID", paramType = "query", required = false),

            @ApiImplicitParam(name = "planTaskId", value = "计划任务ID", paramType = "query", required = false),
    })
    @PostMapping
    @ModelOperate(group = "2")
    public JsonObject addTaskScore(@ApiIgnore TaskScore taskScore){

        // The TaskScore is bound from query parameters, and the response echoes that same bound
        // instance.
        taskScoreService.save(taskScore);

        return new JsonSuccessObject(taskScore);
    }

    @ApiOperation(value = "修改绩效任务得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskScoreId", value = "绩效任务得分ID", paramType = "query", required = true),
            @ApiImplicitParam(name = "autoScore", value = "自动计算得分", paramType = "query", required = false),
            @ApiImplicitParam(name = "numberOff", value = "报数", paramType = "query", required = false),
            @ApiImplicitParam(name = "attachmentId", value = "附件ID", paramType = "query", required = false),
            @ApiImplicitParam(name = "planTaskId", value = "计划任务ID", paramType = "query", required = false),
    })
    @PutMapping
    @ModelOperate(group = "2")
    public JsonObject updateTaskScore(@RequestParam(value = "taskScoreId") String taskScoreId,

                                      @ApiIgnore TaskScore taskScore){

        // The record id comes from the separate taskScoreId parameter, not from a field of the
        // bound entity.
        taskScoreService.updateById(taskScore, taskScoreId);

        return new JsonSuccessObject(taskScore);
    }

    @ApiOperation(value = "删除绩效任务得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true),
    })
    @DeleteMapping
    @ModelOperate(group = "2")
    public JsonObject deleteTaskScore(String[] ids){

        // When no ids parameter is sent, ids is null and Arrays.asList throws a
        // NullPointerException, so at least the parameter must be present.
        taskScoreService.removeByIds(Arrays.asList(ids));

        return JsonSuccessObject.SUCCESS;
    }

    @ApiOperation(value = "查看绩效任务得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true),
    })
    @GetMapping("/{id}")
    @ModelOperate(group = "2")
    public JsonObject getTaskScore(@PathVariable("id") String id){

        return new JsonSuccessObject(taskScoreService.getById(id));
    }

    @ApiOperation(value = "绩效评估 上传总览列表")
    @ApiImplicitParams({

    })
    @GetMapping("/uploadDataList")
    @ModelOperate(group = "2")
    public JsonObject uploadDataList(HttpServletRequest request){
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // The overview list is scoped by the caller's position id.
        List<UploadListModel> modelList = taskScoreService.uploadList(currentUser.getPositionId());
        return new JsonSuccessObject(modelList);
    }

    /**
     * @param page  分页
     * @param planName  计划名字
     * @return  JsonObject
     *  分页获取上传详情列表
     */
    @ApiOperation(value = "绩效评估 上传详情列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planName", value = "计划名字", paramType = "query", required = false),
            @ApiImplicitParam(name = "indexId", value = "指标ID", paramType = "query", required = false),


    })
    @GetMapping("/uploadDetailList")
    @ModelOperate(group = "2")
    public JsonObject uploadDetailList(Page page, @RequestParam(value = "planName", required = false) String planName, @RequestParam(value = "indexId", required = false) String indexId){

        // The records in this page are treated as PlanTask objects through the raw IPage, so the
        // service must fill it with plan tasks.
        IPage iPage = taskScoreService.listByPage(page, planName, indexId);

        List<PlanTask> planTaskList = iPage.getRecords();

        // Returning early on an empty page skips the report query and packData, which would
        // otherwise run with empty id lists.
        if(planTaskList.isEmpty()){
            return new JsonPageObject(page);
        }

        // One query fetches the progress reports for every task on the page, instead of one query
        // per task.
        List<ProgressReport> reportList = progressReportService
                .listByTaskIds(planTaskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList()));

        planTaskList.forEach(task -> {
            // Each task does a linear scan over the reports and takes the first one whose plan
            // task id matches. For example, with tasks A and B and reports only for A, A receives
            // A's report number and B keeps whatever number it already had.
            Optional<ProgressReport> findFirst = reportList.stream()
                    .filter(item -> item.getPlanTaskId().equals(task.getPlanTaskId())).findFirst();
            if(findFirst.isPresent()){
                task.setReportNumber(findFirst.get().getReportNumber());
            }
        });

        // packData turns the PlanTask records into UploadDetailModel rows, so the page records
        // change type here.
        List<UploadDetailModel> models = packData(planTaskList, planName);

        iPage.setRecords(models);
        // The response is built from page, so the packed models appear in it only if iPage is the
        // same object as page.
        return new JsonPageObject(page);
    }

    @ApiOperation(value = "绩效评估 编辑报数和打分")
    @ApiImplicitParams({

    })
    @PutMapping("/updateScore")
    @ModelOperate(group = "2")
    public JsonObject updateScore(@RequestBody UploadDetailModel model){
        // The service decides between inserting and updating the score held in the posted model.
        taskScoreService.addOrUpdateScore(model);
        return new JsonSuccessObject();
    }

    /**
     * Joins plan tasks with scores and responsible users using one batch query for each, then
     * builds one model for each task in the input order.
     */
    private List<UploadDetailModel> packData(List<PlanTask> planTaskList, String planName){

        List<String> planTaskIDs = planTaskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
        TaskScoreCondition scoreCondition = new TaskScoreCondition();
        scoreCondition.setPlanTaskIds(planTaskIDs);
        // Every score for the given tasks is loaded in a single query through the plan task id
        // condition.
        List<TaskScore> taskScoreList = taskScoreService.list(scoreCondition);

        Map<String, TaskScore> scoreMap = new HashMap<>();
        // If two scores share a plan task id, the later one in the list replaces the earlier one
        // in the map, and the replaced value is discarded.
        taskScoreList.stream().forEach(taskScore -> {
            TaskScore score = scoreMap.put(taskScore.getPlanTaskId(), taskScore);
        });


        // The list can contain duplicates when several tasks share a responsible person; it is
        // passed on as an array.
        List<String> userIDs = planTaskList.stream().map(planTask -> planTask.getPersonLiable()).collect(Collectors.toList());

        List<BizUser> bizUsers = userService.listUser(userIDs.toArray(new String[]{}));

        // Users are keyed by position id and looked up by personLiable, so personLiable has to
        // hold a position id. Collectors.toMap throws IllegalStateException if two returned users
        // share a position id.
        Map<String, BizUser> bizUserMap = bizUsers.stream().collect(Collectors.toMap(BizUser::getPositionId, bizUser -> bizUser));

        List<UploadDetailModel> models = new ArrayList<>();
        planTaskList.forEach(planTask -> {
            UploadDetailModel model = new UploadDetailModel();
            model.setPlanName(planName);
            model.setPlanTask(planTask);
            // A task with no score record gets a null task score.
            model.setTaskScore(scoreMap.get(planTask.getPlanTaskId()));

            // canScore is 1 only when subjectId is non-null and equals dataSource, and 2
            // otherwise. For example, subjectId "s1" with dataSource "s1" gives 1, while "s1" with
            // a null dataSource gives 2.
            if(StringUtils.checkValNotNull(planTask.getSubjectId()) && planTask.getSubjectId().equals(planTask.getDataSource())){
                model.setCanScore(1);
            }else{
                model.setCanScore(2);
            }

            // When no user matches, the organisation and user name are left unset and the row is
            // still added.
            BizUser bizUser = bizUserMap.get(planTask.getPersonLiable());
            if(bizUser != null){
                model.setOrgName(bizUser.getOrgName());
                model.setUserName(bizUser.getName());
            }
            models.add(model);
        });

        return models;
    }

    @ApiOperation(value = "绩效评估 导出详情列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planName", value = "计划名字", paramType = "query", required = false),
            @ApiImplicitParam(name = "indexId", value = "指标ID", paramType = "query", required = false),
    })
    @GetMapping("/exportData")
    @ModelOperate(group = "2")
    public void exportData(@RequestParam(value = "planName", required = false) String planName, @RequestParam(value = "indexId", required = false) String indexId, HttpServletResponse response) throws Exception {

        // Unlike the detail list, this export is not paged, and no report numbers are copied onto
        // the tasks before packing.
        List<PlanTask> planTaskList = taskScoreService.listAllPlanTask(planName, indexId);
        List<UploadDetailModel> models = packData(planTaskList, planName);
        // The rows are written into the template at this path, and the download name is planName
        // followed by the fixed suffix.
        ExcelTempletExport.downloadExcel("/template/templateUploadData.xlsx", models, planName+"数据信息", response);
    }

    @ApiOperation(value = "评估主体表格")
    @GetMapping("/showUploadTable")
    @ModelOperate(group = "2")
    public JsonObject showUploadTable(HttpServletRequest request){
        LoginUser user = loginRequestService.getCurrentUser(request);
        // Like the overview list, the table is scoped by the caller's position id.
        List<UploalTableModel> uploalTableModels = taskScoreService.uploadtable(user.getPositionId());
        return new JsonSuccessObject(uploalTableModels);
    }

    @ApiOperation(value = "评估主体列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "indexId", value = "指标", paramType = "query", required = false),
    })
    @GetMapping("/showUploadlist")
    @ModelOperate(group = "2")
    public JsonObject showUploadlist(Page page, HttpServletRequest request,String indexId){
        LoginUser user = loginRequestService.getCurrentUser(request);
        // This paged overload of uploadList also filters by indexId. Its page is wrapped in
        // JsonSuccessObject, not JsonPageObject.
        IPage iPage = taskScoreService.uploadList(page,user.getPositionId(),indexId);
        return new JsonSuccessObject(iPage);
    }

    @ApiOperation(value = "评估主体编辑保存")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskId", value = "任务id", paramType = "query", required = true),
            @ApiImplicitParam(name = "score", value = "任务得分", paramType = "query", required = true),
    })
    @PutMapping("/saveScore")
    @ModelOperate(group = "2")
    public JsonObject saveScore(@RequestParam String taskId, @RequestParam Double score){
        // Both parameters are required; a missing value or a score that is not a number fails
        // binding before the service is called.
        taskScoreService.saveScore(taskId,score);
        return new JsonSuccessObject();
    }

    @ApiOperation(value = "计算得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "wayId", value = "方法id", paramType = "query", required = true),
            @ApiImplicitParam(name = "wayPlanId", value = "方法方案id", paramType = "query", required = true),
            @ApiImplicitParam(name = "numberOff", value = "报数", paramType = "query", required = true),
            @ApiImplicitParam(name = "targetNumber", value = "目标值", paramType = "query", required = false), })
    @GetMapping("/computeScore")
    @ModelOperate(group = "2")
    public JsonObject computeScore(String wayId, String wayPlanId, Double targetNumber
            ,Double numberOff){
        AssessWayCondition wayCondition = new AssessWayCondition();
        wayCondition.setWayPlanID(wayPlanId);
        // The rules are selected by the way plan id through an AssessWayCondition.
        List<AssessWayRules> wayRules = assessWayRulesService.list(wayCondition);
        // The way's code tells computingAssessWay which calculation to apply to the rules.
        AssessWay way = assessWayService.getById(wayId);
        double compute = 0D;
        // Without a target number the result stays 0, for example 0.0 for any numberOff, even
        // though the rules and the way have already been loaded. With a target number, a wayId
        // that matches no way would cause a NullPointerException at getWayCode.
        if(targetNumber !=null){
            compute = assessWayPlanService.computingAssessWay(way.getWayCode(),wayRules,numberOff,targetNumber);
        }
        return new JsonSuccessObject(compute);
    }
}
