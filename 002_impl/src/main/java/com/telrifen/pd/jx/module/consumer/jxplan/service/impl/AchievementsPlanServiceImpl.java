/*
 * Implements the service behind performance plans: it queries plan rows, assembles plans with
 * their groups, tasks, people and organizations into view models, and drives layered approval of
 * both the plan itself (examine type 1) and its assessment result (examine type 2). Approval state
 * is spread over three records that move together: the plan's audit state, the PlanExamine row's
 * round, current layer and state, and one ExamineHistory row appended per action. Notifications go
 * to the users holding the next approver's position. Most read methods load related rows in bulk
 * by id lists and join them in memory with stream filters, where findFirst().get() throws
 * NoSuchElementException if a related row is missing. Several report methods list the people who
 * still owe an action for one year, period, cycle type and object type.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.domain.todo.entity.valueobject.ItemState;
import com.belvefen.kduck.domain.todo.entity.valueobject.ProcessUser;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.todo.entity.BusinessTodoItem;
import com.belvefen.kduck.module.todo.service.BusinessTodoItemService;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.service.ValueMap;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizOrg;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelWayService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.pd.jx.module.consumer.Index.web.model.HistoryScoreModel;
import com.telrifen.pd.jx.module.consumer.Index.web.model.PlanAndTaskModel;
import com.telrifen.pd.jx.module.consumer.Index.web.model.TeamTaskModel;
import com.telrifen.pd.jx.module.consumer.analyze.web.PlanScoreStatModel;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModify;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModifyService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.dao.AchievementsPlanDao;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.OpenDateDetailedService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.ApprovalPlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.AssessAuditModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.CycTimeTypeModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.DetailedAssessAuditModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.DetailedPlanScheduleModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.GroupAssessUserBean;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.GroupAssessUserModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanAssessResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanGroupModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanScheduleModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanTimeModel;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistoryService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * <p>
 * 绩效计划 服务实现类
 * </p>
 *
 */
@Service
public class AchievementsPlanServiceImpl extends BaseServiceImpl<AchievementsPlanDao, AchievementsPlan> implements AchievementsPlanService {

    @Autowired
    private DateDetailedService dateDetailedService;
    @Autowired
    private CycleTimeService cycleTimeService;
    @Autowired
    private ObjectGroupService objectGroupService;
    @Autowired
    private IntragroupObjectService intragroupObjectService;
    @Autowired
    private PlanGroupService planGroupService;
    @Autowired
    private PlanTaskService planTaskService;
    /**
     * Examine records per plan, fetched by plan id and examine type (1 or 2 in this class); each
     * holds the layer count (examine number), the current layer, the current round and a state
     * code.
     */
    @Autowired
    private PlanExamineService planExamineService;
    @Autowired
    private ExamineHistoryService examineHistoryService;
    /**
     * Business-side user service: resolves users and organizations, and every user match in this
     * class compares the returned user's position id.
     */
    @Autowired
    private BizUserService userService;
    /**
     * Every OpenDateDetailedService bean in the context; generatePlan picks the one whose time
     * type equals the cycle time's.
     */
    @Autowired
    private List<OpenDateDetailedService> openDateDetailedServices;
    /**
     * Layer tasks of an examine: each ExamineTask carries an order number matched against the
     * examine's current layer, plus the approver position for that layer.
     */
    @Autowired
    private ExamineTaskService examineTaskService;
    /**
     * Assessment results per plan, read for total score, level, coefficient, publish state and
     * state.
     */
    @Autowired
    private AssessResultService assessResultService;
    @Autowired
    private AssessResultModifyService assessResultModifyService;
    @Autowired
    private AssessRecordService assessRecordService;
    /**
     * Group scorers per plan group, read for scorer position, scorer user, score state and owning
     * plan id.
     */
    @Autowired
    private GroupAssessUserService groupAssessUserService;
    /**
     * Supplies rule name and value pairs by rule code; packPreAddData turns them into the labels
     * used by getAssessPlan.
     */
    @Autowired
    private GlobalConfigService globalConfigService;
    /**
     * Sends templated notifications; every call here passes a template code, recipient user ids, a
     * parameter map with keys such as time, username or number, and true.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;
    /**
     * Maps position ids to the user ids that hold them; every notification in this class finds its
     * recipients through it.
     */
    @Autowired
    private KPositionUserService kPositionUserService;
    /**
     * Platform user service, used only by listEvaluationProcess to name completed scorers by user
     * id rather than by position id.
     */
    @Autowired
    private UserService baseUserService;
    @Autowired
    private LevelComputePlanService levelComputePlanService;
    @Autowired
    private AssessLevelWayService assessLevelWayService;
    @Autowired
    private BusinessTodoItemService businessTodoItemService;

    /**
     * Turns an AchievementsPlanCondition into equality and IN criteria, skipping each criterion
     * whose value is null, an empty string or an empty list. Example: a condition with only a year
     * and object type 1 yields two equality criteria and nothing else. The condition's userId is
     * matched against the plan's object id, so callers put a position id there. Rows are ordered
     * by cycle time type, then time describe.
     */
    @Override
    protected Wrapper<AchievementsPlan> buildListWrapper(QueryCondition condition) {
	// A null condition falls back to the base wrapper; any non-null condition must be an
	// AchievementsPlanCondition, or the cast throws ClassCastException.
	if (condition == null) {
	    return super.buildListWrapper(condition);
	}
	AchievementsPlanCondition c = (AchievementsPlanCondition) condition;
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq((c.getUserId() != null) && !"".equals(c.getUserId()), AchievementsPlan::getObjectId, c.getUserId())
		.eq(c.getObjectType() != null, AchievementsPlan::getObjectType, c.getObjectType())
		.eq(c.getYear() != null, AchievementsPlan::getYear, c.getYear())
		.eq(c.getOrganizationId() != null, AchievementsPlan::getOrganizationId, c.getOrganizationId())
		.eq(c.getCycleTimeType() != null, AchievementsPlan::getCycleTimeType, c.getCycleTimeType())
		.eq((c.getTimeDescribe() != null) && !"".equals(c.getTimeDescribe()), AchievementsPlan::getTimeDescribe, c.getTimeDescribe())
		.in((c.getAchievementsPlanIds() != null) && !c.getAchievementsPlanIds().isEmpty(), AchievementsPlan::getAchievementsPlanId, c.getAchievementsPlanIds())
		.eq((c.getPlanDateDetailedId() != null) && !"".equals(c.getPlanDateDetailedId()), AchievementsPlan::getPlanDateDetailedId, c.getPlanDateDetailedId())
		.eq((c.getAssessDateDetailedId() != null) && !"".equals(c.getAssessDateDetailedId()), AchievementsPlan::getAssessDateDetailedId, c.getAssessDateDetailedId())
		.in((c.getPlanDateDetailedIds() != null) && !c.getPlanDateDetailedIds().isEmpty(), AchievementsPlan::getPlanDateDetailedId, c.getPlanDateDetailedIds())
		.orderByAsc(AchievementsPlan::getCycleTimeType)
		.orderByAsc(AchievementsPlan::getTimeDescribe);
	return wrapper;
    }

    /**
     * Resolves the chain date detail, cycle time, object group and its members, then hands
     * creation to the OpenDateDetailedService whose time type equals the cycle time's. A null
     * lookup makes the next getter throw NullPointerException, and when no service matches, get()
     * throws NoSuchElementException.
     */
    @Override
    public void generatePlan(String dateDetailedId, String userId) {
	DateDetailed dateDetailed = dateDetailedService.getById(dateDetailedId);
	CycleTime cycleTime = cycleTimeService.getById(dateDetailed.getCycleTimeId());
	ObjectGroup objectGroup = objectGroupService.getById(cycleTime.getObjectGroupId());
	List<IntragroupObject> objectList = intragroupObjectService.listByObjectGroupId(cycleTime.getObjectGroupId());
	openDateDetailedServices.stream().filter(openService -> openService.getTimeDeType().equals(cycleTime.getTimeDeType())).findFirst().get()
		.generatePortalData(dateDetailed, cycleTime, objectGroup, objectList, userId);
    }

    /**
     * Builds the full plan view: the plan, its type 1 and type 2 groups each with its tasks, and
     * display names for people and organizations. All users (task creators, persons liable and the
     * plan's object) are fetched in one call and all orgs in another, then joined in memory by
     * position id or org id.
     */
    @Override
    public PlanModel getPlanById(String planId) {
	PlanModel planModel = new PlanModel();
	AchievementsPlan plan = getById(planId);
	List<PlanGroupModel> planGroupList = new ArrayList<>();
	List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(planId);
	// Groups of any other type are dropped here, so their tasks are neither loaded nor shown.
	groupList = groupList.stream().filter(item -> (item.getGroupType() == 1) || (item.getGroupType() == 2)).collect(Collectors.toList());
	List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
	List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupIds);
	// User ids may repeat and are passed as they are; org ids below are de-duplicated before the
	// lookup.
	List<String> userIds = taskList.stream().map(PlanTask::getCreateUser).collect(Collectors.toList());
	userIds.addAll(taskList.stream().map(PlanTask::getPersonLiable).collect(Collectors.toList()));
	userIds.add(plan.getObjectId());
	List<BizUser> userList = userService.listUser(userIds.toArray(new String[userIds.size()]));
	List<String> orgIds = taskList.stream().map(PlanTask::getPersonOrgId).collect(Collectors.toList());
	orgIds.add(plan.getOrganizationId());
	List<BizOrg> orgList = userService.listOrg(orgIds.stream().distinct().toArray(String[]::new));
	taskList.forEach(task -> {
	    // Creator and person liable must each match a returned user, or get() throws; a person org
	    // that is not found only leaves the org name null.
	    task.setCreateUserName(userList.stream().filter(user -> user.getPositionId().equals(task.getCreateUser())).findFirst().get().getName());
	    task.setPersonLiableName(userList.stream().filter(user -> user.getPositionId().equals(task.getPersonLiable())).findFirst().get().getName());
	    Optional<BizOrg> first2 = orgList.stream().filter(org -> org.getOrgId().equals(task.getPersonOrgId())).findFirst();
	    task.setPersonOrgName(first2.map(Organization::getOrgName).orElse(null));
	});
	groupList.forEach(group -> {
	    PlanGroupModel groupModel = new PlanGroupModel();
	    groupModel.setPlanGroup(group);
	    groupModel.setTaskList(taskList.stream().filter(task -> task.getPlanGroupId().equals(group.getPlanGroupId())).collect(Collectors.toList()));
	    planGroupList.add(groupModel);
	});
	// The plan's org name may stay null, but the plan's object position must match a returned
	// user, or get() throws.
	Optional<BizOrg> first = orgList.stream().filter(item -> item.getOrgId().equals(plan.getOrganizationId())).findFirst();
	plan.setOrgName(first.map(Organization::getOrgName).orElse(null));
	BizUser bizUser = userList.stream().filter(item -> item.getPositionId().equals(plan.getObjectId())).findFirst().get();
	plan.setUserName(bizUser.getName());
	String postName = bizUser.getPostName();
	// When the office type is set and is not 1, a fixed suffix is appended to the post name; a
	// null office type leaves the name unchanged.
	if ((bizUser.getOfficeType() != null) && (bizUser.getOfficeType() != 1)) {
	    postName = postName + "（兼）";
	}
	plan.setPostName(postName);
	plan.setHeadSculpture(bizUser.getHeadSculpture());
	planModel.setPlan(plan);
	planModel.setPlanGroupList(planGroupList);
	// The complete name is user name, a connector, then for cycle types other than 1 the year with
	// its unit, then the plan name and a fixed closing word. Example: cycle type 2 puts the year
	// text before the plan name, while type 1 uses the plan name alone.
	StringBuilder builder = new StringBuilder(plan.getUserName() + "的");
	if (plan.getCycleTimeType() == 1) {
	    builder.append(plan.getPlanName());
	} else {
	    builder.append(plan.getYear() + "年");
	    builder.append(plan.getPlanName());
	}
	builder.append("计划");
	planModel.setPlanCompleteName(builder.toString());
	return planModel;
    }

    @Override
    @Transactional
    public void submitExamine(String planId, LoginUser user) {
	AchievementsPlan plan = new AchievementsPlan();
	plan.setPlanAuditState(2);
	// A new entity carrying only the audit state is written here; the plan is read again below for
	// the fields the message needs.
	updateById(plan, planId);
	PlanExamine planExamine = planExamineService.getByPlanId(planId, 1);
	// An examine number of 0 means no approver layers; the assertion throws
	// IllegalArgumentException, a runtime exception, so the audit state update above is rolled
	// back.
	Assert.isTrue(planExamine.getExamineNumber() != 0, "该绩效无审批人，提交失败");
	// Each submission increments the round, so history rows of an earlier rejected round stay
	// apart from the new one: a plan in round n goes to round n + 1.
	planExamine.setCurrentRound(planExamine.getCurrentRound() + 1);
	planExamine.setCurrentExamineLayer(1);
	planExamine.setExamineState(2);
	planExamineService.updateById(planExamine, planExamine.getPlanExamineId());
	Map<String, String> paramMap = new HashMap<>();
	AchievementsPlan achievementsPlan = getById(planId);
	// The time text depends on the cycle type: 1 uses the time describe alone, 2 and 3 join year
	// and time describe with different units, and any other type leaves time unset.
	switch (achievementsPlan.getCycleTimeType()) {
	case 1:
	    paramMap.put("time", achievementsPlan.getTimeDescribe() + "年度");
	    break;
	case 2:
	    paramMap.put("time", achievementsPlan.getYear() + "年" + achievementsPlan.getTimeDescribe() + "季度");
	    break;
	case 3:
	    paramMap.put("time", achievementsPlan.getYear() + "年" + achievementsPlan.getTimeDescribe() + "月");
	    break;
	}
	// Username is added only when some user holds the plan's object position; the first user
	// returned is used.
	List<BizUser> userList = userService.listUserByPositions(new String[] { achievementsPlan.getObjectId() });
	if (!userList.isEmpty()) {
	    paramMap.put("username", userList.get(0).getName());
	}
	// The layer 1 task gives the approver position to notify; a null task makes the next call
	// throw.
	ExamineTask examineTask = examineTaskService.getByOrderNum(planExamine.getPlanExamineId(), 1);
	List<String> userIds = kPositionUserService.listByIds(new String[] { examineTask.getExaminePosition() }).stream().map(PositionUser::getUserId).collect(Collectors.toList());
	// The template depends on whether this examine already has history rows: none means a first
	// submission, any means a resubmission. The check runs before this call's own history row is
	// saved below, so moving the save earlier would always pick the second template.
	if (!userIds.isEmpty()) {
	    List<ExamineHistory> historyList = examineHistoryService.listByPlanExamineId(planExamine.getPlanExamineId());
	    if (historyList.isEmpty()) {
		messageSenderFactoryBean.sendMessage("jhsptx", userIds.toArray(new String[0]), paramMap, true);
	    } else {
		messageSenderFactoryBean.sendMessage("jhxgtx", userIds.toArray(new String[0]), paramMap, true);
	    }
	}
	// The submission is recorded with order number 0, below every approver layer, and handle code
	// 2.
	ExamineHistory history = new ExamineHistory();
	history.setCurrentRound(planExamine.getCurrentRound());
	history.setExamineOrderNum(0);
	history.setHandleUser(user.getUserId());
	history.setExamineHandle(2);
	history.setExamineTime(LocalDateTime.now());
	history.setPlanExamineId(planExamine.getPlanExamineId());
	examineHistoryService.save(history);
	String businessId = planId + "JXDB002";
	Map<String, Object> map = ParamMap.create().set("businessId", businessId).set("itemState", ItemState.TODO.getValue()).toMap();
	List<BusinessTodoItem> todoItems = businessTodoItemService.listBusinessTodoItem(map, null);
	String itemId = todoItems.stream().map(BusinessTodoItem::getItemId).findFirst().orElse(null);
	if (itemId != null) {
	    ProcessUser processUser = new ProcessUser(user.getUserId(), user.getName());
	    businessTodoItemService.completeTodoByBizIds(businessId, processUser);
	}

    }

    /**
     * Applies one approver's decision to the type 1 examine at its current layer. A pass at the
     * last layer ends approval: plan audit state 4, examine state 4, plan task states updated and
     * the plan's object position notified. A pass below the last layer advances one layer and
     * notifies the next approver. A reject sets plan audit state 3, resets the layer to 0 and
     * notifies the object position. One history row is appended in every case.
     */
    @Override
    @Transactional
    public void updatePlanState(String planId, boolean pass, String handleOpinion, LoginUser user) {
	AchievementsPlan plan = new AchievementsPlan();
	PlanExamine planExamine = planExamineService.getByPlanId(planId, 1);
	// The task is read before the layer can change, so the history row records the layer on which
	// the decision was made.
	ExamineTask examineTask = examineTaskService.getByOrderNum(planExamine.getPlanExamineId(), planExamine.getCurrentExamineLayer());
	ExamineHistory history = new ExamineHistory();
	history.setHandleUser(user.getUserId());
	history.setExamineTime(LocalDateTime.now());
	history.setHandleOpinion(handleOpinion);
	history.setExamineOrderNum(examineTask.getExamineOrderNum());
	history.setLevelName(examineTask.getLevelName());
	history.setCurrentRound(planExamine.getCurrentRound());
	Map<String, String> paramMap = new HashMap<>();
	AchievementsPlan achievementsPlan = getById(planId);
	switch (achievementsPlan.getCycleTimeType()) {
	case 1:
	    paramMap.put("time", achievementsPlan.getTimeDescribe() + "年度");
	    break;
	case 2:
	    paramMap.put("time", achievementsPlan.getYear() + "年" + achievementsPlan.getTimeDescribe() + "季度");
	    break;
	case 3:
	    paramMap.put("time", achievementsPlan.getYear() + "年" + achievementsPlan.getTimeDescribe() + "月");
	    break;
	}
	if (pass) {
	    // Example: with examine number 3, a pass at layer 2 moves to layer 3 and notifies layer
	    // 3's approvers; a pass at layer 3 completes approval.
	    if (planExamine.getExamineNumber() == planExamine.getCurrentExamineLayer()) {
		plan.setPlanAuditState(4);
		planExamine.setExamineState(4);
		history.setExamineHandle(4);
		// Plan task states change only in this branch, once the last layer passes.
		planTaskService.updateTaskStateByPlanId(planId, 1, 1, user.getUserId());
		updateById(plan, planId);
		List<String> userIds = kPositionUserService.listByIds(new String[] { achievementsPlan.getObjectId() }).stream().map(PositionUser::getUserId).collect(Collectors.toList());
		if (!userIds.isEmpty()) {
		    messageSenderFactoryBean.sendMessage("jhspjg", userIds.toArray(new String[0]), paramMap, true);
		}
	    } else if (planExamine.getExamineNumber() > planExamine.getCurrentExamineLayer()) {
		planExamine.setExamineState(2);
		planExamine.setCurrentExamineLayer(planExamine.getCurrentExamineLayer() + 1);
		history.setExamineHandle(4);
		List<BizUser> userList = userService.listUserByPositions(new String[] { achievementsPlan.getObjectId() });
		if (!userList.isEmpty()) {
		    paramMap.put("username", userList.get(0).getName());
		}
		ExamineTask eTask = examineTaskService.getByOrderNum(planExamine.getPlanExamineId(), planExamine.getCurrentExamineLayer());
		List<String> userIds = kPositionUserService.listByIds(new String[] { eTask.getExaminePosition() }).stream().map(PositionUser::getUserId).collect(Collectors.toList());
		if (!userIds.isEmpty()) {
		    messageSenderFactoryBean.sendMessage("jhspgctx", userIds.toArray(new String[0]), paramMap, true);
		}
	    }
	} else {
	    plan.setPlanAuditState(3);
	    // The layer drops to 0; the next submitExamine restarts at layer 1 in a new round.
	    planExamine.setCurrentExamineLayer(0);
	    planExamine.setExamineState(3);
	    history.setExamineHandle(3);
	    updateById(plan, planId);
	    List<String> userIds = kPositionUserService.listByIds(new String[] { achievementsPlan.getObjectId() }).stream().map(PositionUser::getUserId).collect(Collectors.toList());
	    if (!userIds.isEmpty()) {
		messageSenderFactoryBean.sendMessage("jhbhtx", userIds.toArray(new String[0]), paramMap, true);
	    }
	}
	// The examine row is saved after the branch, in the same transaction as the history row, so
	// its layer and state and the history entry are written together.
	planExamineService.updateById(planExamine, planExamine.getPlanExamineId());
	history.setPlanExamineId(planExamine.getPlanExamineId());
	examineHistoryService.save(history);
    }

    /**
     * Loads the current user's plans for one cycle type, period and year, matched on the user's
     * position id, and expands each through getPlanById with that position so pending approval
     * flags get set. Returns null, not an empty list, when nothing matches.
     */
    @Override
    public List<PlanModel> getByTime(Integer cycleTimeType, Integer timeDescribe, Integer year, LoginUser user) {
	AchievementsPlanCondition condition = new AchievementsPlanCondition();
	condition.setUserId(user.getPositionId());
	condition.setCycleTimeType(cycleTimeType);
	condition.setTimeDescribe(timeDescribe);
	condition.setYear(year);
	List<AchievementsPlan> list = list(condition);
	if (list.isEmpty()) {
	    return null;
	}
	List<PlanModel> modelList = new ArrayList<>();
	list.forEach(item -> modelList.add(getPlanById(item.getAchievementsPlanId(), user.getPositionId())));
	return modelList;
    }

    /**
     * Groups the plans on which the given position has approval history, for one year, into one
     * model per person or per organization. Person plans (object type 1) are keyed by object
     * position id and org plans (type 2) by organization id; users and orgs are each fetched in
     * one call.
     */
    @Override
    public List<ApprovalPlanModel> listPlanByApproval(AchievementsPlanCondition condition) {
	//查询出当前用户负责审批的所有的计划
	List<AchievementsPlan> planList = examineHistoryService.listByPosition(condition.getPosition());
	// equals is called on the plan's year, so a null condition year filters out every plan.
	planList = planList.stream().filter(plan -> plan.getYear().equals(condition.getYear())).collect(Collectors.toList());
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<ApprovalPlanModel> modelList = new ArrayList<>();
	// Sets remove repeated ids, so a person with several plans gives one lookup entry and one
	// model.
	Set<String> userIds = planList.stream().filter(plan -> plan.getObjectType() == 1).map(AchievementsPlan::getObjectId).collect(Collectors.toSet());
	List<BizUser> userList = Collections.emptyList();
	if (!userIds.isEmpty()) {
	    userList = userService.listUser(userIds.toArray(new String[userIds.size()]));
	}
	Set<String> orgIds = planList.stream().filter(plan -> plan.getObjectType() == 2).map(AchievementsPlan::getOrganizationId).collect(Collectors.toSet());
	List<BizOrg> orgList = Collections.emptyList();
	if (!orgIds.isEmpty()) {
	    orgList = userService.listOrg(orgIds.toArray(new String[orgIds.size()]));
	}
	// A non-blank objectId narrows the user or org list to that one object before models are
	// built. Without it, the object type picks which kind to build; without either, both kinds are
	// built, persons first. A type other than 1 or 2 adds nothing.
	if ((condition.getObjectId() != null) && !"".equals(condition.getObjectId())) {
	    switch (condition.getObjectType()) {
	    case 1:
		List<BizUser> newUserList = userList.stream().filter(user -> user.getPositionId().equals(condition.getObjectId())).collect(Collectors.toList());
		generateModelList(planList, modelList, 1, newUserList);
		break;
	    case 2:
		List<BizOrg> newOrgList = orgList.stream().filter(org -> org.getOrgId().equals(condition.getObjectId())).collect(Collectors.toList());
		generateModelList(planList, modelList, 2, newOrgList);
		break;
	    }
	} else if (condition.getObjectType() != null) {
	    switch (condition.getObjectType()) {
	    case 1:
		generateModelList(planList, modelList, 1, userList);
		break;
	    case 2:
		generateModelList(planList, modelList, 2, orgList);
		break;
	    }
	} else {
	    generateModelList(planList, modelList, 1, userList);
	    generateModelList(planList, modelList, 2, orgList);
	}
	return modelList;
    }

    /**
     * Appends one ApprovalPlanModel per entry of list, cast to BizUser when objectType is 1 or
     * BizOrg when it is 2, and splits that object's plans by cycle type 1, 2 and 3 into year,
     * season and month lists. Persons match plans by object id and orgs by organization id, each
     * only among plans of the same object type. Any other objectType still adds a model carrying
     * just the object type.
     */
    private void generateModelList(List<AchievementsPlan> planList, List<ApprovalPlanModel> modelList, Integer objectType, List<?> list) {
	list.forEach(object -> {
	    ApprovalPlanModel model = new ApprovalPlanModel();
	    switch (objectType) {
	    case 1:
		BizUser user = (BizUser) object;
		List<AchievementsPlan> userPlanList = planList.stream().filter(plan -> plan.getObjectType() == 1).collect(Collectors.toList());
		model.setYearList(userPlanList.stream().filter(plan -> plan.getObjectId().equals(user.getPositionId()) && (plan.getCycleTimeType() == 1)).collect(Collectors.toList()));
		model.setSeasonList(userPlanList.stream().filter(plan -> plan.getObjectId().equals(user.getPositionId()) && (plan.getCycleTimeType() == 2)).collect(Collectors.toList()));
		model.setMonthList(userPlanList.stream().filter(plan -> plan.getObjectId().equals(user.getPositionId()) && (plan.getCycleTimeType() == 3)).collect(Collectors.toList()));
		model.setObjectId(user.getPositionId());
		model.setObjectName(user.getName());
		model.setObjectOrgName(user.getOrgName());
		model.setHeadSculpture(user.getHeadSculpture());
		break;
	    case 2:
		BizOrg org = (BizOrg) object;
		List<AchievementsPlan> orgPlanList = planList.stream().filter(plan -> plan.getObjectType() == 2).collect(Collectors.toList());
		model.setYearList(orgPlanList.stream().filter(plan -> plan.getOrganizationId().equals(org.getOrgId()) && (plan.getCycleTimeType() == 1)).collect(Collectors.toList()));
		model.setSeasonList(orgPlanList.stream().filter(plan -> plan.getOrganizationId().equals(org.getOrgId()) && (plan.getCycleTimeType() == 2)).collect(Collectors.toList()));
		model.setMonthList(orgPlanList.stream().filter(plan -> plan.getOrganizationId().equals(org.getOrgId()) && (plan.getCycleTimeType() == 3)).collect(Collectors.toList()));
		model.setObjectId(org.getOrgId());
		// An org with a parent gets the parent name, the literal text /n and its own name;
		// otherwise its own name alone.
		model.setObjectName((org.getParentOrg() != null) ? org.getParentOrg().getOrgName() + "/n" + org.getOrgName() : org.getOrgName());
		model.setObjectOrgName(org.getOrgName());
		// The org must have a leader, whose head picture stands for the org; a null leader throws
		// NullPointerException.
		model.setHeadSculpture(org.getOrgLeader().getHeadSculpture());
		break;
	    }
	    model.setObjectType(objectType);
	    modelList.add(model);
	});
    }


    /**
     * Checks a plan's weights before approval: group weights, skipping nulls, must sum to exactly
     * 100, and in each type 1 group that has a weight, the task weights must sum to the group
     * weight. Example: groups of 60 and 40 pass the first check, and the 60 group then needs tasks
     * such as 30, 20 and 10. Tasks of task type 1 in those groups also need a target number. Each
     * failure throws IllegalArgumentException with its message.
     */
    @Override
    public void checkWeight(String planId) {
	List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(planId);
	int groupWeight = 0;
	for (PlanGroup group : groupList) {
	    if (group.getWeight() != null) {
		groupWeight = groupWeight + group.getWeight();
	    }
	}
	Assert.isTrue(groupWeight == 100, "该绩效计划下分组权重之和不等于100%，请调整");
	List<String> planGroupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
	List<PlanTask> taskList = planTaskService.listByPlanGroupIds(planGroupIds);
	// Only type 1 groups get the per-task checks; tasks were loaded for all groups and are split
	// per group below.
	groupList = groupList.stream().filter(item -> item.getGroupType() == 1).collect(Collectors.toList());
	groupList.forEach(group -> {
	    if (group.getWeight() != null) {
		List<PlanTask> chilTask = taskList.stream().filter(task -> task.getPlanGroupId().equals(group.getPlanGroupId())).collect(Collectors.toList());
		int taskWeight = 0;
		for (PlanTask task : chilTask) {
		    taskWeight = taskWeight + task.getWeight();
		    if (task.getTaskType() == 1) {
			Assert.isTrue(task.getTargetNumber() != null, task.getTaskName() + "任务没有目标值，无法提交审批");
		    }
		}
		Assert.isTrue(taskWeight == group.getWeight(), group.getPlanGroupName() + "绩效分组下任务权重之和不等于该分组的权重，请调整");
	    }
	});

    }

    /**
     * Returns id to display name for the objects on whose plans the position has approval history,
     * for one object type and year: position id to user name for type 1, org id to org name
     * otherwise. Several plans of one object write the same key, so each object appears once.
     * Returns null when no plan matches, and every id must match a fetched user or org, or get()
     * throws.
     */
    @Override
    public Map<String, String> getManagePosition(String position, Integer year, Integer type) {
	List<AchievementsPlan> planList = examineHistoryService.listByPosition(position);
	planList = planList.stream().filter(plan -> (plan.getObjectType() == type) && plan.getYear().equals(year)).collect(Collectors.toList());
	if (planList.isEmpty()) {
	    return null;
	}
	Map<String, String> map = new HashMap<>();
	if (type == 1) {
	    List<String> userIds = planList.stream().map(AchievementsPlan::getObjectId).collect(Collectors.toList());
	    List<BizUser> userList = userService.listUser(userIds.toArray(new String[userIds.size()]));
	    planList.forEach(plan -> map.put(plan.getObjectId(), userList.stream().filter(user -> user.getPositionId().equals(plan.getObjectId())).findFirst().get().getName()));
	} else {
	    List<String> orgIds = planList.stream().map(AchievementsPlan::getOrganizationId).collect(Collectors.toList());
	    List<BizOrg> orgList = userService.listOrg(orgIds.toArray(new String[orgIds.size()]));
	    planList.forEach(plan -> map.put(plan.getOrganizationId(), orgList.stream().filter(org -> org.getOrgId().equals(plan.getOrganizationId())).findFirst().get().getOrgName()));
	}
	return map;
    }

    /**
     * Builds approval-style models for the plans of one object id in a year: a person model when
     * any of them has object type 1, and one org model per organization found on type 2 plans.
     * userId is matched against the plan's object id through buildListWrapper.
     */
    @Override
    public List<ApprovalPlanModel> listPlan(Integer objectType, Integer year, String userId, String orgId) {
	AchievementsPlanCondition condition = new AchievementsPlanCondition();
	condition.setYear(year);
	condition.setUserId(userId);
	condition.setObjectType(objectType);
	List<AchievementsPlan> planList = list(condition);
	List<ApprovalPlanModel> modelList = new ArrayList<>();
	String[] userIds = { userId };
	List<BizUser> userList = userService.listUser(userIds);
	List<AchievementsPlan> userPlanList = planList.stream().filter(plan -> plan.getObjectType() == 1).collect(Collectors.toList());
	if (!userPlanList.isEmpty()) {
	    generateModelList(planList, modelList, 1, userList);
	}
	List<AchievementsPlan> orgPlanList = planList.stream().filter(plan -> plan.getObjectType() == 2).collect(Collectors.toList());
	Set<String> orgIds = orgPlanList.stream().map(AchievementsPlan::getOrganizationId).collect(Collectors.toSet());
	if (!orgIds.isEmpty()) {
	    List<BizOrg> orgList = userService.listOrg(orgIds.toArray(new String[orgIds.size()]));
	    generateModelList(orgPlanList, modelList, 2, orgList);
	}
	return modelList;
    }

    /**
     * Lists one object's plans split into year, season and month lists. type adds a filter: 1
     * keeps assess open state 0, 3 keeps publish state 1, any other value adds none. objectType 1
     * matches objectId against the plan's object id, 2 against its organization id, and other
     * types match on object type only. Rows are ordered by year, then time describe; null is
     * returned when none match.
     */
    @Override
    public ApprovalPlanModel listByObjectId(String objectId, Integer objectType, Integer year, Integer type) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper.eq(AchievementsPlan::getObjectType, objectType);
	if (type == 1) {
	    wrapper.eq(AchievementsPlan::getAssessOpenState, 0);
	} else if (type == 3) {
	    wrapper.eq(AchievementsPlan::getPublishState, 1);
	}
	if (objectType == 1) {
	    wrapper.eq(AchievementsPlan::getObjectId, objectId);
	} else if (objectType == 2) {
	    wrapper.eq(AchievementsPlan::getOrganizationId, objectId);
	}
	wrapper.orderByAsc(AchievementsPlan::getYear).orderByAsc(AchievementsPlan::getTimeDescribe);
	// The base mapper is queried directly, so buildListWrapper's criteria and ordering do not
	// apply.
	List<AchievementsPlan> planList = this.getBaseMapper().selectList(wrapper);
	if (planList.isEmpty()) {
	    return null;
	}
	ApprovalPlanModel model = new ApprovalPlanModel();
	model.setYearList(planList.stream().filter(plan -> plan.getCycleTimeType().equals(1)).collect(Collectors.toList()));
	model.setSeasonList(planList.stream().filter(plan -> plan.getCycleTimeType().equals(2)).collect(Collectors.toList()));
	model.setMonthList(planList.stream().filter(plan -> plan.getCycleTimeType().equals(3)).collect(Collectors.toList()));
	return model;
    }

    /**
     * Summarizes progress per organization for one year and object type, with year, season and
     * month rows per org, one row per distinct plan name. Type 1 counts plans by plan audit state;
     * any other type uses the overload that also sets a publish flag and counts by assess audit
     * state. Only type 2 also drops plans with assess open state 0.
     */
    @Override
    public List<PlanScheduleModel> listPlanSchedule(Integer year, Integer objectType, Integer type) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getYear, year)
		.orderByAsc(AchievementsPlan::getOrganizationId)
		.orderByAsc(AchievementsPlan::getTimeDescribe);
	if (type == 2) {
	    wrapper.ne(AchievementsPlan::getAssessOpenState, 0);
	}
	List<AchievementsPlan> planList = this.getBaseMapper().selectList(wrapper);
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<PlanScheduleModel> result = new ArrayList<>();
	Set<String> orgIds = planList.stream().map(AchievementsPlan::getOrganizationId).collect(Collectors.toSet());
	List<BizOrg> orgList = userService.listOrg(orgIds.toArray(new String[orgIds.size()]));
	List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()));
	// orgIds is a HashSet, so the order of org rows is not defined, whatever order the query
	// returned.
	orgIds.forEach(orgId -> {
	    // Each org id must come back from listOrg, or get() throws.
	    BizOrg org = orgList.stream().filter(item -> item.getOrgId().equals(orgId)).findFirst().get();
	    PlanScheduleModel planScheduleModel = new PlanScheduleModel();
	    planScheduleModel.setOrgId(orgId);
	    planScheduleModel.setOrgName((org.getParentOrg() != null) ? org.getParentOrg().getOrgName() + "/n" + org.getOrgName() : org.getOrgName());
	    planScheduleModel.setObjectType(objectType);
	    List<AchievementsPlan> list = planList.stream().filter(item -> item.getOrganizationId().equals(orgId)).collect(Collectors.toList());
	    if (type == 1) {
		planScheduleModel.setYearList(generageDetailedPlanScheduleModel(list, orgId, 1, type));
		planScheduleModel.setSeasonList(generageDetailedPlanScheduleModel(list, orgId, 2, type));
		planScheduleModel.setMonthList(generageDetailedPlanScheduleModel(list, orgId, 3, type));
	    } else {
		planScheduleModel.setYearList(generageDetailedPlanScheduleModel(list, resultList, orgId, 1));
		planScheduleModel.setSeasonList(generageDetailedPlanScheduleModel(list, resultList, orgId, 2));
		planScheduleModel.setMonthList(generageDetailedPlanScheduleModel(list, resultList, orgId, 3));
	    }
	    result.add(planScheduleModel);
	});
	return result;
    }

    /**
     * Produces one row per distinct plan name within the cycle type, in first-seen order. Example:
     * names Q1, Q2, Q1 give rows Q1 and Q2 with counts 2 and 1. The finished count takes plans
     * whose assess audit state (type 2) or plan audit state (other types) is 4. The caller passes
     * one org's plans only.
     */
    private List<DetailedPlanScheduleModel> generageDetailedPlanScheduleModel(List<AchievementsPlan> planList, String orgId, Integer cycleTimeType, Integer type) {
	List<DetailedPlanScheduleModel> result = new ArrayList<>();
	List<String> planNameList = planList.stream().filter(plan -> plan.getCycleTimeType() == cycleTimeType).map(AchievementsPlan::getPlanName).collect(Collectors.toList());
	Set<String> set = new HashSet<>();
	List<String> listNew = new ArrayList<>();
	// The HashSet records names already seen while listNew keeps their original order.
	for (String string : planNameList) {
	    if (set.add(string)) {
		listNew.add(string);
	    }
	}
	listNew.forEach(planName -> {
	    DetailedPlanScheduleModel model = new DetailedPlanScheduleModel();
	    model.setCycleTimeType(cycleTimeType);
	    model.setPlanName(planName);
	    List<AchievementsPlan> list = planList.stream().filter(plan -> (plan.getCycleTimeType() == cycleTimeType) && plan.getPlanName().equals(planName)).collect(Collectors.toList());
	    model.setCountNumber(list.size());
	    if (type == 2) {
		model.setFinishedNumber(list.stream().filter(plan -> plan.getAssessAuditState() == 4).collect(Collectors.toList()).size());
	    } else {
		model.setFinishedNumber(list.stream().filter(plan -> plan.getPlanAuditState() == 4).collect(Collectors.toList()).size());
	    }
	    result.add(model);
	});
	return result;
    }

    /**
     * Same grouping as the overload above, plus a publish flag. The flag is set only when the
     * number of results found equals the number of plans with that name and none of those results
     * has publish state 2. Example: three plans with three results in state 1 give true; with only
     * two results the flag keeps its default. Finished counts always use assess audit state 4.
     */
    private List<DetailedPlanScheduleModel> generageDetailedPlanScheduleModel(List<AchievementsPlan> planList, List<AssessResult> resultList, String orgId, Integer cycleTimeType) {
	List<DetailedPlanScheduleModel> result = new ArrayList<>();
	List<String> planNameList = planList.stream().filter(plan -> plan.getCycleTimeType() == cycleTimeType).map(AchievementsPlan::getPlanName).collect(Collectors.toList());
	Set<String> set = new HashSet<>();
	List<String> listNew = new ArrayList<>();
	for (String string : planNameList) {
	    if (set.add(string)) {
		listNew.add(string);
	    }
	}
	listNew.forEach(planName -> {
	    DetailedPlanScheduleModel model = new DetailedPlanScheduleModel();
	    model.setCycleTimeType(cycleTimeType);
	    model.setPlanName(planName);
	    List<AchievementsPlan> list = planList.stream().filter(plan -> (plan.getCycleTimeType() == cycleTimeType) && plan.getPlanName().equals(planName)).collect(Collectors.toList());
	    List<String> planIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	    List<AssessResult> assessResultList = resultList.stream().filter(item -> planIds.contains(item.getAchievementsPlanId())).collect(Collectors.toList());
	    if (list.size() == assessResultList.size()) {
		List<Integer> publicState = assessResultList.stream().map(AssessResult::getPublishState).collect(Collectors.toList());
		if (!publicState.contains(2)) {
		    model.setPublish(true);
		}
	    }
	    model.setCountNumber(list.size());
	    model.setFinishedNumber(list.stream().filter(plan -> plan.getAssessAuditState() == 4).collect(Collectors.toList()).size());
	    result.add(model);
	});
	return result;
    }

    /**
     * Lists the plans of one org, object type, plan name and year with the object user's name, org
     * and post filled in. For type 2 it also copies score, level, coefficient and publish state
     * from the first assessment result, and for plans with assess open state 1 it sets an assess
     * audit state from scoring progress.
     */
    @Override
    public List<AchievementsPlan> listPlanScheduleDetailed(Integer year, String orgId, Integer objectType, String planName, Integer type) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getOrganizationId, orgId)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getPlanName, planName)
		.eq(AchievementsPlan::getYear, year);
	List<AchievementsPlan> planList = this.getBaseMapper().selectList(wrapper);
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	// Each plan's object id must match a user by position id, or get() throws.
	List<String> positionIds = planList.stream().map(AchievementsPlan::getObjectId).collect(Collectors.toList());
	List<BizUser> userList = userService.listUserByPositions(positionIds.toArray(new String[positionIds.size()]));
	planList.forEach(plan -> {
	    BizUser user = userList.stream().filter(item -> item.getPositionId().equals(plan.getObjectId())).findFirst().get();
	    plan.setUserName(user.getName());
	    plan.setOrgName(user.getOrgName());
	    plan.setPostName(user.getPostName());
	});
	if (type == 2) {
	    List<String> achievementsPlanIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	    List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(achievementsPlanIds);
	    // Tasks loaded with flag false lead to their groups' scorers; tasks loaded with true are
	    // counted by their own final score below.
	    List<PlanTask> noSubjectTaskList = planTaskService.listBySubjectPlanIds(achievementsPlanIds, false);
	    List<String> groupIds = noSubjectTaskList.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList());
	    List<GroupAssessUser> assessRecordList = groupAssessUserService.listByPlanGroupIds(groupIds);
	    // Group scorers are bucketed by plan id; a plan with none is treated below as having zero
	    // group scorers.
	    Map<String, List<GroupAssessUser>> assessRecordMap = assessRecordList.stream().collect(Collectors.groupingBy(GroupAssessUser::getAchievementsPlanId));
	    List<PlanTask> taskList = planTaskService.listBySubjectPlanIds(achievementsPlanIds, true);
	    List<PlanGroup> groupPlanList = planGroupService.listByAchievementsPlanIds(achievementsPlanIds);
	    Map<String, List<PlanTask>> planTaskMap = new HashMap<>();
	    // Flag-true tasks are tied to plans through their group: each task is compared with every
	    // group, so the work grows with tasks times groups.
	    taskList.forEach(task -> {
		groupPlanList.forEach(group -> {
		    if (task.getPlanGroupId().equals(group.getPlanGroupId())) {
			if (!planTaskMap.containsKey(group.getAchievementsPlanId())) {
			    List<PlanTask> planTaskList = new ArrayList<>();
			    planTaskList.add(task);
			    planTaskMap.put(group.getAchievementsPlanId(), planTaskList);
			} else {
			    List<PlanTask> planTaskList = planTaskMap.get(group.getAchievementsPlanId());
			    planTaskList.add(task);
			    planTaskMap.put(group.getAchievementsPlanId(), planTaskList);
			}
		    }
		});
	    });
	    planList.forEach(plan -> {
		Optional<AssessResult> optional = resultList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst();
		if (optional.isPresent()) {
		    AssessResult result = optional.get();
		    plan.setScore(result.getTotalScore());
		    plan.setLevel(result.getLevel());
		    plan.setCoefficient(result.getCoefficient());
		    plan.setPublishState(result.getPublishState());
		}
		if (plan.getAssessOpenState() == 1) {
		    List<PlanTask> ptList = planTaskMap.get(plan.getAchievementsPlanId()) != null ? planTaskMap.get(plan.getAchievementsPlanId()) : Collections.emptyList();
		    List<GroupAssessUser> list = assessRecordMap.get(plan.getAchievementsPlanId()) != null ? assessRecordMap.get(plan.getAchievementsPlanId()) : Collections.emptyList();
		    Integer countSize = list.size();
		    Integer subjectSize = ptList.size();
		    Integer subjectSubmitSize = ptList.stream().filter(task -> task.getFinalScore() != null).collect(Collectors.toList()).size();
		    Integer submitSize = list.stream().filter(user -> user.getScoreState() == 3).collect(Collectors.toList()).size();
		    // State 6 needs every group scorer in score state 3, every flag-true task with a final
		    // score, at least one group scorer and at least one scored task; otherwise 5. Example:
		    // 3 scorers done and 2 tasks scored give 3 + 2 == 3 + 2, so 6. With no group scorers
		    // the state is 5 even when all tasks are scored.
		    if (((submitSize + subjectSubmitSize) == (countSize + subjectSize)) && (countSize != 0) && (subjectSubmitSize != 0)) {
			plan.setAssessAuditState(6);
		    } else {
			plan.setAssessAuditState(5);
		    }
		}
	    });
	}
	return planList;
    }

    //当前审批节点由该用户负责时，标记计划为待我审批
    private void generagePlanStateByMe(AchievementsPlan plan, String userId) {
	// Marks the plan with planStateByMe 4 when the given id equals the approver position of the
	// current layer. Only plans in audit state 2 are checked; the type 1 examine must exist, while
	// a missing task for the current layer leaves the flag unchanged.
	if (plan.getPlanAuditState() == 2) {
	    PlanExamine planExamine = planExamineService.getByPlanId(plan.getAchievementsPlanId(), 1);
	    ExamineTask examineTask = examineTaskService.getByOrderNum(planExamine.getPlanExamineId(), planExamine.getCurrentExamineLayer());
	    if ((examineTask != null) && examineTask.getExaminePosition().equals(userId)) {
		plan.setPlanStateByMe(4);
	    }
	}
    }

    /**
     * Delegates to getPlanById, then flags the plan when userId, compared as a position id, is the
     * approver at its current layer.
     */
    @Override
    public PlanModel getPlanById(String planId, String userId) {
	PlanModel model = getPlanById(planId);
	generagePlanStateByMe(model.getPlan(), userId);
	return model;
    }

    /**
     * Builds the assessment approval overview for an approver position. It takes every examine
     * task of the position, keeps type 2 examines not in state 1, loads their plans for the year
     * and object type, and sets each plan's planStateByMe from the examine's progress against the
     * position's layers. Plans are then grouped by object group (object type 2) or organization
     * (otherwise), each summarized per cycle type by generageDetailedAssessAuditModel.
     */
    @Override
    public List<AssessAuditModel> listAssessAudit(String userId, Integer year, Integer objectType) {
	List<AssessAuditModel> result = new ArrayList<>();
	List<ExamineTask> examineTaskList = examineTaskService.listByExaminePosition(userId);
	if (examineTaskList.isEmpty()) {
	    return Collections.emptyList();
	}
	//先查询该用户所有的汇总计划的审批信息
	List<PlanExamine> planExamineList = planExamineService.listByIds(examineTaskList.stream().map(ExamineTask::getPlanExamineId).collect(Collectors.toList())).stream().collect(Collectors.toList());
	planExamineList = planExamineList.stream().filter(item -> (item.getExamineType() == 2) && (item.getExamineState() != 1)).collect(Collectors.toList());
	if (planExamineList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<AchievementsPlan> planList = listByIds(planExamineList.stream().map(PlanExamine::getAchievementsPlanId).collect(Collectors.toList())).stream().collect(Collectors.toList());
	// year must be non-null, since equals is called on it.
	planList = planList.stream().filter(item -> (item.getObjectType() == objectType) && year.equals(item.getYear())).collect(Collectors.toList());
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	// The planStateByMe values set here feed the approved counts in
	// generageDetailedAssessAuditModel, so this loop must run before the models are built.
	for (AchievementsPlan plan : planList) {
	    PlanExamine examine = planExamineList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst().get();
	    List<ExamineTask> examineList = examineTaskList.stream().filter(item -> item.getPlanExamineId().equals(examine.getPlanExamineId()))
		    .sorted(Comparator.comparingInt(ExamineTask::getExamineOrderNum)).collect(Collectors.toList());
	    // The position's layers are visited in ascending order; the last assignment wins unless
	    // the current layer is one of them, which stops the loop. Example: holding layers 1 and 3
	    // with current layer 2, layer 1 gives 6 and layer 3 gives 2, so the plan ends at 2. A
	    // finished examine (state 4) gives 8.
	    for (ExamineTask examineTask : examineList) {
		if (examine.getExamineState() == 4) {
		    plan.setPlanStateByMe(8);
		} else if (examine.getCurrentExamineLayer() < examineTask.getExamineOrderNum()) {
		    plan.setPlanStateByMe(2);
		} else if (examine.getCurrentExamineLayer() == examineTask.getExamineOrderNum()) {
		    plan.setPlanStateByMe(4);
		    break;
		} else {
		    plan.setPlanStateByMe(6);
		}
	    }
	}
	List<String> planIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	planExamineList = planExamineList.stream().filter(item -> planIds.contains(item.getAchievementsPlanId())).collect(Collectors.toList());
	// A copy that never changes again, so the lambdas below may read the filtered list.
	List<PlanExamine> list = planExamineList;
	if (objectType == 2) {
	    Map<String, List<AchievementsPlan>> planMap = planList.stream().collect(Collectors.groupingBy(AchievementsPlan::getObjectGroupId));
	    planMap.forEach((obejctGroupId, plan) -> {
		AssessAuditModel model = new AssessAuditModel();
		model.setObjectId(obejctGroupId);
		model.setObjectType(objectType);
		// Each object group is fetched by id on its own; a null result throws
		// NullPointerException.
		model.setObjectName(objectGroupService.getById(obejctGroupId).getGroupName());
		model.setYearList(generageDetailedAssessAuditModel(plan, list, examineTaskList, 1));
		model.setSeasonList(generageDetailedAssessAuditModel(plan, list, examineTaskList, 2));
		model.setMonthList(generageDetailedAssessAuditModel(plan, list, examineTaskList, 3));
		result.add(model);
	    });
	} else {
	    Map<String, List<AchievementsPlan>> planMap = planList.stream().collect(Collectors.groupingBy(AchievementsPlan::getOrganizationId));
	    Set<String> orgIds = planMap.keySet();
	    List<BizOrg> orgList = userService.listOrg(orgIds.toArray(new String[orgIds.size()]));
	    planMap.forEach((organizationId, plan) -> {
		AssessAuditModel model = new AssessAuditModel();
		model.setObjectId(organizationId);
		model.setObjectType(objectType);
		model.setObjectName(orgList.stream().filter(item -> item.getOrgId().equals(organizationId)).findFirst().get().getOrgName());
		model.setYearList(generageDetailedAssessAuditModel(plan, list, examineTaskList, 1));
		model.setSeasonList(generageDetailedAssessAuditModel(plan, list, examineTaskList, 2));
		model.setMonthList(generageDetailedAssessAuditModel(plan, list, examineTaskList, 3));
		result.add(model);
	    });
	}
	return result;
    }

    /**
     * Summarizes plans of one cycle type grouped by plan name. The row state comes from the first
     * examine matching any plan of the group and the first of the position's tasks on it, using
     * the same 8, 2, 4, 6 rule as listAssessAudit. sunCount is the group size, and approvedCount
     * counts plans whose planStateByMe was already set to 8. Rows are sorted by time describe.
     */
    private List<DetailedAssessAuditModel> generageDetailedAssessAuditModel(List<AchievementsPlan> planList, List<PlanExamine> planExamineList, List<ExamineTask> examineTaskList, Integer cycleTimeType) {
	List<DetailedAssessAuditModel> result = new ArrayList<>();
	Map<String, List<AchievementsPlan>> planMap = planList.stream().filter(plan -> plan.getCycleTimeType() == cycleTimeType).collect(Collectors.groupingBy(AchievementsPlan::getPlanName));
	planMap.forEach((planName, list) -> {
	    DetailedAssessAuditModel model = new DetailedAssessAuditModel();
	    model.setPlanName(planName);
	    // The first plan's time describe stands for the whole name group.
	    model.setTimeDescribe(list.get(0).getTimeDescribe());
	    List<String> planIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	    PlanExamine examine = planExamineList.stream().filter(item -> planIds.contains(item.getAchievementsPlanId())).findFirst().get();
	    // The task is the first of the position's tasks for that examine in list order; this list
	    // is not sorted by order number.
	    ExamineTask task = examineTaskList.stream().filter(item -> item.getPlanExamineId().equals(examine.getPlanExamineId())).findFirst().get();
	    if (examine.getExamineState() == 4) {
		model.setState(8);
	    } else if (examine.getCurrentExamineLayer() < task.getExamineOrderNum()) {
		model.setState(2);
	    } else if (examine.getCurrentExamineLayer() == task.getExamineOrderNum()) {
		model.setState(4);
	    } else {
		model.setState(6);
	    }
	    model.setSunCount(planMap.get(planName).size());
	    model.setApprovedCount((int) planMap.get(planName).stream().filter(item -> item.getPlanStateByMe().equals(8)).count());
	    result.add(model);
	});
	return result.stream().sorted(Comparator.comparing(DetailedAssessAuditModel::getTimeDescribe)).collect(Collectors.toList());
    }

    /**
     * Lists the plans behind one row of listAssessAudit: the same approver filtering, narrowed to
     * one plan name and to one object group (object type 2) or organization (otherwise). Each plan
     * gets its user fields, its first assessment result, and a flag telling whether that result
     * has a modification record of field type 1.
     */
    @Override
    public List<PlanAssessResultModel> listAssessAuditDetailed(String userId, Integer year, Integer objectType, String planName, String objectId) {
	List<PlanAssessResultModel> result = new ArrayList<>();
	List<ExamineTask> examineTaskList = examineTaskService.listByExaminePosition(userId);
	if (examineTaskList.isEmpty()) {
	    return Collections.emptyList();
	}
	//先查询该用户所有的汇总计划的审批信息
	List<PlanExamine> planExamineList = planExamineService.listByIds(examineTaskList.stream().map(ExamineTask::getPlanExamineId).collect(Collectors.toList())).stream().collect(Collectors.toList());
	planExamineList = planExamineList.stream().filter(item -> (item.getExamineType() == 2) && (item.getExamineState() != 1)).collect(Collectors.toList());
	if (planExamineList.isEmpty()) {
	    return Collections.emptyList();
	}
	//列出所有的汇总计划
	List<AchievementsPlan> planList = listByIds(planExamineList.stream().map(PlanExamine::getAchievementsPlanId).collect(Collectors.toList())).stream().collect(Collectors.toList());
	// planName and year must be non-null, since equals is called on them.
	planList = planList.stream().filter(item -> (item.getObjectType() == objectType) && year.equals(item.getYear()) && planName.equals(item.getPlanName())).collect(Collectors.toList());
	if (objectType == 2) {
	    planList = planList.stream().filter(item -> item.getObjectGroupId().equals(objectId)).collect(Collectors.toList());
	} else {
	    planList = planList.stream().filter(item -> item.getOrganizationId().equals(objectId)).collect(Collectors.toList());
	}
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<String> planIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	List<String> userIds = planList.stream().map(AchievementsPlan::getObjectId).collect(Collectors.toList());
	List<BizUser> userList = userService.listUser(userIds.toArray(new String[userIds.size()]));
	List<AssessResult> assessResultList = assessResultService.listByAchievementsPlanIds(planIds);
	List<AssessResultModify> assessResultModifyList = assessResultModifyService.listByAssessResultIds(assessResultList.stream().map(AssessResult::getAssessResultId).collect(Collectors.toList()));
	// Each plan needs a user matching its object position and an assessment result, or get()
	// throws.
	for (AchievementsPlan plan : planList) {
	    PlanExamine examine = planExamineList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst().get();
	    List<ExamineTask> examineList = examineTaskList.stream().filter(item -> item.getPlanExamineId().equals(examine.getPlanExamineId()))
		    .sorted(Comparator.comparingInt(ExamineTask::getExamineOrderNum)).collect(Collectors.toList());
	    for (ExamineTask examineTask : examineList) {
		if (examine.getExamineState() == 4) {
		    plan.setPlanStateByMe(8);
		} else if (examine.getCurrentExamineLayer() < examineTask.getExamineOrderNum()) {
		    plan.setPlanStateByMe(2);
		} else if (examine.getCurrentExamineLayer() == examineTask.getExamineOrderNum()) {
		    plan.setPlanStateByMe(4);
		    break;
		} else {
		    plan.setPlanStateByMe(6);
		}
	    }
	    PlanAssessResultModel model = new PlanAssessResultModel();
	    BizUser user = userList.stream().filter(item -> plan.getObjectId().equals(item.getPositionId())).findFirst().get();
	    plan.setUserName(user.getName());
	    plan.setOrgName(user.getOrgName());
	    plan.setPostName(user.getPostName());
	    plan.setHeadSculpture(user.getHeadSculpture());
	    model.setPlan(plan);
	    AssessResult assessResult = assessResultList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst().get();
	    model.setResult(assessResult);
	    List<AssessResultModify> scoreModifyList = assessResultModifyList.stream().filter(item -> item.getAssessResultId().equals(assessResult.getAssessResultId()) && (item.getModifyFieldType() == 1)).collect(Collectors.toList());
	    if (!scoreModifyList.isEmpty()) {
		model.setShowModify(true);
	    } else {
		model.setShowModify(false);
	    }
	    result.add(model);
	}
	return result;
    }

    @Override
    @Transactional
    public void assessAllPass(String[] planIds, LoginUser loginUser) {
	// Each plan must have a type-2 examine and a task at its current layer at which the login position
	// is the approver, otherwise get() throws and the transaction rolls back. The history row records the current
	// layer before it is advanced.
	List<AchievementsPlan> planList = listByIds(Arrays.asList(planIds)).stream().collect(Collectors.toList());
	// Type 2 examines and all their tasks are loaded in two calls for the whole batch and matched
	// in memory.
	List<PlanExamine> planExamineList = planExamineService.listByPlanIds(Arrays.asList(planIds), 2);
	List<ExamineTask> examineTaskList = examineTaskService.listByPlanExamineIds(planExamineList.stream().map(PlanExamine::getPlanExamineId).collect(Collectors.toList()));
	// Collects, per next approver position, the plans that moved onto that position's layer, so
	// each approver gets one message for the whole batch.
	Map<String, List<AchievementsPlan>> examineMap = new HashMap<>();
	planList.forEach(plan -> {
	    PlanExamine planExamine = planExamineList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst().get();
	    ExamineTask examineTask = examineTaskList.stream()
		    .filter(item -> (item.getPlanExamineId().equals(planExamine.getPlanExamineId())) && item.getExaminePosition().equals(loginUser.getPositionId())
			    && item.getExamineOrderNum().equals(planExamine.getCurrentExamineLayer())).findFirst().get();
	    ExamineHistory history = new ExamineHistory();
	    history.setExamineTime(LocalDateTime.now());
	    history.setHandleUser(loginUser.getUserId());
	    history.setExamineHandle(4);
	    history.setExamineOrderNum(planExamine.getCurrentExamineLayer());
	    history.setCurrentRound(planExamine.getCurrentRound());
	    history.setPlanExamineId(planExamine.getPlanExamineId());
	    history.setLevelName(examineTask.getLevelName());
	    examineHistoryService.save(history);
	    // At the last layer the plan's assess audit state and the examine state both become 4;
	    // below it the layer advances by one and the plan is queued for the next approver.
	    if (planExamine.getExamineNumber() == planExamine.getCurrentExamineLayer()) {
		plan.setAssessAuditState(4);
		planExamine.setExamineState(4);
		updateById(plan, plan.getAchievementsPlanId());
	    } else if (planExamine.getExamineNumber() > planExamine.getCurrentExamineLayer()) {
		planExamine.setCurrentExamineLayer(planExamine.getCurrentExamineLayer() + 1);
		// The lookup uses the layer already advanced above, so it finds the next approver's task.
		ExamineTask nextExamineTask = examineTaskList.stream().filter(item -> (item.getExamineOrderNum() == planExamine.getCurrentExamineLayer()) && item.getPlanExamineId().equals(planExamine.getPlanExamineId()))
			.findFirst().get();
		List<AchievementsPlan> list = examineMap.get(nextExamineTask.getExaminePosition());
		if (list == null) {
		    List<AchievementsPlan> achievementsPlanList = new ArrayList<>();
		    achievementsPlanList.add(plan);
		    examineMap.put(nextExamineTask.getExaminePosition(), achievementsPlanList);
		} else {
		    list.add(plan);
		    examineMap.put(nextExamineTask.getExaminePosition(), list);
		}
	    }
	    planExamineService.updateById(planExamine, planExamine.getPlanExamineId());
	});
	// Message fields come from each batch's first plan, and number is the batch size: three plans
	// moving to one position give number 3.
	examineMap.forEach((key, value) -> {
	    Map<String, String> paramMap = new HashMap<>();
	    switch (value.get(0).getCycleTimeType()) {
	    case 1:
		paramMap.put("time", value.get(0).getTimeDescribe() + "年度");
		break;
	    case 2:
		paramMap.put("time", value.get(0).getYear() + "年" + value.get(0).getTimeDescribe() + "季度");
		break;
	    case 3:
		paramMap.put("time", value.get(0).getYear() + "年" + value.get(0).getTimeDescribe() + "月");
		break;
	    }
	    List<BizUser> userList = userService.listUserByPositions(new String[] { value.get(0).getObjectId() });
	    if (!userList.isEmpty()) {
		paramMap.put("username", userList.get(0).getName());
	    }
	    paramMap.put("number", value.size() + "");
	    List<String> userIds = kPositionUserService.listByIds(new String[] { key }).stream().map(PositionUser::getUserId).collect(Collectors.toList());
	    if (!userIds.isEmpty()) {
		messageSenderFactoryBean.sendMessage("jxjgsp", userIds.toArray(new String[0]), paramMap, true);
	    }
	});
    }

    /**
     * Lists one object's plans for a year and object type that join an assessment result with
     * publish state 1, one row per plan, each paired with its first result. Grouping by plan id
     * collapses the duplicates that several joined results would produce.
     */
    @Override
    public List<HistoryScoreModel> historyScore(String userId, Integer objectType, Integer year) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>(new AchievementsPlan());
	wrapper.innerJoin(AssessResult.class)
		.on(AchievementsPlan::getAchievementsPlanId, AssessResult::getAchievementsPlanId)
		.onR(AssessResult::getPublishState, 1)
		.onL(AchievementsPlan::getObjectId, userId)
		.onL(AchievementsPlan::getObjectType, objectType)
		.onL(AchievementsPlan::getYear, year)
		.and()
		.groupBy(AchievementsPlan::getAchievementsPlanId);
	List<AchievementsPlan> planList = this.getBaseMapper().selectList(wrapper);
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()));
	List<HistoryScoreModel> result = new ArrayList<>();
	planList.forEach(plan -> {
	    HistoryScoreModel model = new HistoryScoreModel();
	    model.setPlan(plan);
	    // The first result found for the plan is used, whatever its publish state; a plan returned
	    // by the join always has one.
	    model.setResult(resultList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst().get());
	    result.add(model);
	});
	return result;
    }

    /**
     * Reports who has and has not scored a plan. Group scorers come from the groups of flag-false
     * tasks, split into done (time-grouped query with 3) and pending (score state not 3). Each
     * flag-true task adds one entry: done with its score time, or pending with its subject as
     * scorer position. Done entries are named by user id and sorted newest first; pending ones are
     * named by position and grouped by getAssessPlan. Returns null when the plan has no tasks.
     */
    @Override
    public GroupAssessUserModel listEvaluationProcess(String planId) {
	GroupAssessUserModel resultList = new GroupAssessUserModel();
	List<String> strList = new ArrayList<>();
	strList.add(planId);
	List<PlanTask> subjecttaskList = planTaskService.listBySubjectPlanIds(strList, true);
	List<PlanTask> noSubjectTaskList = planTaskService.listBySubjectPlanIds(strList, false);
	if (subjecttaskList.isEmpty() && noSubjectTaskList.isEmpty()) {
	    return null;
	}
	List<String> groupIds = noSubjectTaskList.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList());
	List<GroupAssessUser> assessRecordList = groupAssessUserService.listByPlanGroupIds(groupIds);
	List<GroupAssessUser> assessList = groupAssessUserService.listByPlanGroupIdsGroupTime(groupIds, 3);
	List<GroupAssessUser> noAssessList = assessRecordList.stream().filter(item -> item.getScoreState() != 3).collect(Collectors.toList());
	subjecttaskList.forEach(task -> {
	    // Records built here carry only the fields needed for naming and sorting.
	    if (task.getScoreTime() != null) {
		GroupAssessUser ar = new GroupAssessUser();
		ar.setScorerUserId(task.getSubjectUserId());
		ar.setSubmitTime(task.getScoreTime());
		assessList.add(ar);
	    } else {
		GroupAssessUser ar = new GroupAssessUser();
		ar.setScorerPosition(task.getSubjectId());
		noAssessList.add(ar);
	    }
	});
	List<GroupAssessUserBean> noAssessBeanList = new ArrayList<>();
	List<GroupAssessUserBean> assessBeanList = new ArrayList<>();
	if (!assessList.isEmpty()) {
	    List<String> assessUserIds = assessList.stream().map(GroupAssessUser::getScorerUserId).collect(Collectors.toList());
	    List<User> assessUserList = baseUserService.listUserByIds(assessUserIds.toArray(new String[0]));
	    assessList.forEach(assess -> {
		GroupAssessUserBean bean = new GroupAssessUserBean();
		// A done scorer whose user id is not found keeps a null name instead of failing.
		Optional<User> findFirst = assessUserList.stream().filter(item -> item.getUserId().equals(assess.getScorerUserId())).findFirst();
		if (findFirst.isPresent()) {
		    bean.setUserName(findFirst.get().getUserName());
		}
		bean.setGroupAssessUser(assess);
		assessBeanList.add(bean);
	    });
	}
	if (!noAssessList.isEmpty()) {
	    List<String> noAssessUserIds = noAssessList.stream().map(GroupAssessUser::getScorerPosition).collect(Collectors.toList());
	    List<BizUser> noAssessUserList = userService.listUserByPositions(noAssessUserIds.toArray(new String[noAssessUserIds.size()]));
	    noAssessList.forEach(assess -> {
		GroupAssessUserBean bean = new GroupAssessUserBean();
		// A pending scorer position must match a user, or get() throws.
		BizUser user = noAssessUserList.stream().filter(item -> item.getPositionId().equals(assess.getScorerPosition())).findFirst().get();
		bean.setUserName(user.getName());
		bean.setGroupAssessUser(assess);
		noAssessBeanList.add(bean);
	    });
	}
	// Comparator.comparing throws NullPointerException on a null key, so every done entry needs a
	// submit time.
	Collections.sort(assessBeanList, Comparator.comparing(GroupAssessUserBean::getSubmitTime).reversed());
	resultList.setAssessList(assessBeanList);
	resultList.setNoAssessMap(getAssessPlan(noAssessBeanList));
	return resultList;
    }

    /*
     * 还没有评价的进行分组
     */
    public Map<String, List<String>> getAssessPlan(List<GroupAssessUserBean> noAssessBeanList) {
	// Groups pending scorers' names under display labels. Rule names come from global config for
	// codes upcode, samecode and downcode, in that order, each mapped to its rules value as label.
	// Self scorers use one fixed label, blank or null level names another, and names repeat
	// nowhere within a label. Example: rule R1 with label L1 and users A(R1), B(R1), A(R1) give L1
	// to [A, B]. Level names matching no rule, self or blank are left out.
	Map<String, List<String>> strMap = new HashMap<>();
	Map<String, String> rules = new LinkedHashMap<>();
	packPreAddData(rules, "upcode");
	packPreAddData(rules, "samecode");
	packPreAddData(rules, "downcode");
	for (GroupAssessUserBean user : noAssessBeanList) {
	    if ("oneself".equals(user.getScorerLevelName())) {
		List<String> str = new ArrayList<>();
		str.add(user.getUserName());
		strMap.put("自评", str);
	    }
	}
	// Two rule names with the same value share one label list.
	for (String key : rules.keySet()) {
	    for (GroupAssessUserBean user : noAssessBeanList) {
		if (key.equals(user.getScorerLevelName())) {
		    if (!strMap.containsKey(rules.get(key))) {
			List<String> str = new ArrayList<>();
			str.add(user.getUserName());
			strMap.put(rules.get(key), str);
		    } else {
			List<String> str = strMap.get(rules.get(key));
			if (!str.contains(user.getUserName())) {
			    str.add(user.getUserName());
			    strMap.put(rules.get(key), str);
			}
		    }
		}
	    }
	}
	for (GroupAssessUserBean user : noAssessBeanList) {
	    if (("".equals(user.getScorerLevelName())) || (user.getScorerLevelName() == null)) {
		if (!strMap.containsKey("指标评估")) {
		    List<String> str = new ArrayList<>();
		    str.add(user.getUserName());
		    strMap.put("指标评估", str);
		} else {
		    List<String> str = strMap.get("指标评估");
		    if (!str.contains(user.getUserName())) {
			str.add(user.getUserName());
			strMap.put("指标评估", str);
		    }
		}
	    }
	}
	return strMap;
    }

    /**
     * Adds each global config entry with the given rule code to rules as rule name to rules value.
     * The LinkedHashMap keeps insertion order, and a rule name seen again keeps its first position
     * but takes the later value.
     */
    public void packPreAddData(Map<String, String> rules, String code) {
	GlobalConfigCondition configCondition = new GlobalConfigCondition();
	configCondition.setRuleCode(code);
	List<GlobalConfig> globalConfigList = globalConfigService.list(configCondition);
	globalConfigList.forEach(globalConfig -> rules.put(globalConfig.getRuleName(), globalConfig.getRulesValue()));
    }

    /**
     * Builds a team view for the given member positions in one year and object type: plans are
     * grouped by plan date detail, one bucket per period, and each period lists its members' plans
     * with their tasks. Periods are sorted by cycle type, then time describe. A null id array
     * gives an empty list.
     */
    @Override
    public List<TeamTaskModel> listTeamTask(Integer year, Integer objectType, String[] userIds) {
	if (userIds == null) {
	    return Collections.emptyList();
	}
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.in(AchievementsPlan::getObjectId, userIds)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getYear, year)
		.orderByAsc(AchievementsPlan::getYear)
		.orderByAsc(AchievementsPlan::getCycleTimeType)
		.orderByAsc(AchievementsPlan::getTimeDescribe);
	List<AchievementsPlan> planList = this.getBaseMapper().selectList(wrapper);
	if (planList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<BizUser> userList = userService.listUserByPositions(userIds);
	List<String> planIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	List<PlanGroup> groupList = planGroupService.listByAchievementsPlanIds(planIds);
	List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
	List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupIds);
	Map<String, List<AchievementsPlan>> planMap = planList.stream().collect(Collectors.groupingBy(AchievementsPlan::getPlanDateDetailedId));
	List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(planIds);
	List<TeamTaskModel> result = new ArrayList<>();
	planMap.forEach((dateDetailedId, plans) -> {
	    TeamTaskModel model = new TeamTaskModel();
	    model.setCycleTimeType(plans.get(0).getCycleTimeType());
	    // Cycle type 1 shows the plan name alone; other types put the year before it.
	    if (plans.get(0).getCycleTimeType() == 1) {
		model.setPlanName(plans.get(0).getPlanName());
	    } else {
		model.setPlanName(plans.get(0).getYear() + "年" + plans.get(0).getPlanName());
	    }
	    model.setTimeDescribe(plans.get(0).getTimeDescribe());
	    model.setYear(plans.get(0).getYear());
	    List<PlanAndTaskModel> newPlanList = new ArrayList<>();
	    for (AchievementsPlan plan : plans) {
		List<AssessResult> assessResultList = resultList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).collect(Collectors.toList());
		// A plan whose first result has a publish state other than 2 is skipped; a plan with no
		// result, or with publish state 2, is kept.
		if (!assessResultList.isEmpty() && (assessResultList.get(0).getPublishState() != 2)) {
		    continue;
		}
		PlanAndTaskModel planModel = new PlanAndTaskModel();
		// Each kept plan's object must be among the given positions' users, or get() throws.
		BizUser user = userList.stream().filter(item -> plan.getObjectId().equals(item.getPositionId())).findFirst().get();
		plan.setUserName(user.getName());
		plan.setOrgName(user.getOrgName());
		plan.setPostName(user.getPostName());
		plan.setHeadSculpture(user.getHeadSculpture());
		planModel.setPlan(plan);
		// Tasks are matched through the plan's groups, so a plan without groups gets an empty task
		// list.
		List<String> planGroupIds = groupList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
		List<PlanTask> planTaskList = taskList.stream().filter(item -> planGroupIds.contains(item.getPlanGroupId())).collect(Collectors.toList());
		planModel.setTaskList(planTaskList);
		newPlanList.add(planModel);
	    }
	    if (!newPlanList.isEmpty()) {
		// Periods with no remaining plan are dropped.
		model.setPlanList(newPlanList);
		result.add(model);
	    }
	});
	List<TeamTaskModel> sortResult = result.stream().sorted(Comparator.comparing(TeamTaskModel::getCycleTimeType).thenComparing(TeamTaskModel::getTimeDescribe)).collect(Collectors.toList());
	return sortResult;
    }

    /**
     * Sets the feedback state on every plan whose id is in planIds with one update statement; no
     * other column is set.
     */
    @Override
    public void updatePlanFeedbackState(String[] planIds, int feedbackState) {
	MpLambdaUpdateChainWrapper<AchievementsPlan> wrapper = new MpLambdaUpdateChainWrapper<>(getBaseMapper());
	wrapper.set(AchievementsPlan::getFeedbackState, feedbackState)
		.in(AchievementsPlan::getAchievementsPlanId, planIds).update();
    }


    /**
     * Builds the full plan view for each id, attaches its type 1 examine history and a date
     * formatter for rendering, and groups the views by organization name. Collectors.groupingBy
     * rejects a null key, so getPlanById must find each plan's organization.
     */
    @Override
    public Map<String, List<PlanModel>> getbatchexportInfo(String[] planIds) {
        List<PlanModel> models = Stream.of(planIds)
                .map(item -> {
                    PlanModel planModel = getPlanById(item);
                    // A new formatter is made per plan; its pattern prints year, month and day
                    // with fixed characters between them.
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
                    List<ExamineHistoryModel> examineHistoryModels = planExamineService.listByPlanId(item, 1);
                    planModel.setFormatter(formatter);
                    planModel.setExamine(examineHistoryModels);
                    return planModel;
                })
                .collect(Collectors.toList());

        Map<String, List<PlanModel>> planModelMap = models.stream().collect(Collectors.groupingBy(x -> x.getPlan().getOrgName()));
        return planModelMap;
    }

    /**
     * Copies name, year, cycle type and time describe of each plan into a PlanTimeModel, keeping
     * the input order.
     */
    private List<PlanTimeModel> getTimeModel(List<AchievementsPlan> plans) {
        List<PlanTimeModel> timeModel = plans.stream()
                .map(item -> {
                    PlanTimeModel model = new PlanTimeModel();
                    model.setPlanName(item.getPlanName());
                    model.setYear(item.getYear());
                    model.setCycleTimeType(item.getCycleTimeType());
                    model.setTimeDescribe(item.getTimeDescribe());
                    return model;
                })
                .collect(Collectors.toList());
        return timeModel;
    }


    /**
     * Lists plan periods available for export for one object type and cycle type. Type 1 returns
     * one model holding all year plans; types 2 and 3 return one model per year, holding season or
     * month plans. Any other cycle type returns null.
     */
    @Override
    public List<CycTimeTypeModel> getbatchexportchooseInfo(Integer objectType, Integer cycTimeType) {
        List<CycTimeTypeModel> models = new ArrayList<>();
        MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(AchievementsPlan::getObjectType, objectType);
        wrapper.eq(AchievementsPlan::getCycleTimeType, cycTimeType);
        wrapper.groupBy(AchievementsPlan::getCycleTimeType);
        switch (cycTimeType) {
            case 1:
                List<AchievementsPlan> plans = this.getBaseMapper().selectList(wrapper);
                CycTimeTypeModel model = new CycTimeTypeModel();
                List<PlanTimeModel> timeModel = getTimeModel(plans);
                model.setYearPlan(timeModel);
                models.add(model);
                return models;
            case 2:
                Map<Integer, List<AchievementsPlan>> seasonPlanMap = this.getBaseMapper().selectList(wrapper).stream().collect(Collectors.groupingBy(AchievementsPlan::getYear));

                // The year grouping uses a HashMap, so the order of year models is not defined.
                seasonPlanMap.forEach((x, y) -> {
                    CycTimeTypeModel seasonmodel = new CycTimeTypeModel();
                    seasonmodel.setYear(x);
                    seasonmodel.setSeasonPlan(getTimeModel(seasonPlanMap.get(x)));
                    models.add(seasonmodel);
                });
                return models;
            case 3:
                Map<Integer, List<AchievementsPlan>> mothSeason = this.getBaseMapper().selectList(wrapper).stream().collect(Collectors.groupingBy(AchievementsPlan::getYear));
                mothSeason.forEach((k, y) -> {
                    CycTimeTypeModel mothModel = new CycTimeTypeModel();
                    mothModel.setYear(k);
                    List<PlanTimeModel> timeModels = getTimeModel(mothSeason.get(k));
                    mothModel.setMothPlan(timeModels);
                    models.add(mothModel);
                });
                return models;
        }
        return null;
    }

    /**
     * Sets publish state 1 on every listed plan with one update; assessment result rows are not
     * changed here.
     */
    @Override
    public void publishAssessResult(String[] planIds) {
        MpLambdaUpdateChainWrapper<AchievementsPlan> wrapper = new MpLambdaUpdateChainWrapper<>(getBaseMapper());
        wrapper.set(AchievementsPlan::getPublishState, 1).in(AchievementsPlan::getAchievementsPlanId, planIds);
        wrapper.update();
    }

    /**
     * For each given plan, reports its own total score and the max, min and average over all plans
     * with publish state 1 that share its assess date detail. Example: scores 70, 80 and 90 in one
     * period give max 90, min 70, average 80. The plan's own result must be among the published
     * plans' results, or get() throws.
     */
    @Override
    public List<PlanScoreStatModel> planScoreStat(String[] planIds) {
	List<PlanScoreStatModel> result = new ArrayList<>();
	List<AchievementsPlan> planList = listByIds(Arrays.asList(planIds)).stream().collect(Collectors.toList());
	List<String> assessDateDetailedIds = planList.stream().map(AchievementsPlan::getAssessDateDetailedId).collect(Collectors.toList());
	//查询出与这些计划同一考核周期下已发布的所有绩效计划
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.in(AchievementsPlan::getAssessDateDetailedId, assessDateDetailedIds)
		.eq(AchievementsPlan::getPublishState, 1);
	List<AchievementsPlan> allPlanList = this.getBaseMapper().selectList(wrapper);
	List<AssessResult> allResultList = assessResultService.listByAchievementsPlanIds(allPlanList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()));
	planList.forEach(plan -> {
	    PlanScoreStatModel model = new PlanScoreStatModel();
	    model.setPlanId(plan.getAchievementsPlanId());
	    model.setPlanName(plan.getPlanName());
	    model.setMyScore(allResultList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst().get().getTotalScore());
	    // Peers are matched per plan, so plans from different periods in one call get separate
	    // figures.
	    List<String> ids = allPlanList.stream().filter(item -> item.getAssessDateDetailedId().equals(plan.getAssessDateDetailedId())).map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	    List<Double> scoreList = allResultList.stream().filter(item -> ids.contains(item.getAchievementsPlanId())).map(AssessResult::getTotalScore).collect(Collectors.toList());
	    model.setMaxScore(Collections.max(scoreList));
	    model.setMinScore(Collections.min(scoreList));
	    model.setAvgScore(scoreList.stream().mapToDouble(item -> item).average().getAsDouble());
	    result.add(model);
	});
	return result;
    }

    /**
     * Returns every plan tied to the given assess date detail, in query order, with no display
     * fields filled in.
     */
    @Override
    public List<AchievementsPlan> listByAssessDateDetailedId(String assessDateDetailedId) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getAssessDateDetailedId, assessDateDetailedId);
	List<AchievementsPlan> list = this.getBaseMapper().selectList(wrapper);
	return list;
    }

    /**
     * Lists, for one year, period, cycle type and object type, the people whose plans are still in
     * plan audit state 1. There is one row per user returned for the plans' object positions,
     * carrying that position's first matching plan id.
     */
    @Override
    public List<ValueMap> noSubmitPlanList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getYear, year)
		.eq(AchievementsPlan::getTimeDescribe, timeDescribe)
		.eq(AchievementsPlan::getCycleTimeType, cycleTimeType)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getPlanAuditState, 1);
	List<AchievementsPlan> list = this.getBaseMapper().selectList(wrapper);
	if (list.isEmpty()) {
	    return Collections.emptyList();
	}
	List<String> positionUserIds = list.stream().map(AchievementsPlan::getObjectId).collect(Collectors.toList());
	// Rows follow the order listUserByPositions returns; a position for which no user comes back
	// produces no row.
	List<BizUser> userList = userService.listUserByPositions(positionUserIds.toArray(new String[0]));
	List<ValueMap> result = new ArrayList<>();
	userList.forEach(item -> {
	    ValueMap map = new ValueMap();
	    map.put("userName", item.getName());
	    map.put("userId", item.getUserId());
	    map.put("orgName", item.getOrgName());
	    map.put("postName", item.getPostName());
	    map.put("positionUserId", item.getPositionId());
	    Optional<AchievementsPlan> findFirst = list.stream().filter(plan -> plan.getObjectId().equals(item.getPositionId())).findFirst();
	    if (findFirst.isPresent()) {
		map.put("planId", findFirst.get().getAchievementsPlanId());
	    }
	    result.add(map);
	});
	return result;
    }

    /**
     * Lists the current approvers of plans in plan audit state 2 for one year, period, cycle type
     * and object type. The task at each type 1 examine's current layer names an approver;
     * positions appear once, keeping the first plan id seen. Example: P1 and P2 waiting on
     * position X and P3 on Y give rows X to P1 and Y to P3. User fields then come from one lookup.
     */
    @Override
    public List<ValueMap> noExaminePlanList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getYear, year)
		.eq(AchievementsPlan::getTimeDescribe, timeDescribe)
		.eq(AchievementsPlan::getCycleTimeType, cycleTimeType)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getPlanAuditState, 2);
	List<AchievementsPlan> list = this.getBaseMapper().selectList(wrapper);
	if (list.isEmpty()) {
	    return Collections.emptyList();
	}
	List<String> planIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	List<PlanExamine> planExamineList = planExamineService.listByPlanIds(planIds, 1);
	List<ExamineTask> examineTaskList = examineTaskService.listByPlanExamineIds(planExamineList.stream().map(PlanExamine::getPlanExamineId).collect(Collectors.toList()));
	List<String> positionUserIds = new ArrayList<>();
	List<ValueMap> result = new ArrayList<>();
	planExamineList.forEach(planExamine -> {
	    // A task must exist at the current layer, or get() throws.
	    ExamineTask examineTask = examineTaskList.stream().filter(item -> item.getPlanExamineId().equals(planExamine.getPlanExamineId()) && (item.getExamineOrderNum() == planExamine.getCurrentExamineLayer())).findFirst().get();
	    if (!positionUserIds.contains(examineTask.getExaminePosition())) {
		positionUserIds.add(examineTask.getExaminePosition());
		ValueMap map = new ValueMap();
		map.put("positionUserId", examineTask.getExaminePosition());
		map.put("planId", planExamine.getAchievementsPlanId());
		result.add(map);
	    }
	});
	List<BizUser> userList = userService.listUserByPositions(positionUserIds.toArray(new String[0]));
	result.forEach(map -> {
	    // Each approver position must match a returned user, or get() throws.
	    BizUser bizUser = userList.stream().filter(item -> item.getPositionId().equals(map.getValueAsString("positionUserId"))).findFirst().get();
	    map.put("userName", bizUser.getName());
	    map.put("userId", bizUser.getUserId());
	    map.put("orgName", bizUser.getOrgName());
	    map.put("postName", bizUser.getPostName());
	});
	return result;
    }

    /**
     * Lists people who still owe a score on plans with assess open state 1 for one year, period,
     * cycle type and object type. Pending group scorers (score state not 3) and subjects of
     * unscored flag-true tasks are merged, de-duplicated by position and resolved to users, each
     * row carrying a plan id. Returns empty when no plan matches or the plans have no tasks.
     */
    @Override
    public List<ValueMap> noAssessPlanList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getYear, year)
		.eq(AchievementsPlan::getTimeDescribe, timeDescribe)
		.eq(AchievementsPlan::getCycleTimeType, cycleTimeType)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getAssessOpenState, 1);
	List<AchievementsPlan> list = this.getBaseMapper().selectList(wrapper);
	if (list.isEmpty()) {
	    return Collections.emptyList();
	}
	//查询评估成员中还没有进行评估的
	List<String> planIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	List<PlanTask> subjectTaskList = planTaskService.listBySubjectPlanIds(planIds, true);
	List<PlanTask> noSubjectTaskList = planTaskService.listBySubjectPlanIds(planIds, false);
	if (subjectTaskList.isEmpty() && noSubjectTaskList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<ValueMap> result = new ArrayList<>();
	List<String> groupIds = noSubjectTaskList.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList());
	List<GroupAssessUser> assessRecordList = groupAssessUserService.listByPlanGroupIds(groupIds);
	List<GroupAssessUser> noAssessList = assessRecordList.stream().filter(item -> item.getScoreState() != 3).collect(Collectors.toList());
	List<PlanGroup> planGroupList = planGroupService.listByAchievementsPlanIds(planIds);
	Map<String, String> positionPlanMap = new HashMap<>();
	// putIfAbsent keeps the first plan per position, so a scorer pending on several plans points
	// to the first one listed.
	noAssessList.forEach(item -> positionPlanMap.putIfAbsent(item.getScorerPosition(), item.getAchievementsPlanId()));
	subjectTaskList.forEach(task -> {
	    if (task.getScoreTime() == null) {
		GroupAssessUser ar = new GroupAssessUser();
		ar.setScorerPosition(task.getSubjectId());
		noAssessList.add(ar);
		// A flag-true task's plan is found through its group; without a matching group the
		// position gets no entry and its row's plan id is null.
		planGroupList.stream().filter(group -> group.getPlanGroupId().equals(task.getPlanGroupId())).findFirst()
			.ifPresent(group -> positionPlanMap.putIfAbsent(task.getSubjectId(), group.getAchievementsPlanId()));
	    }
	});
	if (!noAssessList.isEmpty()) {
	    List<String> noAssessUserIds = noAssessList.stream().map(GroupAssessUser::getScorerPosition).distinct().collect(Collectors.toList());
	    List<BizUser> noAssessUserList = userService.listUserByPositions(noAssessUserIds.toArray(new String[noAssessUserIds.size()]));
	    noAssessUserList.forEach(assess -> {
		ValueMap map = new ValueMap();
		map.put("userName", assess.getName());
		map.put("userId", assess.getUserId());
		map.put("orgName", assess.getOrgName());
		map.put("postName", assess.getPostName());
		// Each row gets a plan that the pending scorer still has to score.
		map.put("planId", positionPlanMap.get(assess.getPositionId()));
		result.add(map);
	    });
	}
	return result;
    }

    /**
     * Same as noExaminePlanList for the assessment stage: plans in assess audit state 2 and
     * examines of type 2.
     */
    @Override
    public List<ValueMap> noExamineAssessPlanList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getYear, year)
		.eq(AchievementsPlan::getTimeDescribe, timeDescribe)
		.eq(AchievementsPlan::getCycleTimeType, cycleTimeType)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getAssessAuditState, 2);
	List<AchievementsPlan> list = this.getBaseMapper().selectList(wrapper);
	if (list.isEmpty()) {
	    return Collections.emptyList();
	}
	List<String> planIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	List<PlanExamine> planExamineList = planExamineService.listByPlanIds(planIds, 2);
	List<ExamineTask> examineTaskList = examineTaskService.listByPlanExamineIds(planExamineList.stream().map(PlanExamine::getPlanExamineId).collect(Collectors.toList()));
	List<String> positionUserIds = new ArrayList<>();
	List<ValueMap> result = new ArrayList<>();
	planExamineList.forEach(planExamine -> {
	    ExamineTask examineTask = examineTaskList.stream().filter(item -> item.getPlanExamineId().equals(planExamine.getPlanExamineId()) && (item.getExamineOrderNum() == planExamine.getCurrentExamineLayer())).findFirst().get();
	    if (!positionUserIds.contains(examineTask.getExaminePosition())) {
		positionUserIds.add(examineTask.getExaminePosition());
		ValueMap map = new ValueMap();
		map.put("positionUserId", examineTask.getExaminePosition());
		map.put("planId", planExamine.getAchievementsPlanId());
		result.add(map);
	    }
	});
	List<BizUser> userList = userService.listUserByPositions(positionUserIds.toArray(new String[0]));
	result.forEach(map -> {
	    BizUser bizUser = userList.stream().filter(item -> item.getPositionId().equals(map.getValueAsString("positionUserId"))).findFirst().get();
	    map.put("userName", bizUser.getName());
	    map.put("userId", bizUser.getUserId());
	    map.put("orgName", bizUser.getOrgName());
	    map.put("postName", bizUser.getPostName());
	});
	return result;
    }

    /**
     * Lists people whose plans with publish state 1 have an assessment result in state 2, for one
     * year, period, cycle type and object type. Rows appear once per plan object position, keeping
     * the first such plan id, and are then filled with user fields.
     */
    @Override
    public List<ValueMap> noConfimPlanList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
	MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
	wrapper
		.eq(AchievementsPlan::getYear, year)
		.eq(AchievementsPlan::getTimeDescribe, timeDescribe)
		.eq(AchievementsPlan::getCycleTimeType, cycleTimeType)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getPublishState, 1);
	List<AchievementsPlan> list = this.getBaseMapper().selectList(wrapper);
	if (list.isEmpty()) {
	    return Collections.emptyList();
	}
	List<String> planIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
	//查询出没有确认的绩效结果
	List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(planIds).stream().filter(item -> item.getState() == 2).collect(Collectors.toList());
	if (resultList.isEmpty()) {
	    return Collections.emptyList();
	}
	List<String> noConfimPlanIds = resultList.stream().map(AssessResult::getAchievementsPlanId).collect(Collectors.toList());
	List<ValueMap> result = new ArrayList<>();
	List<String> positionUserIds = new ArrayList<>();
	noConfimPlanIds.forEach(planId -> {
	    // Each result's plan is among the published plans, since the results were loaded by those
	    // plan ids.
	    AchievementsPlan plan = list.stream().filter(item -> item.getAchievementsPlanId().equals(planId)).findFirst().get();
	    if (!positionUserIds.contains(plan.getObjectId())) {
		positionUserIds.add(plan.getObjectId());
		ValueMap map = new ValueMap();
		map.put("positionUserId", plan.getObjectId());
		map.put("planId", planId);
		result.add(map);
	    }
	});
	List<BizUser> userList = userService.listUserByPositions(positionUserIds.toArray(new String[0]));
	result.forEach(map -> {
	    BizUser bizUser = userList.stream().filter(item -> item.getPositionId().equals(map.getValueAsString("positionUserId"))).findFirst().get();
	    map.put("userName", bizUser.getName());
	    map.put("userId", bizUser.getUserId());
	    map.put("orgName", bizUser.getOrgName());
	    map.put("postName", bizUser.getPostName());
	});
	return result;
    }

}
