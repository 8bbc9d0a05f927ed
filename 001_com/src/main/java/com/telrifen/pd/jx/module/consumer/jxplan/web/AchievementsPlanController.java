/*
 * REST endpoints for performance plans: creating their approval flow, listing them, tracking plan
 * and assessment progress, and exporting them. Most handlers first resolve the caller with
 * LoginRequestService and pass the caller's position id (sometimes the org id or the whole
 * LoginUser) to AchievementsPlanService. They then wrap the result in JsonSuccessObject,
 * JsonErrorObject or JsonPageObject. A few handlers build MyBatis-Plus lambda queries directly
 * against the service's base mapper. The export handlers write Excel or zip output straight into
 * the HttpServletResponse through ExcelTempletExport and ExcelJxslExport. The organization tree
 * for batch export is built by getTree, which hands a flat node list to BuildUtil.build.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.message.service.MessageService;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.AssessResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.utils.BuildUtil;
import com.telrifen.pd.jx.module.consumer.jxplan.utils.PageUtils;
import com.telrifen.pd.jx.module.consumer.jxplan.utils.Tree;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.ApprovalPlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;
import com.telrifen.pd.jx.module.utils.excelexport.ExcelJxslExport;
import com.telrifen.pd.jx.module.utils.excelexport.ExcelTempletExport;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 * 绩效计划 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/portal/achievementsPlan")
@SwaggerGroup
@Api(tags = "绩效计划")
@ModelResource("PC绩效计划")
public class AchievementsPlanController {

    /**
     * Core service behind nearly every endpoint; its getBaseMapper() is also used directly for the
     * ad-hoc year and batch-export queries.
     */
    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * Supplies the examine history that both export paths attach to their models, always queried
     * with type 1.
     */
    @Autowired
    private PlanExamineService planExamineService;

    /**
     * Used only by progressExport to load one assessment result per plan for the caller's
     * position.
     */
    @Autowired
    private AssessResultService assessResultService;

    @Autowired
    private HRTreeService treeService;

    /**
     * Used by batchTable to resolve the plans' organizations and then their ancestors for the
     * tree.
     */
    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private MessageService messageService;

    /**
     * Used by batchexportchoose to turn plan object ids (position ids) into user names.
     */
    @Autowired
    private BizUserService bizUserService;


    /**
     * Forwards the cycle type, time description and year together with the full LoginUser, so the
     * service decides how the caller's identity narrows the lookup.
     */
    @GetMapping("/getByTime")
    @ApiOperation("根据时间周期查询绩效计划")
    @ApiImplicitParams({@ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject getByTime(HttpServletRequest request, Integer cycleTimeType, Integer timeDescribe, Integer year) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.getByTime(cycleTimeType, timeDescribe, year, user));
    }

    /**
     * Passes the caller's position id along with the plan id; exportPlan calls the one-argument
     * getPlanById overload instead, without a position.
     */
    @GetMapping("/{id}")
    @ApiOperation("查看绩效计划")
    @ModelOperate(group = "2")
    public JsonObject getAchievementsPlan(HttpServletRequest request, @PathVariable("id") String id) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.getPlanById(id, user.getPositionId()));
    }


    /**
     * Submits a plan for approval only after the weight check passes.
     */
    @GetMapping("/submitExamine")
    @ApiOperation("提交审批")
    @ApiImplicitParams({@ApiImplicitParam(name = "planId", value = "绩效计划Id", required = true)})
    @ModelOperate(group = "2")
    public JsonObject submitExamine(HttpServletRequest request, String planId) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        try {
            // Runs before submitExamine, so an IllegalArgumentException from the weight check
            // stops the submission before anything is submitted.
            achievementsPlanService.checkWeight(planId);
            achievementsPlanService.submitExamine(planId, user);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException from either call becomes an error payload carrying its
            // message; any other exception propagates out of the handler.
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * Approves or rejects a plan, depending on the primitive pass flag. Here the weight check's
     * exceptions are not caught, so a failing check propagates instead of returning a
     * JsonErrorObject.
     */
    @GetMapping("/updatePlanState")
    @ApiOperation("修改状态(通过或驳回)")
    @ApiImplicitParams({@ApiImplicitParam(name = "planId", value = "绩效计划Id", required = true),
            @ApiImplicitParam(name = "pass", value = "是否通过", required = true),
            @ApiImplicitParam(name = "handleOpinion", value = "意见")})
    @ModelOperate(group = "2")
    public JsonObject updatePlanState(HttpServletRequest request, String planId, boolean pass, String handleOpinion) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        achievementsPlanService.checkWeight(planId);
        achievementsPlanService.updatePlanState(planId, pass, handleOpinion, user);
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * Lists the caller's plans for a year, passing null as the first filter and scoping by the
     * caller's position id and org id.
     */
    @GetMapping("/listPlan")
    @ApiOperation("我的计划列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listPlan(HttpServletRequest request, Integer year) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.listPlan(null, year, user.getPositionId(), user.getOrgId()));
    }

    /**
     * Returns the distinct years that have plan rows, newest first.
     */
    @GetMapping("/getYear")
    @ApiOperation("获得有数据的年份")
    @ModelOperate(group = "2")
    public JsonObject getYear() {
        MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
        // Selecting only the year column and grouping by it yields one row per year; the returned
        // entities therefore carry only year. For example, rows with 2021, 2023, 2023 produce
        // [2023, 2021].
        wrapper.select(AchievementsPlan::getYear).groupBy(AchievementsPlan::getYear).orderByDesc(AchievementsPlan::getYear);
        List<AchievementsPlan> list = achievementsPlanService.getBaseMapper().selectList(wrapper);
        // Unwraps the partially filled entities into plain Integer years for the response.
        List<Integer> result = list.stream().map(AchievementsPlan::getYear).collect(Collectors.toList());
        return new JsonSuccessObject(result);
    }

    /**
     * Looks up existing plans for one object id and person type, always restricted to the current
     * year and with the fixed last argument 1.
     */
    @GetMapping("/listByObjectId")
    @ApiOperation("根据用户id，绩效类型 获得已存在的绩效计划")
    @ModelOperate(group = "2")
    public JsonObject listByObjectId(@RequestParam String objectId, @RequestParam Integer personType) {
        // The year comes from the server clock via LocalDate.now(), so a plan from another year is
        // never returned by this endpoint.
        Integer year = LocalDate.now().getYear();
        return new JsonSuccessObject(achievementsPlanService.listByObjectId(objectId, personType, year, 1));
    }


    /**
     * Returns the approval list for the caller, paged in memory.
     */
    @GetMapping("/listPlanByApproval")
    @ApiOperation("绩效计划审批列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "对象类型(1个人 2组织)", paramType = "query"),
            @ApiImplicitParam(name = "objectId", value = "对象ID", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "size", value = "页面条数", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listPlanByApproval(@ApiIgnore Page page, HttpServletRequest request,
                                         @ApiIgnore AchievementsPlanCondition condition) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        // The caller's position id is used for both userId and position, overriding whatever the
        // client bound into those condition fields.
        condition.setUserId(loginUser.getPositionId());
        condition.setPosition(loginUser.getPositionId());
        // The service returns the full unpaged list of approval models.
        List<ApprovalPlanModel> approvalPlanModels =  achievementsPlanService.listPlanByApproval(condition);

        // PageUtils.splitList slices that full list using the bound Page's current and size, so
        // every request still loads all matching rows.
        return new JsonPageObject(PageUtils.splitList(approvalPlanModels, page));
    }


    /**
     * Streams one plan as an Excel file built from /template/planTemplate.xlsx, named after the
     * plan name plus the suffix 绩效计划.
     */
    @GetMapping("/exportPlan")
    @ApiOperation("绩效计划导出")
    @ApiImplicitParams({@ApiImplicitParam(name = "planId", value = "绩效计划ID", paramType = "query")})
    @ModelOperate(group = "2")
    public void exportPlan(@RequestParam String planId, HttpServletResponse response) throws Exception {
        PlanModel planModel = achievementsPlanService.getPlanById(planId);
        Map<String, Object> beanParams = new HashMap<>();
        // Object type 2 is an organization plan (per the API docs elsewhere in this class), and
        // its objectId is blanked before the template is filled. Personal plans keep theirs.
        if (planModel.getPlan().getObjectType().equals(2)) {
            planModel.getPlan().setObjectId("");
        }
        // The formatter is handed to the model so the template can render dates as year, month and
        // day with Chinese unit characters.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        // Examine history of type 1 is attached so the sheet can show the approval trail.
        List<ExamineHistoryModel> examineHistoryModels = planExamineService.listByPlanId(planId, 1);
        planModel.setFormatter(formatter);
        planModel.setExamine(examineHistoryModels);
        // The template reads the model under the key plan.
        beanParams.put("plan", planModel);
        ExcelTempletExport.downloadExcel("/template/planTemplate.xlsx", beanParams, planModel.getPlan().getPlanName() + "绩效计划", response);
    }


    /**
     * Returns the ids of the people whose plans the caller approves, for a year and type, scoped
     * by the caller's position id.
     */
    @GetMapping("/getManagePosition")
    @ApiOperation("通过职级年份绩效类型 获得我所审批的人的id")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "type", value = "类型", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject getManagePosition(HttpServletRequest request, Integer year, Integer type) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.getManagePosition(loginUser.getPositionId(), year, type));
    }


    /**
     * Organization-level progress of plan submission. The trailing 1 selects plan progress, while
     * listAssessSchedule calls the same service method with 2 for assessment progress.
     */
    @GetMapping("/listPlanSchedule")
    @ApiOperation("计划进度列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listPlanSchedule(@RequestParam Integer year, @RequestParam Integer objectType) {
        return new JsonSuccessObject(achievementsPlanService.listPlanSchedule(year, objectType, 1));
    }

    /**
     * Per-plan detail behind a progress row, filtered by org, object type and plan name; the
     * trailing 1 again selects plan progress.
     */
    @GetMapping("/listPlanScheduleDetailed")
    @ApiOperation("计划进度列表详情")
    @ApiImplicitParams({@ApiImplicitParam(name = "orgId", value = "机构id", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "计划名称", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listPlanScheduleDetailed(@RequestParam Integer year, @RequestParam String orgId,
                                               @RequestParam Integer objectType, @RequestParam String planName) {
        return new JsonSuccessObject(achievementsPlanService.listPlanScheduleDetailed(year, orgId, objectType, planName, 1));
    }


    /**
     * Assessment results awaiting the caller's review, scoped by the caller's position id.
     */
    @GetMapping("/listAssessAudit")
    @ApiOperation("绩效评估审核列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listAssessAudit(HttpServletRequest request, @RequestParam Integer year, @RequestParam Integer objectType) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.listAssessAudit(loginUser.getPositionId(), year, objectType));
    }

    /**
     * Detail rows for one object and plan name within the caller's assessment-review list.
     */
    @GetMapping("/listAssessAuditDetailed")
    @ApiOperation("绩效评估审核列表详情")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "计划名称", paramType = "query"),
            @ApiImplicitParam(name = "objectId", value = "对象id", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listAssessAuditDetailed(HttpServletRequest request, @RequestParam Integer year,
                                              @RequestParam Integer objectType, @RequestParam String planName,
                                              @RequestParam String objectId) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.listAssessAuditDetailed(loginUser.getPositionId(), year, objectType, planName, objectId));
    }


    /**
     * Approves all listed plans' assessments in one call. The planIds array binds from repeated
     * query parameters, and an empty success object is returned once the service finishes.
     */
    @PostMapping("/assessAllPass")
    @ApiOperation("绩效评估审核-全部通过")
    @ApiImplicitParams({@ApiImplicitParam(name = "planIds", value = "绩效计划ids", paramType = "query", allowMultiple = true)})
    @ModelOperate(group = "2")
    public JsonObject assessAllPass(HttpServletRequest request, String[] planIds) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        achievementsPlanService.assessAllPass(planIds, loginUser);
        return new JsonSuccessObject();
    }


    /**
     * Same service call as listPlanSchedule but with mode 2, so the rows describe assessment
     * progress rather than plan submission.
     */
    @GetMapping("/listAssessSchedule")
    @ApiOperation("评估进度列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listAssessSchedule(@RequestParam Integer year, @RequestParam Integer objectType) {
        return new JsonSuccessObject(achievementsPlanService.listPlanSchedule(year, objectType, 2));
    }

    /**
     * Assessment-progress counterpart of listPlanScheduleDetailed, differing only in the mode
     * value 2.
     */
    @GetMapping("/listAssessScheduleDetailed")
    @ApiOperation("评估进度列表详情")
    @ApiImplicitParams({@ApiImplicitParam(name = "orgId", value = "机构id", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "计划名称", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listAssessScheduleDetailed(@RequestParam Integer year, @RequestParam String orgId,
                                                 @RequestParam Integer objectType, @RequestParam String planName) {
        return new JsonSuccessObject(achievementsPlanService.listPlanScheduleDetailed(year, orgId, objectType, planName, 2));
    }


    /**
     * Returns the evaluation steps recorded for one plan.
     */
    @GetMapping("/listEvaluationProcess")
    @ApiOperation("评估过程")
    @ApiImplicitParams({@ApiImplicitParam(name = "planId", value = "绩效计划ID", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listEvaluationProcess(@RequestParam String planId) {
        return new JsonSuccessObject(achievementsPlanService.listEvaluationProcess(planId));
    }
    
    /**
     * Exports assessment results for several plans as a zip, grouping the files by organization.
     */
    @GetMapping("/progressExport")
    @ApiOperation("评估结果批量导出")
    @ApiImplicitParams({@ApiImplicitParam(name = "planIds", value = "绩效计划ID", paramType = "query", allowMultiple = true)})
    @ModelOperate(group = "2")
    public JsonObject progressExport(String[] planIds,HttpServletResponse response,HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String positionId = currentUser.getPositionId();
        // Each plan id is mapped to its assessment result as seen from the caller's position,
        // enriched the same way exportPlan enriches a plan.
        List<AssessResultModel> models = Stream.of(planIds).map(item->{
            AssessResultModel resultByPlanId = assessResultService.getResultByPlanId(item,positionId);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
            // Examine history of type 1 is loaded per plan, so n plan ids cost n result lookups
            // plus n history lookups.
            List<ExamineHistoryModel> examineHistoryModels = planExamineService.listByPlanId(item, 1);
            resultByPlanId.setFormatter(formatter); 
            resultByPlanId.setExamine(examineHistoryModels);
            return resultByPlanId;
        }).collect(Collectors.toList());
        
        // Groups the results by the plan's organization name, so plans from the same organization
        // land in one group of the zip.
        Map<String, List<AssessResultModel>> assessResultModel = models.stream().collect(Collectors.groupingBy(x -> x.getPlan().getOrgName()));
        // The object type of the first result decides the export layout for every group. An empty
        // planIds array makes models.get(0) throw IndexOutOfBoundsException.
        ExcelJxslExport.AssessExprotZip(response, assessResultModel ,models.get(0).getPlan().getObjectType());
        return new JsonSuccessObject("导出完成");
    }

    /**
     * Exports plans as a zip grouped by the map keys that the service returns.
     */
    @GetMapping("/batchexport")
    @ApiOperation("批量导出")
    @ApiImplicitParams({@ApiImplicitParam(name = "planIds", value = "绩效计划ID", paramType = "query", allowMultiple = true)})
    @ModelOperate(group = "2")
    public JsonObject batchexport(String[] planIds,HttpServletResponse response) {
        Integer objectType= null;
       // The service fetches and groups the plans; this handler only derives the object type.
       Map<String,List<PlanModel>> planModelMap = achievementsPlanService.getbatchexportInfo(planIds);
        // Every non-empty group overwrites objectType, so the value passed on comes from the last
        // non-empty group in the map's iteration order.
        for (Map.Entry<String, List<PlanModel>> value : planModelMap.entrySet()) {
            List<PlanModel> planModels = value.getValue();
            if (planModels != null && !planModels.isEmpty()) {
                objectType = planModels.get(0).getPlan().getObjectType();
            }
        }
        // If every group is empty, or the map is empty, objectType stays null and is passed as
        // null.
        ExcelJxslExport.exprotZip(response, planModelMap,objectType);
        return new JsonSuccessObject("导出完成");
    }


    /**
     * Lists the plans matching all five filters so the client can pick which ones to batch-export,
     * each annotated with its user's name.
     */
    @GetMapping("/batchexportchoose")
    @ApiOperation("批量导出时间周期选择框")
    @ApiImplicitParams({@ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "cycleTimeType", value = "周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "orgIds", value = "组织id", paramType = "query", allowMultiple = true)})
    @ModelOperate(group = "2")
    public JsonObject batchexportchoose(Integer objectType,Integer year,Integer cycleTimeType,Integer timeDescribe,String[] orgIds){
        MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
        wrapper
                .eq(AchievementsPlan::getObjectType,objectType)
                .eq(AchievementsPlan::getYear,year)
                .eq(AchievementsPlan::getTimeDescribe,timeDescribe)
                .eq(AchievementsPlan::getCycleTimeType,cycleTimeType)
                .in(AchievementsPlan::getOrganizationId,orgIds);
        List<AchievementsPlan> plans = achievementsPlanService.getBaseMapper().selectList(wrapper);
        // An empty match returns an error payload instead of an empty list.
        if (plans == null || plans.isEmpty()) {
            return new JsonErrorObject("该条件下无可导出的excel");
        }
        // One bulk user lookup by position id. Plan object ids are treated as position ids, so two
        // plans whose objectIds are P1 and P2 produce a single query for [P1, P2].
        List<BizUser> users = bizUserService.listUserByPositions(plans.stream().map(AchievementsPlan::getObjectId).toArray(String[]::new));
        plans.stream().forEach(item->{
            // Each plan takes the first user whose positionId equals its objectId. If no user
            // matches, findFirst().get() throws NoSuchElementException and the whole request
            // fails.
            BizUser user = users.stream().filter(x->x.getPositionId().equals(item.getObjectId())).findFirst().get();
            item.setUserName(user.getName());
        });
        return new JsonSuccessObject(plans);
    }

    /**
     * Builds the organization tree, including ancestors, of plans matching the four period
     * filters, for choosing what to export.
     */
    @GetMapping("/batchexportTable")
    @ApiOperation("批量导出表格")
    @ApiImplicitParams({@ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "cycleTimeType", value = "周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "planOrresult", value = "绩效计划/结果(plan/result)", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject batchTable(Integer objectType,Integer year,Integer cycleTimeType,Integer timeDescribe,String planOrresult) {
        MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
        wrapper
                .eq(AchievementsPlan::getObjectType,objectType)
                .eq(AchievementsPlan::getYear,year)
                .eq(AchievementsPlan::getTimeDescribe,timeDescribe)
                .eq(AchievementsPlan::getCycleTimeType,cycleTimeType);
        List<AchievementsPlan> plans = achievementsPlanService.getBaseMapper().selectList(wrapper);
        // The empty check for "plan" happens before filtering; for any value other than "plan" or
        // "result", an empty list carries on and yields a tree built from no organizations.
        if ("plan".equals(planOrresult) && (plans == null || plans.isEmpty())){
            return new JsonErrorObject("暂无绩效计划可导出");
        }
        // For "result", only plans with publishState 1 are kept, and the emptiness check is
        // repeated on the filtered list. For example, 5 plans of which 2 are published leave 2.
        if ("result".equals(planOrresult)){
            plans = plans.stream().filter(x -> x.getPublishState().equals(1)).collect(Collectors.toList());
            if (plans == null || plans.isEmpty()){
                return new JsonErrorObject("暂无绩效结果可导出");
            }
        }
        // Resolves the organizations that directly own the remaining plans.
        List<Organization> organizations = organizationService.listOrganization(plans.stream().map(AchievementsPlan::getOrganizationId).toArray(String[]::new));

        // Each organization's dataPath is split on "/" and all segments are flattened into one id
        // array, so ancestors are included; a path such as A/B/C contributes A, B and C.
        String[] orgids = organizations.stream().map(item -> {
            String[] split = item.getDataPath().split("/");
            return split;
        }).flatMap(Stream::of).toArray(String[]::new);

        // Fetching the ancestor ids again gives getTree every node from each root down to the plan
        // organizations, so parents exist when nodes are linked.
        List<Organization> filerorg = organizationService.listOrganization(orgids);
        Tree<Organization> organizationTree = getTree(filerorg);
        return new JsonSuccessObject(organizationTree);
    }

    /**
     * Converts organizations into Tree nodes carrying id, name and parent id. BuildUtil.build then
     * assembles these flat nodes into the single Tree returned to the client.
     */
    private  Tree<Organization> getTree(List<Organization> organizations){
        List<Tree<Organization>> trees = new ArrayList<Tree<Organization>>();
        for (Organization test : organizations) {
            Tree<Organization> tree = new Tree<>();
            tree.setItemtype_id(test.getOrgId());
            tree.setItemtype_name(test.getOrgName());
            tree.setParent_itemtypeid(test.getParentId());
            trees.add(tree);
        }
        return  BuildUtil.build(trees);
    }

    /**
     * Lists plans needing a reminder, either not yet submitted or not yet approved, for one period
     * and object type.
     */
    @GetMapping("/planRemindList")
    @ApiOperation("计划进度批量提醒列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "listType", value = "列表类型（1计划提交  2计划审批）", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listPlanRemind(Integer year,Integer timeDescribe,Integer cycleTimeType,Integer objectType,Integer listType) {
        // Only the value 1 selects not-submitted plans; any other value, including 2, selects
        // plans awaiting approval. A missing listType throws NullPointerException when it is
        // unboxed for the comparison.
        if (listType == 1){
            return new JsonSuccessObject(achievementsPlanService.noSubmitPlanList(year,timeDescribe,cycleTimeType,objectType));
        }else {
            return new JsonSuccessObject(achievementsPlanService.noExaminePlanList(year,timeDescribe,cycleTimeType,objectType));
        }
    }

    /**
     * Lists plans needing an assessment-stage reminder: not yet assessed, not yet approved, or not
     * yet confirmed.
     */
    @GetMapping("/planAssessRemindList")
    @ApiOperation("评估进度批量提醒列表")
    @ApiImplicitParams({@ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "listType", value = "列表类型（1绩效评估  2绩效审批 3绩效确认）", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listPlanAssessRemind(Integer year,Integer timeDescribe,Integer cycleTimeType,Integer objectType,
                                           Integer listType){
        // Value 1 selects not-yet-assessed plans and value 2 selects assessments awaiting
        // approval. A null listType fails on unboxing here, just as in listPlanRemind.
        if (listType == 1){
            return new JsonSuccessObject(achievementsPlanService.noAssessPlanList(year,timeDescribe,cycleTimeType,objectType));
        }else if (listType == 2){
            return new JsonSuccessObject(achievementsPlanService.noExamineAssessPlanList(year,timeDescribe,cycleTimeType,objectType));
        }else {
            // Every value other than 1 and 2, not only 3, falls through to the not-yet-confirmed
            // list.
            return new JsonSuccessObject(achievementsPlanService.noConfimPlanList(year,timeDescribe,cycleTimeType,objectType));
        }
    }
}
