/*
 * Serves the mobile performance-plan endpoints under /mobile/achievementsPlan, overriding several
 * AchievementsPlanController handlers with mobile routes and adding a few of its own. Every
 * handler except getYear first resolves the logged-in user from the request through
 * LoginRequestService. It then passes the user's position id, along with the query inputs, to
 * AchievementsPlanService, which does all querying and state changes. Two handlers reshape the
 * service's grouped year, season and month lists into one MobileAchievementsPlanModel per object,
 * carrying a summary and a pending count. List results are built in full and then paged by
 * PageUtils.splitList with the bound Page.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.mobile;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.utils.PageUtils;
import com.telrifen.pd.jx.module.consumer.jxplan.web.AchievementsPlanController;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.ApprovalPlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.AssessAuditModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.DetailedAssessAuditModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.MobileAchievementsPlanModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/mobile/achievementsPlan")
@SwaggerGroup("移动端")
@Api(tags = "绩效计划(移动端)")
@ModelResource("APP绩效计划")
public class MobileAchievementsPlanController extends AchievementsPlanController {

    /**
     * Turns the servlet request into the current LoginUser, whose position id is the key most
     * service calls filter by.
     */
    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * All reads and writes in this controller go through this service, including getYear's direct
     * use of its base mapper.
     */
    @Autowired
    private AchievementsPlanService achievementsPlanService;

    /**
     * One row per ApprovalPlanModel for the mobile second-level approval page, showing the
     * object's latest-starting plan and how many of its plans are not in audit state 4.
     */
    @GetMapping("/listplanApproval")
    @ApiOperation("计划审批二层页面(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year",  value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType",  value = "对象类型(1个人 2组织)", paramType = "query"),
            @ApiImplicitParam(name = "objectId",  value = "对象ID", paramType = "query"),
            @ApiImplicitParam(name = "current",  value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "size",  value = "页面条数", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listplanApproval(@ApiIgnore Page page, HttpServletRequest request, @ApiIgnore AchievementsPlanCondition condition) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        // Both userId and position are overwritten with the position id, so whatever the client
        // bound into these fields is ignored.
        condition.setUserId(loginUser.getPositionId());
        condition.setPosition(loginUser.getPositionId());
        List<ApprovalPlanModel> approvalPlanModels = achievementsPlanService.listPlanByApproval(condition);
        List<MobileAchievementsPlanModel<AchievementsPlan>> mobileAchievementsPlanModels = new ArrayList<>();
        approvalPlanModels.forEach(item -> {
            MobileAchievementsPlanModel<AchievementsPlan> achievementsPlanModel = new MobileAchievementsPlanModel<>();
            // Year, season and month plans of one object are pooled so the summary and the count
            // cover all three cycles.
            List<AchievementsPlan> achievementsPlans = new ArrayList<>();
            achievementsPlans.addAll(item.getYearList());
            achievementsPlans.addAll(item.getSeasonList());
            achievementsPlans.addAll(item.getMonthList());
            if (!achievementsPlans.isEmpty()) {
                // The comparator orders plans by planStartTime, so max yields the plan that starts
                // last; a plan with a null planStartTime can make the comparison fail.
                Optional<AchievementsPlan> max = achievementsPlans.stream().max((a, b) -> {
                    if (a.getPlanStartTime().isBefore(b.getPlanStartTime())) {
                        return -1;
                    }
                    return 1;
                });
                // get() is only reached for a non-empty pool, so the Optional is present here; an
                // object with no plans still gets a row, just without plan properties.
                achievementsPlanModel.setPropertys(max.get());
            }
            achievementsPlanModel.setObjectId(item.getObjectId());
            achievementsPlanModel.setObjectName(item.getObjectName());
            achievementsPlanModel.setObjectType(item.getObjectType());
            // Counts pooled plans whose planAuditState is not 4: three plans in states 1, 4 and 2
            // give 2, and an empty pool gives 0.
            achievementsPlanModel.setAgentCount(achievementsPlans.stream().filter(plan -> plan.getPlanAuditState() != 4).collect(Collectors.toList()).size());
            achievementsPlanModel.setHeadSculpture(item.getHeadSculpture());
            mobileAchievementsPlanModels.add(achievementsPlanModel);
        });
        // The service is called without page, so every object's row is built before splitList cuts
        // out the requested page.
        return new JsonPageObject(PageUtils.splitList(mobileAchievementsPlanModels, page));
    }


    /**
     * Lists the caller's own plans of the given object type and year, scoped by both the user's
     * position id and organisation id.
     */
    @GetMapping("/listMyPlan")
    @ApiOperation("我的计划列表(移动端)")
    @ModelOperate(group = "2")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型(1个人  2组织)", paramType = "query")
    })
    public JsonObject listPlan(Integer objectType, HttpServletRequest request, Integer year) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.listPlan(objectType, year, user.getPositionId(), user.getOrgId()));
    }

    /**
     * Returns each distinct plan year once, newest first, read straight from the mapper with no
     * user scoping.
     */
    @Override
    @GetMapping("/getYear")
    @ApiOperation("获得有数据的年份(移动端)")
    @ModelOperate(group = "2")
    public JsonObject getYear() {
        MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper();
        // Selecting and grouping by year alone returns one partial AchievementsPlan per year with
        // only that column set; rows in 2022, 2023 and 2023 give [2023, 2022].
        wrapper.select(AchievementsPlan::getYear).groupBy(AchievementsPlan::getYear).orderByDesc(AchievementsPlan::getYear);
        List<AchievementsPlan> list = achievementsPlanService.getBaseMapper().selectList(wrapper);
        List<Integer> result = list.stream().map(AchievementsPlan::getYear).collect(Collectors.toList());
        return new JsonSuccessObject(result);
    }

    /**
     * Plans for one time slot, given by cycle type, time description and year; the whole LoginUser
     * is passed on rather than just its position id.
     */
    @Override
    @GetMapping("/getByTime")
    @ApiOperation("根据时间周期查询绩效计划(移动端)")
    @ModelOperate(group = "2")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")
    })
    public JsonObject getByTime(HttpServletRequest request, Integer cycleTimeType, Integer timeDescribe, Integer year) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.getByTime(cycleTimeType, timeDescribe, year, user));
    }

    /**
     * Returns the raw ApprovalPlanModel list without the per-object summary that listplanApproval
     * builds from the same service call.
     */
    @Override
    @GetMapping("/listPlanByApproval")
    @ApiOperation("绩效计划审批列表(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year",  value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType",  value = "对象类型(1个人 2组织)", paramType = "query"),
            @ApiImplicitParam(name = "objectId",  value = "对象ID", paramType = "query"),
            @ApiImplicitParam(name = "current",  value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "size",  value = "页面条数", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listPlanByApproval(@ApiIgnore Page page, HttpServletRequest request, @ApiIgnore AchievementsPlanCondition condition) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        condition.setUserId(loginUser.getPositionId());
        condition.setPosition(loginUser.getPositionId());
        List<ApprovalPlanModel> approvalPlanModels = achievementsPlanService.listPlanByApproval(condition);
        // Paging happens on the fully fetched list, so the page's current and size values only
        // choose which objects are returned.
        return new JsonPageObject(PageUtils.splitList(approvalPlanModels,page));
    }

    @Override
    @GetMapping("/{id}")
    @ApiOperation("查看绩效计划(移动端)")
    @ModelOperate(group = "2")
    public JsonObject getAchievementsPlan(HttpServletRequest request, @PathVariable("id") String id) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.getPlanById(id, user.getPositionId()));
    }

    /**
     * Approves or rejects one plan, recording the opinion and the acting user.
     */
    @Override
    @GetMapping("/updatePlanState")
    @ApiOperation("修改状态(通过或驳回)(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planId", value = "绩效计划Id", required = true),
            @ApiImplicitParam(name = "pass", value = "是否通过", required = true),
            @ApiImplicitParam(name = "handleOpinion", value = "意见"),
    })
    @ModelOperate(group = "2")
    public JsonObject updatePlanState(HttpServletRequest request, String planId, boolean pass, String handleOpinion) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        // checkWeight runs before the state change; if it throws, updatePlanState is never called
        // and the plan keeps its state.
        achievementsPlanService.checkWeight(planId);
        achievementsPlanService.updatePlanState(planId, pass, handleOpinion, user);
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * One row per object listing only its plans whose sunCount differs from approvedCount, newest
     * time slot first, with their number as the agent count.
     */
    @GetMapping("/listAssessAuditFloor")
    @ApiOperation("绩效审批二级页面(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year",  value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType",  value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "current",  value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "size",  value = "页面条数", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listAssessAudit(@ApiIgnore Page page, HttpServletRequest request, @RequestParam Integer year, @RequestParam Integer objectType) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        List<AssessAuditModel> assessAuditModels = achievementsPlanService.listAssessAudit(loginUser.getPositionId(), year, objectType);
        List<MobileAchievementsPlanModel> models = new ArrayList<>();
        assessAuditModels.forEach(item -> {
            // Month, season and year entries are pooled before filtering, so the count spans all
            // three cycles.
            List<DetailedAssessAuditModel> plans = new ArrayList<>();
            plans.addAll(item.getMonthList());
            plans.addAll(item.getSeasonList());
            plans.addAll(item.getYearList());
            MobileAchievementsPlanModel model = new MobileAchievementsPlanModel();
            // A plan stays only while the two counts differ: 5 of 5 approved drops out, 5 with 3
            // approved stays; equals is called on sunCount, so a null there fails.
            plans = plans.stream().filter(plan -> !plan.getSunCount().equals(plan.getApprovedCount())).collect(Collectors.toList());
            if (!plans.isEmpty()) {
                // Remaining plans are sorted by timeDescribe descending and the whole list, not a
                // single plan, goes to setPropertys; timeDescribe is read as an int, so a null
                // value fails the sort.
                model.setPropertys(plans.stream().sorted(Comparator.comparingInt(DetailedAssessAuditModel::getTimeDescribe).reversed()).collect(Collectors.toList()));
            }
            model.setObjectId(item.getObjectId());
            model.setObjectName(item.getObjectName());
            // Taken from the filtered list, so an object whose plans are all fully approved still
            // appears, with 0 and no properties.
            model.setAgentCount(plans.size());
            model.setObjectType(item.getObjectType());
            models.add(model);
        });
        // Paged in memory like listplanApproval, but wrapped in JsonSuccessObject instead of
        // JsonPageObject.
        return new JsonSuccessObject(PageUtils.splitList(models, page));
    }

    /**
     * Picks the single assessment-approval group for objectId out of the caller's groups for that
     * year and type.
     */
    @GetMapping("/listUserAssessAudit")
    @ApiOperation("绩效审批列表(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year",  value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType",  value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "objectId",  value = "用户id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listMyAssessAudit(HttpServletRequest request, @RequestParam Integer year, @RequestParam Integer objectType, @RequestParam String objectId) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        List<AssessAuditModel> assessAuditModels = achievementsPlanService.listAssessAudit(loginUser.getPositionId(), year, objectType);
        // Matching calls equals on each group's objectId, so a group with a null objectId would
        // fail here.
        Optional<AssessAuditModel> first = assessAuditModels.stream().filter(item -> item.getObjectId().equals(objectId)).findFirst();
        if (first.isPresent()) {
            return new JsonSuccessObject(first.get());
        }
        // With no match, a bare model holding only objectId and objectType is returned, so the
        // client always gets an object.
        AssessAuditModel assessAuditModel = new AssessAuditModel();
        assessAuditModel.setObjectId(objectId);
        assessAuditModel.setObjectType(objectType);
        return new JsonSuccessObject(assessAuditModel);
    }

    /**
     * Detail view for one plan name and object within the caller's assessment approvals for the
     * year and type.
     */
    @Override
    @GetMapping("/listAssessAuditDetailed")
    @ApiOperation("绩效审批详情(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year",  value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType",  value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "planName",  value = "计划名称", paramType = "query"),
            @ApiImplicitParam(name = "objectId",  value = "对象id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listAssessAuditDetailed(HttpServletRequest request, @RequestParam Integer year, @RequestParam Integer objectType, @RequestParam String planName, @RequestParam String objectId) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(achievementsPlanService.listAssessAuditDetailed(loginUser.getPositionId(), year, objectType, planName, objectId));
    }

    /**
     * Approves all listed plan ids as the current user in one service call and answers with an
     * empty success object.
     */
    @Override
    @PostMapping("/assessAllPass")
    @ApiOperation("绩效审批-全部通过(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planIds", value = "绩效计划ids", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group = "2")
    public JsonObject assessAllPass(HttpServletRequest request, String[] planIds) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        achievementsPlanService.assessAllPass(planIds, loginUser);
        return new JsonSuccessObject();
    }
}
