/*
 * Serves the mobile endpoints for performance appeals: listing the caller's appeals, viewing one,
 * confirming a reply, launching a new appeal and fetching a plan's assessment result. Every
 * handler that needs the caller gets the logged-in user from the request and uses that user's
 * position id for queries, ownership checks and new appeals. The list handler pages appeals
 * through TaskAppealService, then loads the referenced plans and users in batches and fills in
 * display names in memory. The launch and result handlers find the plan for a period through
 * AchievementsPlanService.getByTime and use only the first match. Three handlers override those of
 * the parent controller and map them under the mobile path.
 */
package com.telrifen.pd.jx.module.consumer.appeal.mobile;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppeal;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealQuery;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealService;
import com.telrifen.pd.jx.module.consumer.appeal.web.TaskAppealController;
import com.telrifen.pd.jx.module.consumer.appeal.web.model.AppealAndAchievementsModel;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 绩效申诉Controller层(移动端)
 */
@RestController
@RequestMapping("/mobile/taskAppeal")
@SwaggerGroup
@Api(tags = "绩效申诉(移动端)")
@ModelResource("APP绩效申诉")
public class MobileTaskAppealController extends TaskAppealController {

	@Autowired
	private TaskAppealService taskAppealService;

	@Autowired
	private LoginRequestService loginRequestService;

	@Autowired
	private AchievementsPlanService achievementsPlanService;

	@Autowired
	private AssessResultService assessResultService;

	/**
	 * Looks up users by position id and is used here only to resolve display names for appeal and
	 * accept users.
	 */
	@Autowired
	private BizUserService userSerivce;


	@Override
	@GetMapping("/listUserApperal")
	@ApiOperation("个人申诉列表(移动端)")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "size",value = "每页显示条数，默认 10",paramType = "query"),
			@ApiImplicitParam(name = "current",value = "当前页",paramType = "query"),
			@ApiImplicitParam(name = "year",value = "年份",paramType = "query"),
			@ApiImplicitParam(name = "objectType",value = "绩效类型",paramType = "query")
	})
	@ModelOperate(group = "2")
	public JsonObject listUserApperal(@ApiIgnore Page page, HttpServletRequest request ,@ApiIgnore TaskAppealQuery query){
        // The position id from the login replaces any positionid bound from the request into the
        // query, so the page holds only the caller's appeals.
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        // 查询个人申诉
        query.setPositionid(loginUser.getPositionId());
        // 查询
        IPage<TaskAppeal> page1 = taskAppealService.page(page, query);
        List<TaskAppeal> taskAppeals = page1.getRecords();
        // Returning early on an empty page skips the plan and user lookups, which would otherwise
        // run with empty id lists.
        if(taskAppeals.isEmpty()) {
            return new JsonPageObject(page1);
        }
        // 设置绩效计划名称
        // 绩效计划
        List<AchievementsPlan> achievementsPlans = achievementsPlanService
                .listByIds(taskAppeals.stream().map(TaskAppeal::getAchievementsPlanId).collect(Collectors.toList()))
                .stream().collect(Collectors.toList());
        // Appeal user and accept user position ids go into one list, so a single
        // listUserByPositions call covers both roles.
        List<String> userIds = taskAppeals.stream().map(TaskAppeal::getAppealUser).collect(Collectors.toList());
        userIds.addAll(taskAppeals.stream().map(TaskAppeal::getAcceptUser).collect(Collectors.toList()));
        // 设置处理用户和申诉用户名称
        List<BizUser> userList = userSerivce.listUserByPositions(userIds.toArray(new String[0]));
        taskAppeals.forEach(item -> {
            // Each appeal's plan id must be among the loaded plans; otherwise get() throws
            // NoSuchElementException and the whole request fails.
            AchievementsPlan achievementsPlan = achievementsPlans.stream()
                    .filter(x -> x.getAchievementsPlanId().equals(item.getAchievementsPlanId()))
                    .findFirst().get();
            int cycleTime = achievementsPlan.getCycleTimeType();
            String jxName = "";
            // A plan with cycleTimeType 1 keeps its bare name, and any other type gets a year
            // prefix, so year Y with plan name N gives "Y年N".
            if (cycleTime == 1) {
                jxName = achievementsPlan.getPlanName();
            } else {
                jxName = achievementsPlan.getYear() + "年" + achievementsPlan.getPlanName();
            }
            item.setAchievementsPlanName(jxName);
            // The accept user may be unset, so its name is looked up only when present. The appeal
            // user is looked up every time and must be in userList, or get() throws.
            if (StringUtils.checkValNotNull(item.getAcceptUser())) {
                item.setAcceptUserName(userList.stream()
                        .filter(user -> user.getPositionId().equals(item.getAcceptUser())).findFirst()
                        .get().getName());
            }
            item.setAppealUserName(userList.stream()
                    .filter(user -> user.getPositionId().equals(item.getAppealUser())).findFirst().get()
                    .getName());
        });

        // The list was changed in place above; setting it back returns the same page with plan and
        // user names filled in.
        page1.setRecords(taskAppeals);
		return new JsonPageObject(page1);
	}

	@Override
	@GetMapping("/showAppealinfo")
	@ApiOperation("查看申诉详情(移动端)")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "appealId",value = "申诉id",paramType = "query"),
			@ApiImplicitParam(name = "planId",value = "计划id",paramType = "query"),
	})
	@ModelOperate(group = "2")
	public JsonObject showAppealinfo(String appealId, String planId, HttpServletRequest request){
		LoginUser currentUser = loginRequestService.getCurrentUser(request);
		// The service builds the detail from the appeal id, the plan id and the caller's position
		// id.
		AppealAndAchievementsModel appealAndAchievementsModel = taskAppealService.getAppealAndAchievementsModel(appealId, planId, currentUser.getPositionId());
		return new JsonSuccessObject(appealAndAchievementsModel);
	}

	@Override
	@PostMapping("/appealComfirm")
	@ApiOperation("确认申诉(移动端)")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "taskAppealId",value = "申诉id",paramType = "query"),
			@ApiImplicitParam(name = "oneselfOpinion",value = "本人意见",paramType = "query"),
			@ApiImplicitParam(name = "isOneselfAgree",value = "本人是否同意",paramType = "query")
	})
	@ModelOperate(group = "2")
	public JsonObject confirmFeedback(HttpServletRequest request, @ApiIgnore TaskAppeal taskAppeal){
		// Loads the stored appeal so its appeal user can be compared with the caller; a mismatch
		// returns an error before any update.
		TaskAppeal appeal = taskAppealService.getById(taskAppeal.getTaskAppealId());
		if (appeal != null && !appeal.getAppealUser().equals(loginRequestService.getCurrentUser(request).getPositionId())) {
			return new JsonErrorObject("只能确认本人的申诉");
		}
		// State 5 marks the appeal as confirmed, and the reply time is set from the server clock.
		taskAppeal.setAppealState(5);//确认状态
		taskAppeal.setReplyTime(LocalDateTime.now());
		// The update writes the object bound from the request, so the opinion and agreement fields
		// sent by the client are stored together with the new state and time.
		taskAppealService.updateById(taskAppeal,taskAppeal.getTaskAppealId());
		return new JsonSuccessObject();
	}

	/**
	 * 个人申诉
	 */
	@PostMapping("/launchAppealMobile")
	@ApiOperation("发起绩效申诉(移动端)")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "cycleTimeType",value = "时间周期类型",paramType = "query"),
			@ApiImplicitParam(name = "timeDescribe",value = "时间描述",paramType = "query"),
			@ApiImplicitParam(name = "year",value = "年份",paramType = "query"),
			@ApiImplicitParam(name = "appealCause",value = "申诉事由",paramType = "query"),
	})
	@ModelOperate(group = "2")
	public JsonObject addTaskAppeal(HttpServletRequest request, Integer cycleTimeType, Integer timeDescribe
			, Integer year,
									@ApiIgnore TaskAppeal taskAppeal){
		LoginUser user = loginRequestService.getCurrentUser(request);// 用户登录信息
		// Finds the caller's plans for the given cycle type, time description and year. An empty
		// result throws, and otherwise the first plan's id is attached to the appeal.
		List<PlanModel> planModel = achievementsPlanService.getByTime(cycleTimeType, timeDescribe, year, user);
		if(planModel.isEmpty()){
			throw new RuntimeException("当前范围没有计划");
		}
		taskAppeal.setAchievementsPlanId(planModel.get(0).getPlan().getAchievementsPlanId());
		// The caller's position id is passed with the appeal, so the client does not choose who
		// the appeal belongs to.
		taskAppealService.launchAppeal(user.getPositionId(),taskAppeal);
		return new JsonSuccessObject();
	}

	/**
	 * 获取当前用户在指定时间范围内的绩效计划结果
	 */
	@PostMapping("/getPlanResult")
	@ApiOperation("获得绩效计划结果(移动端)")
	@ApiImplicitParams({
			@ApiImplicitParam(name = "cycleTimeType",value = "时间周期类型",paramType = "query"),
			@ApiImplicitParam(name = "timeDescribe",value = "时间描述",paramType = "query"),
			@ApiImplicitParam(name = "year",value = "年份",paramType = "query"),
	})
	@ModelOperate(group = "2")
	public JsonObject getPlanResult(HttpServletRequest request  ,Integer cycleTimeType, Integer timeDescribe
			, Integer year){
		LoginUser currentUser = loginRequestService.getCurrentUser(request);
		List<PlanModel> planModel = achievementsPlanService.getByTime(cycleTimeType, timeDescribe, year, currentUser);
		// A result is fetched only when a plan exists and the assess result service has a result
		// for it. In every other case the handler returns null instead of a JsonObject.
		if(planModel != null && !planModel.isEmpty()){
			AssessResult byPlanId = assessResultService.getByPlanId(planModel.get(0).getPlan().getAchievementsPlanId());
			if(byPlanId == null){
				return null;
			}
			// getResultByPlanId is scoped to the first plan and the caller's position id, so only
			// the caller's own result is returned.
			return new JsonSuccessObject(assessResultService.getResultByPlanId(planModel.get(0).getPlan().getAchievementsPlanId(),currentUser.getPositionId()));
		}
		return null;
	}

}
