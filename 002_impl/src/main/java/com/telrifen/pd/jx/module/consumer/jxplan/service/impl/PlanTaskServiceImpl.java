/*
 * Manages performance-plan tasks: it builds query filters, creates, edits and deletes tasks, and
 * assembles task views for users. Create, edit, state-change and delete each write side rows
 * through the injected services, such as state-change logs, progress reminders, follow links,
 * unread links and task records. Create, edit and delete also call initPlanStateByTaskId, which
 * resets the owning plan's approval and the states of all its tasks while the plan's assess-open
 * state is 0. The read methods join tasks with groups, users, orgs and progress reports in memory,
 * keyed by position ids. The class holds no state of its own beyond the injected services, so all
 * shared data lives in the database.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.enums.QueryKeyword;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.LayersManage;
import com.telrifen.pd.jx.core.kpositionuser.service.PersonnelHierarchy;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizOrg;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUser;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRules;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionService;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.pd.jx.module.consumer.Index.web.model.MyTaskModel;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicateService;
import com.telrifen.pd.jx.module.consumer.jxplan.dao.PlanTaskDao;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecord;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecordService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanTaskModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.TaskPerspective;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollow;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModifyService;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChange;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChangeService;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLink;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class PlanTaskServiceImpl extends BaseServiceImpl<PlanTaskDao, PlanTask> implements PlanTaskService{

	@Autowired
	private ProgressReportRemindService progressReportRemindService;
	
	@Autowired
	private TaskStateChangeService taskStateChangeService;
	
	@Autowired
	private AchievementsPlanService achievementsPlanService;
	
	@Autowired
	private PlanGroupService planGroupService;
	
	@Autowired
	private TaskModifyService taskModifyService;
	
	/**
	 * Resolves position and user ids to user and org records; most display names and org links in
	 * this class come from it.
	 */
	@Autowired
	private BizUserService userService;
	
	@Autowired
	private GlobalConfigService globalConfigService;
	
	@Autowired
	private PlanExamineService planExamineService;
	
	@Autowired
	private ProgressReportService progressReportService;
	
	@Autowired
	private AssessResultService assessResultService;
	
	@Autowired
	private IndexLibraryService indexLibraryService;
	
	@Autowired
	private TaskFollowService taskFollowService;
	
	@Autowired
	private TaskUnreadLinkService taskUnreadLinkService;

	@Autowired
	private KPositionUserService kPositionUserService;
	
	/**
	 * Used only by updateTaskState to notify followers that a task's state changed.
	 */
	@Autowired
	private MessageSenderFactoryBean messageSenderFactoryBean;
	
	@Autowired
	private TaskRecordService taskRecordService;
	
	@Autowired
	private AssessRelationPlanService assessRelationPlanService;
	
	@Autowired
	private UserPlanExceptionService userPlanExceptionService;
	
	@Autowired
	private AssessPlanRulesService assessPlanRulesService;
	
	@Autowired
	private AssessRecordService assessRecordService;
	
	@Autowired
	private ExceptionUserRulesService exceptionUserRulesService;
	
	@Autowired
	private ExceptionUserService exceptionUserService;
	
	@Autowired
	private TaskCommunicateService taskCommunicateService;
	
	
	/**
	 * Builds the filter for plain list queries. Each clause is added only when its value is set:
	 * strings must be non-null and non-empty, and lists must be non-null and non-empty. For
	 * example, planGroupIds [a, b] with year Y and all else null gives planGroupId IN (a, b) AND
	 * year = Y.
	 */
	@Override
	protected Wrapper<PlanTask> buildListWrapper(QueryCondition condition) {
		if(condition == null) {
			return super.buildListWrapper(condition);
		}
		// Callers must pass a PlanTaskCondition; any other QueryCondition type fails here with a
		// ClassCastException.
		PlanTaskCondition c = (PlanTaskCondition) condition;
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<PlanTask>();
		wrapper
		.eq(c.getPlanGroupId() != null && !"".equals(c.getPlanGroupId()), PlanTask::getPlanGroupId, c.getPlanGroupId())
		.in(c.getPlanGroupIds() != null && !c.getPlanGroupIds().isEmpty(), PlanTask::getPlanGroupId, c.getPlanGroupIds())
		.eq(c.getParentTaskId() != null && !"".equals(c.getParentTaskId()), PlanTask::getParentTaskId, c.getParentTaskId())
		.in(c.getParentTaskIds() != null && !c.getParentTaskIds().isEmpty(), PlanTask::getParentTaskId, c.getParentTaskIds())
		.eq(c.getTaskNature() != null, PlanTask::getTaskNature, c.getTaskNature())
		.eq(c.getCycleTimeType() != null, PlanTask::getCycleTimeType, c.getCycleTimeType())
		.eq(c.getTimeDescribe() != null, PlanTask::getTimeDescribe, c.getTimeDescribe())
		.eq(c.getYear() != null, PlanTask::getYear, c.getYear());
		return wrapper;
	}
	
	/**
	 * Unlike the list filter, paging always limits results to taskNature 1 and isEnd 1, and it
	 * matches the task name with LIKE rather than equality.
	 */
	@Override
	protected Wrapper<PlanTask> buildPageWrapper(QueryCondition condition) {
		if(condition == null) {
			return super.buildPageWrapper(condition);
		}
		PlanTaskCondition c = (PlanTaskCondition) condition;
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<PlanTask>();
		wrapper
		.eq(c.getCycleTimeType() != null, PlanTask::getCycleTimeType, c.getCycleTimeType())
		.eq(c.getTimeDescribe() != null, PlanTask::getTimeDescribe, c.getTimeDescribe())
		.eq(c.getYear() != null, PlanTask::getYear, c.getYear())
		.eq(c.getTaskState() != null, PlanTask::getTaskState, c.getTaskState())
		.eq(c.getPersonLiable() != null && !"".equals(c.getPersonLiable()), PlanTask::getPersonLiable, c.getPersonLiable())
		.like(c.getTaskName() != null && !"".equals(c.getTaskName()), PlanTask::getTaskName, c.getTaskName())
		.eq(PlanTask::getTaskNature, 1)
		.eq(PlanTask::getIsEnd, 1);
		return wrapper;
	}
	
	/**
	 * Only the group id is set, so every other criterion stays null and is dropped by the optional
	 * clauses.
	 */
	@Override
	public List<PlanTask> listByPlanGroupId(String planGroupId) {
		PlanTaskCondition condition = new PlanTaskCondition();
		condition.setPlanGroupId(planGroupId);
		return list(condition);
	}
	
	@Override
	public List<PlanTask> listByPlanGroupIds(List<String> planGroupIds) {
		// An empty list returns at once with no query; the list itself must not be null.
		if(planGroupIds.isEmpty()) {
			return Collections.emptyList();
		}
		PlanTaskCondition condition = new PlanTaskCondition();
		condition.setPlanGroupIds(planGroupIds);
		return list(condition);
	}

	@Override
	public List<PlanTask> listByParentTaskId(String parentTaskId) {
		PlanTaskCondition condition = new PlanTaskCondition();
		condition.setParentTaskId(parentTaskId);
		return list(condition);
	}
	
	@Override
	public List<PlanTask> listByParentTaskIds(List<String> parentTaskIds) {
		PlanTaskCondition condition = new PlanTaskCondition();
		condition.setParentTaskIds(parentTaskIds);
		return list(condition);
	}
	
	/**
	 * Creates a task and its side rows in one transaction. It fills in the responsible person or
	 * org, copies index-library data, saves the task, then writes the reminder, a state change, an
	 * unread link, recommended followers and an add record.
	 */
	@Override
	@Transactional
	public void addPlanTask(PlanTask planTask, ProgressReportRemind remind, LoginUser user) {
		// With person type 2 the responsible position is taken from the chosen org's leader;
		// otherwise the org is taken from the chosen user. The person type must be non-null,
		// because the comparison unboxes it.
		if(planTask.getPersonType() == 2) {
			String[] orgIds = {planTask.getPersonOrgId()};
			List<BizOrg> orgList = userService.listOrg(orgIds);
			if(!orgList.isEmpty()) {
				planTask.setPersonLiable(orgList.get(0).getOrgLeader().getPositionId());
			}
		}else {
			String[] userIds = {planTask.getPersonLiable()};
			List<BizUser> userList = userService.listUser(userIds);
			if(!userList.isEmpty()) {
				planTask.setPersonOrgId(userList.get(0).getOrgId());
			}
		}
		// When an index is chosen, the library entry's same-named properties overwrite the task's.
		// wayPlanId is saved first and restored afterwards so the copy cannot replace it, and the
		// fields with different names are mapped by hand.
		if(planTask.getIndexId() != null && !"".equals(planTask.getIndexId())) {
			IndexLibrary library = indexLibraryService.getById(planTask.getIndexId());
			String wayPlanId = planTask.getWayPlanId();
			BeanUtils.copyProperties(library, planTask);
			planTask.setWayPlanId(wayPlanId);
			planTask.setTaskName(library.getIndexName());
			planTask.setTaskNature(library.getIndexNature());
			planTask.setTaskType(library.getIndexType());
		}
		// New tasks always start with state 0 and isEnd 0; the change record with handle 0 logs
		// the creation.
		planTask.setIsEnd(0);
		planTask.setTaskState(0);
		planTask.setCreateTime(LocalDateTime.now());
		planTask.setUpdateTime(LocalDateTime.now());
		planTask.setCreateUser(user.getPositionId());
		TaskStateChange change = new TaskStateChange();
		planTask.setCreateUser(user.getPositionId());
		change.setChangeHandle(0);
		change.setChangeUser(user.getUserId());
		change.setChangeTime(LocalDateTime.now());
		// The save must come before the next steps, because it assigns planTaskId, which the
		// reminder, state change, unread link, follows and record all reference.
		save(planTask);
		change.setPlanTaskId(planTask.getPlanTaskId());
		remind.setPlanTaskId(planTask.getPlanTaskId());
		progressReportRemindService.save(remind);
		taskStateChangeService.save(change);
		// Runs after the save because it reloads the task by id to find its group and plan.
		initPlanStateByTaskId(planTask.getPlanTaskId());
		
		// Gives the responsible person an unread link of news type 2 that starts with no unread
		// items.
		TaskUnreadLink link = new TaskUnreadLink();
		link.setPlanTaskId(planTask.getPlanTaskId());
		link.setFollowUser(planTask.getPersonLiable());
		link.setNewsType(2);
		link.setUnreadNum(0);
		link.setIsRead(1);
		taskUnreadLinkService.save(link);
		
		// Picks recommended followers from the responsible person's hierarchy entries: uplevel1
		// entries when superiors may see, level entries for peers and dlevel1 entries for
		// subordinates. For example, superior and peer flags set with entries uplevel1 A and level
		// B, C yields A, B and C.
		List<LayersManage> layersManageList = kPositionUserService.listByPositionUserId(planTask.getPersonLiable());
		Set<String> userIds = new HashSet<String>();
		if(planTask.getIsSuperiorSee() != null && planTask.getIsSuperiorSee() == 1) {
			userIds.addAll(layersManageList.stream().filter(item->item.getLevelName().equals("uplevel1")).map(LayersManage::getPositionUserId).collect(Collectors.toList()));
		}
		if(planTask.getIsPeerSee() != null && planTask.getIsPeerSee() == 1) {
			userIds.addAll(layersManageList.stream().filter(item->item.getLevelName().equals("level")).map(LayersManage::getPositionUserId).collect(Collectors.toList()));
		}
		if(planTask.getIsSubordinateSee() != null && planTask.getIsSubordinateSee() == 1) {
			userIds.addAll(layersManageList.stream().filter(item->item.getLevelName().equals("dlevel1")).map(LayersManage::getPositionUserId).collect(Collectors.toList()));
		}
		// Adds the responsible persons of every task under the same parent. Because this task is
		// already saved, its own responsible person is included, and the Set removes repeats.
		if(planTask.getIsTaskSameSee() != null && planTask.getIsTaskSameSee() == 1 && planTask.getParentTaskId() != null && !"".equals(planTask.getParentTaskId())) {
			userIds.addAll(listByParentTaskId(planTask.getParentTaskId()).stream().map(PlanTask::getPersonLiable).collect(Collectors.toList()));
		}
		if(!userIds.isEmpty()) {
			userIds.forEach(userId->{
				TaskFollow taskFollow = new TaskFollow();
				taskFollow.setPlanTaskId(planTask.getPlanTaskId());
				// Follows created here are type 2, which marks them as recommended, as opposed to
				// the type 1 follows that receive notifications.
				taskFollow.setFollowType(2);
				taskFollow.setFollowUser(userId);
				taskFollowService.save(taskFollow);
			});
		}
		
		// The add record is written last, with the acting user's name and position and the task's
		// plan id and name.
		TaskRecord record = new TaskRecord(planTask.getPlanId(), planTask.getPlanTaskId(), planTask.getTaskName(), user.getName(), user.getPositionId(), TaskRecord.TYPE_ADD, LocalDateTime.now());
		taskRecordService.addTaskRecord(record);
	}
	
	/**
	 * Builds assessment records for a task from the enabled, weighted rules of the assess plans
	 * linked to its group's content. Each record carries isSubmit 2 and the rule's weight. Without
	 * user-plan exceptions, the scorers come from the hierarchy; with exceptions, they come from
	 * the exception users.
	 */
	private void addAssessRecord(PlanTask planTask) {
		List<LayersManage> layersManageList = kPositionUserService.listByPositionUserId(planTask.getPersonLiable());
		PlanGroup group = planGroupService.getById(planTask.getPlanGroupId());
		List<AssessRelationPlan> assessList = assessRelationPlanService.listByContentIds(Arrays.asList(group.getContentId()));
		List<AssessPlanRules> planRulesList = assessPlanRulesService.listByAssessPlanIds(assessList.stream().map(AssessRelationPlan::getAssessPlanId).collect(Collectors.toList()));
		// Rules without a weight, or whose state differs from Constants.IS_ENABLE_Y, produce no
		// records.
		planRulesList = planRulesList.stream().filter(rule->rule.getWeight() != null && rule.getRuleState()==Constants.IS_ENABLE_Y).collect(Collectors.toList());
		List<UserPlanException> userPlanExceptionList = userPlanExceptionService.listByAssessRelationPlanIds(assessList.stream().map(AssessRelationPlan::getAssessRelationPlanId).collect(Collectors.toList()));
		if(userPlanExceptionList.isEmpty()) {
			for(AssessPlanRules item:planRulesList) {
				// An "oneself" rule gives a single record scored by the responsible person. Any
				// other rule gives one record per hierarchy entry whose level code and level name
				// both match the rule.
				if(item.getLevelCode().equals("oneself")) {
					AssessRecord assessRecord = new AssessRecord();
					assessRecord.setLevelName(item.getLevelName());
					assessRecord.setPlanTaskId(planTask.getPlanTaskId());
					assessRecord.setAchievementsPlanId(group.getAchievementsPlanId());
					assessRecord.setScorer(planTask.getPersonLiable());
					assessRecord.setWeight(item.getWeight());
					assessRecord.setIsSubmit(2);
					assessRecordService.save(assessRecord);
				}else {
					List<LayersManage> layersManage = layersManageList.stream().filter(manage->manage.getLevelCode().equals(item.getLevelCode()) && manage.getLevelName().equals(item.getLevelName())).collect(Collectors.toList());
					for(LayersManage l:layersManage) {
						// The level name is flipped to the scorer's view. For example, uplevel1
						// contains "up" and becomes dlevel1; dlevel1 has no "up" but contains "d"
						// and becomes uplevel1; level has neither and stays level.
						String levelName = "level";
						if(l.getLevelName().contains("up")) {
							levelName = l.getLevelName().replace("up", "d");
						}else if(l.getLevelName().contains("d")) {
							levelName = l.getLevelName().replace("d", "up");
						}
						AssessRecord assessRecord = new AssessRecord();
						assessRecord.setLevelName(levelName);
						assessRecord.setPlanTaskId(planTask.getPlanTaskId());
						assessRecord.setAchievementsPlanId(group.getAchievementsPlanId());
						assessRecord.setScorer(l.getPositionUserId());
						assessRecord.setWeight(item.getWeight());
						assessRecord.setIsSubmit(2);
						assessRecordService.save(assessRecord);
					};
				}
			}
		}else {
			// Once any exception exists for the linked relations, every enabled rule must have a
			// matching ExceptionUserRules entry, or findFirst().get() throws
			// NoSuchElementException. The weight then comes from the exception entry rather than
			// the rule.
			List<ExceptionUserRules> exceptionUserRulesList = exceptionUserRulesService.listByUserPlanExceptionIds(userPlanExceptionList.stream().map(UserPlanException::getUserPlanExceptionId).collect(Collectors.toList()));
			for(AssessPlanRules rule:planRulesList) {
				ExceptionUserRules exceptionUserRules = exceptionUserRulesList.stream().filter(exception->exception.getPlanRuleId().equals(rule.getPlanRuleId())).findFirst().get();
				List<ExceptionUser> exceptionUserList = exceptionUserService.listByExceptionUserRulesId(exceptionUserRules.getExceptionUserRulesId());
				if(rule.getLevelCode().equals("oneself")) {
					AssessRecord assessRecord = new AssessRecord();
					assessRecord.setLevelName(rule.getLevelName());
					assessRecord.setPlanTaskId(planTask.getPlanTaskId());
					assessRecord.setAchievementsPlanId(group.getAchievementsPlanId());
					assessRecord.setScorer(planTask.getPersonLiable());
					assessRecord.setWeight(exceptionUserRules.getWeight());
					assessRecord.setIsSubmit(2);
					assessRecordService.save(assessRecord);
				}else {
					// Here the flipped level name comes from the rule, not from a hierarchy entry,
					// and the scorer is each exception user's position.
					exceptionUserList.forEach(item->{
						String levelName = "level";
						if(rule.getLevelName().contains("up")) {
							levelName = rule.getLevelName().replace("up", "d");
						}else if(rule.getLevelName().contains("d")) {
							levelName = rule.getLevelName().replace("d", "up");
						}
						AssessRecord assessRecord = new AssessRecord();
						assessRecord.setLevelName(levelName);
						assessRecord.setPlanTaskId(planTask.getPlanTaskId());
						assessRecord.setAchievementsPlanId(group.getAchievementsPlanId());
						assessRecord.setScorer(item.getPosition());
						assessRecord.setWeight(exceptionUserRules.getWeight());
						assessRecord.setIsSubmit(2);
						assessRecordService.save(assessRecord);
					});
				}
			}
		}
	}
	
	/**
	 * Logs the change, stores the new state and marks the task as unread (type 3) for followers
	 * other than the acting position. It then notifies type 1 followers. The database writes
	 * happen before the early return, so they persist even when nobody is notified.
	 */
	@Override
	@Transactional
	public void updateTaskState(String taskId, Integer taskType, LoginUser user) {
		TaskStateChange change = new TaskStateChange();
		change.setChangeUser(user.getUserId());
		change.setPlanTaskId(taskId);
		change.setChangeTime(LocalDateTime.now());
		change.setChangeHandle(taskType);
		taskStateChangeService.save(change);
		// A fresh entity carrying only the new state is passed together with the task id, instead
		// of a loaded copy.
		PlanTask planTask = new PlanTask();
		planTask.setTaskState(taskType);
		updateById(planTask, taskId);
		taskFollowService.updateUnReadState(taskId, user.getPositionId(), 3);
		
		//消息提醒
		Map<String, String> paramMap = new HashMap<>();
		// The task is reloaded after the update, so the state used for the message label below is
		// the new taskType.
		PlanTask task = getById(taskId);
		// Cycle type 1 uses only the time description, while 2 and 3 put the year in front of it
		// with different suffixes. Any other value adds no time parameter, and a null cycle type
		// throws when unboxed.
		switch (task.getCycleTimeType()) {
			case 1:
				paramMap.put("time", task.getTimeDescribe() + "年度");
				break;
			case 2:
				paramMap.put("time", task.getYear() + "年" + task.getTimeDescribe() + "季度");
				break;
			case 3:
				paramMap.put("time", task.getYear() + "年" + task.getTimeDescribe() + "月");
				break;
		}
		List<BizUser> userList = userService.listUserByPositions(new String[] {
				user.getPositionId()
		});
		if(!userList.isEmpty()) {
			paramMap.put("username", userList.get(0).getName());
		}
		paramMap.put("taskName", task.getTaskName());
		List<TaskFollow> taskFollowList = taskFollowService.listByTaskId(task.getPlanTaskId());
		// Only type 1 follows receive the message; recommended (type 2) followers are skipped.
		taskFollowList = taskFollowList.stream().filter(item->item.getFollowType() == 1).collect(Collectors.toList());
		if(taskFollowList.isEmpty()) {
			return;
		}
		// Maps state codes 0 to 4 to display labels; other codes leave the state parameter unset.
		switch (task.getTaskState()) {
		case 0:
			paramMap.put("state", "初始化");
			break;
		case 1:
			paramMap.put("state", "进行中");
			break;
		case 2:
			paramMap.put("state", "已暂停");
			break;
		case 3:
			paramMap.put("state", "已终止");
			break;
		case 4:
			paramMap.put("state", "已完成");
			break;
		}
		List<String> postUserIds = taskFollowList.stream().map(TaskFollow::getFollowUser).collect(Collectors.toList());
		// Follow users are position-user ids, so they are mapped to account user ids before
		// sending.
		List<String> userIds = kPositionUserService.listByIds(postUserIds.toArray(new String[0])).stream().map(PositionUser::getUserId).collect(Collectors.toList());
		if(!userIds.isEmpty()) {
			//send
			messageSenderFactoryBean.sendMessage("rwztgb", userIds.toArray(new String[] {}), paramMap, true);
		}
	}
	
	/**
	 * Updates a task in one transaction. It logs field differences, enforces unique task names
	 * within the plan, saves the task, reminder and change log, resets plan state, marks the task
	 * unread and then syncs recommended followers.
	 */
	@Override
	@Transactional
	public void updatePlanTask(PlanTask planTask, ProgressReportRemind remind, LoginUser user) {
		PlanTask beforeTask = getById(planTask.getPlanTaskId());
		// Reflection errors from the field comparison are printed and ignored, so the update goes
		// ahead without a modify log.
		try {
			taskModifyService.contrastTaskModify(beforeTask, planTask,user);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Names are checked across every group of the same achievements plan, using the group id
		// from the incoming task. The task itself is excluded so that it can keep its own name.
		PlanGroup group = planGroupService.getById(planTask.getPlanGroupId());
		List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(group.getAchievementsPlanId());
		List<String> planGroupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
		List<PlanTask> taskList = listByPlanGroupIds(planGroupIds);
		taskList = taskList.stream().filter(task->!task.getPlanTaskId().equals(planTask.getPlanTaskId())).collect(Collectors.toList());
		taskList.forEach(task->{
			// Assert.isTrue throws IllegalArgumentException with the message on the first clash;
			// as a runtime exception it rolls back the transaction under Spring's default rules.
			Assert.isTrue(!task.getTaskName().equals(planTask.getTaskName()), "任务名称不可与其他任务名称相同!");
		});
		TaskStateChange change = new TaskStateChange();
		// Handle 5 marks this change entry as an edit, unlike the state codes written by
		// updateTaskState.
		change.setChangeHandle(5);
		change.setChangeUser(user.getUserId());
		change.setPlanTaskId(planTask.getPlanTaskId());
		change.setChangeTime(LocalDateTime.now());
		planTask.setUpdateTime(LocalDateTime.now());
		updateById(planTask, planTask.getPlanTaskId());
		// saveOrUpdate lets an edit add a reminder the task did not have yet.
		progressReportRemindService.saveOrUpdate(remind);
		taskStateChangeService.save(change);
		initPlanStateByTaskId(planTask.getPlanTaskId());
		taskFollowService.updateUnReadState(planTask.getPlanTaskId(), user.getPositionId(), 3);
		
		// Uses the same flag-to-hierarchy selection as addPlanTask, based on the task's possibly
		// new responsible person.
		List<LayersManage> layersManageList = kPositionUserService.listByPositionUserId(planTask.getPersonLiable());
		Set<String> userIds = new HashSet<String>();
		if(planTask.getIsSuperiorSee() != null && planTask.getIsSuperiorSee() == 1) {
			userIds.addAll(layersManageList.stream().filter(item->item.getLevelName().equals("uplevel1")).map(LayersManage::getPositionUserId).collect(Collectors.toList()));
		}
		if(planTask.getIsPeerSee() != null && planTask.getIsPeerSee() == 1) {
			userIds.addAll(layersManageList.stream().filter(item->item.getLevelName().equals("level")).map(LayersManage::getPositionUserId).collect(Collectors.toList()));
		}
		if(planTask.getIsSubordinateSee() != null && planTask.getIsSubordinateSee() == 1) {
			userIds.addAll(layersManageList.stream().filter(item->item.getLevelName().equals("dlevel1")).map(LayersManage::getPositionUserId).collect(Collectors.toList()));
		}
		if(planTask.getIsTaskSameSee() != null && planTask.getIsTaskSameSee() == 1 && planTask.getParentTaskId() != null && !"".equals(planTask.getParentTaskId())) {
			userIds.addAll(listByParentTaskId(planTask.getParentTaskId()).stream().map(PlanTask::getPersonLiable).collect(Collectors.toList()));
		}
		// Existing follows are loaded before the removal below, so the presence check also sees
		// rows that the removal drops; users who already follow are never added twice.
		List<TaskFollow> taskFollowList = taskFollowService.list(new MpLambdaQueryWrapper<TaskFollow>().eq(TaskFollow::getPlanTaskId, planTask.getPlanTaskId()));
		// Recommended followers (type 2) no longer selected by the flags are removed, people who
		// follow the task (type 1) stay, and only newly selected ones are added. If the set is
		// empty, the existing follows are left as they are.
		if(!userIds.isEmpty()) {
			MpLambdaQueryWrapper<TaskFollow> wrapper = new MpLambdaQueryWrapper<>();
			wrapper.eq(TaskFollow::getPlanTaskId, planTask.getPlanTaskId())
			.ne(TaskFollow::getFollowType, 1)
			.notIn(TaskFollow::getFollowUser,userIds);
			taskFollowService.remove(wrapper);
			userIds.forEach(userId->{
				Optional<TaskFollow> findFirst = taskFollowList.stream().filter(item->item.getFollowUser().equals(userId)).findFirst();
				if(!findFirst.isPresent()) {
					TaskFollow taskFollow = new TaskFollow();
					taskFollow.setPlanTaskId(planTask.getPlanTaskId());
					taskFollow.setFollowType(2);
					taskFollow.setFollowUser(userId);
					taskFollowService.save(taskFollow);
				}
			});
		}
	}
	
	/**
	 * Lists the user's task trees for one period. Tasks of nature 1 created by or assigned to the
	 * user's position are loaded and given names, org names and the group lock flag. Those
	 * assigned to the user become parents, and their children are loaded for the same period.
	 * Returns null, not an empty list, when the user has no matching tasks.
	 */
	@Override
	public List<PlanTaskModel> listPlanTaskByUser(Integer cycleTimeType,Integer timeDescribe,Integer year,LoginUser user) {
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
		wrapper.eq(PlanTask::getCycleTimeType, cycleTimeType)
		.eq(timeDescribe != null,PlanTask::getTimeDescribe, timeDescribe)
		.eq(PlanTask::getYear, year)
		.eq(PlanTask::getTaskNature, 1)
		.nested(i->i.eq(PlanTask::getCreateUser, user.getPositionId())
				.or()
				.eq(PlanTask::getPersonLiable, user.getPositionId())
				);
		List<PlanTask> taskList = getBaseMapper().selectList(wrapper);
		if(taskList.isEmpty()) {
			return null;
		}
		List<String> groupIds = taskList.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList());
		List<PlanGroup> groupList = planGroupService.listByIds(groupIds).stream().collect(Collectors.toList());
		// Maps each group id to its lock flag; a task whose group is missing gets a null isLocked.
		Map<String, Integer> groupMap = groupList.stream().collect(Collectors.toMap(PlanGroup::getPlanGroupId, PlanGroup::getIsLocked));
		List<String> userIds = taskList.stream().map(PlanTask::getPersonLiable).collect(Collectors.toList());
		List<BizUser> userList = userService.listUser(userIds.toArray(new String[0]));
		List<String> orgIds = taskList.stream().map(PlanTask::getPersonOrgId).collect(Collectors.toList());
		List<BizOrg> orgList = userService.listOrg(orgIds.toArray(new String[0]));
		taskList.forEach(task->{
			// Each responsible position and org must resolve to a user and an org, or
			// findFirst().get() throws NoSuchElementException.
			task.setPersonLiableName(userList.stream().filter(taskUser->taskUser.getPositionId().equals(task.getPersonLiable())).findFirst().get().getName());
			task.setPersonOrgName(orgList.stream().filter(org->org.getOrgId().equals(task.getPersonOrgId())).findFirst().get().getOrgName());
			task.setIsLocked(groupMap.get(task.getPlanGroupId()));
		});
		// Only tasks the user is responsible for become top-level entries; tasks the user only
		// created show up only if they are children of one of these.
		List<PlanTask> parentTaskList = taskList.stream().filter(task->task.getPersonLiable().equals(user.getPositionId())).collect(Collectors.toList());
		List<String> parentIds = parentTaskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
		PlanTaskCondition condition = new PlanTaskCondition();
		condition.setParentTaskIds(parentIds);
		condition.setCycleTimeType(cycleTimeType);
		condition.setTimeDescribe(timeDescribe);
		condition.setYear(year);
		// Children are matched by parent id and by the same cycle type, time description and year
		// as the parent query.
		List<PlanTask> chilTaskList = list(condition);
		if(!chilTaskList.isEmpty()) {
			List<String> chilGroupIds = chilTaskList.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList());
			List<PlanGroup> chilGroupList = planGroupService.listByIds(chilGroupIds).stream().collect(Collectors.toList());
			Map<String, Integer> chilGroupMap = chilGroupList.stream().collect(Collectors.toMap(PlanGroup::getPlanGroupId, PlanGroup::getIsLocked));
			List<String> childUserIds = chilTaskList.stream().map(PlanTask::getPersonLiable).collect(Collectors.toList());
			List<BizUser> childUserList = userService.listUser(childUserIds.toArray(new String[0]));
			List<String> childOrgIds = chilTaskList.stream().map(PlanTask::getPersonOrgId).collect(Collectors.toList());
			List<BizOrg> childOrgList = userService.listOrg(childOrgIds.toArray(new String[0]));
			chilTaskList.forEach(item->{
				item.setIsLocked(chilGroupMap.get(item.getPlanGroupId()));
				item.setPersonLiableName(childUserList.stream().filter(taskUser->taskUser.getPositionId().equals(item.getPersonLiable())).findFirst().get().getName());
				item.setPersonOrgName(childOrgList.stream().filter(org->org.getOrgId().equals(item.getPersonOrgId())).findFirst().get().getOrgName());
			});	
		}
		List<PlanTaskModel> modelList = new ArrayList<>();
		parentTaskList.forEach(task->{
			PlanTaskModel model = new PlanTaskModel();
			model.setPlanTask(task);
			// Each parent's children are picked by parentTaskId, so a parent with none gets an
			// empty list.
			model.setChildTasks(chilTaskList.stream().filter(chil->chil.getParentTaskId().equals(task.getPlanTaskId())).collect(Collectors.toList()));
			modelList.add(model);
		});
		return modelList;
	}
	
	/**
	 * Builds a task tree by recursion: each child's perspective is produced by calling this method
	 * with the child's id. Returns null for an unknown id. A task without children returns with
	 * childTask left unset, and the recursion ends only if the parent links contain no cycle.
	 */
	@Override
	public TaskPerspective taskPerspective(String planTaskId) {
		TaskPerspective taskPerspective = new TaskPerspective();
		PlanTask task = getById(planTaskId);
		if(task == null) {
			return null;
		}
		// One lookup fetches both the creator and the responsible person; each name is set only
		// when found.
		String[] userIds = {task.getCreateUser(),task.getPersonLiable()};
		String[] orgIds = {task.getPersonOrgId()};
		List<BizUser> userList = userService.listUser(userIds);
		List<BizOrg> orgList = userService.listOrg(orgIds);
		Optional<BizUser> findFirst = userList.stream().filter(user->task.getCreateUser().equals(user.getPositionId())).findFirst();
		if(findFirst.isPresent()) {
			task.setCreateUserName(findFirst.get().getName());
		}
		Optional<BizUser> personLibale = userList.stream().filter(user->task.getPersonLiable().equals(user.getPositionId())).findFirst();
		if(personLibale.isPresent()) {
			task.setPersonLiableName(personLibale.get().getName());
			task.setHeadSculpture(personLibale.get().getHeadSculpture());
		}
		// Assumes the task's org exists: an empty org list makes get(0) throw
		// IndexOutOfBoundsException.
		task.setPersonOrgName(orgList.get(0).getOrgName());
		taskPerspective.setTask(task);
		List<TaskPerspective> list = new ArrayList<>();
		List<PlanTask> taskList = listByParentTaskId(planTaskId);
		if(taskList.isEmpty()) {
			return taskPerspective;
		}
		taskList.forEach(item -> {
			TaskPerspective perspective = taskPerspective(item.getPlanTaskId());
			list.add(perspective);
		});
		taskPerspective.setChildTask(list);
		return taskPerspective;
	}
	
	
	@Override
	public void updateUpdateTime(String planTaskId) {
		// Sets only updateTime through a chained wrapper, leaving every other column untouched.
		MpLambdaUpdateChainWrapper<PlanTask> wrapper = new MpLambdaUpdateChainWrapper<>(getBaseMapper());
		wrapper.set(PlanTask::getUpdateTime, LocalDateTime.now())
		.eq(PlanTask::getPlanTaskId, planTaskId);
		update(wrapper);
	}
	
	@Override
	public void updateFinalScore(String planTaskId, Double finalScore) {
		// Writes only finalScore; a null finalScore sets the column to null.
		LambdaUpdateWrapper<PlanTask> wrapper = new LambdaUpdateWrapper<>();
		wrapper.set(PlanTask::getFinalScore, finalScore)
		.eq(PlanTask::getPlanTaskId, planTaskId);
		update(wrapper);
	}
	
	/**
	 * Applies isEnd and/or taskState to every task in every group of a plan. Each task gets a
	 * change log and an unread mark of type 3. A null argument leaves that field unchanged, and
	 * the change handle records taskState even when it is null.
	 */
	@Override
	@Transactional
	public void updateTaskStateByPlanId(String planId, Integer isEnd, Integer taskState, String userId) {
		List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(planId);
		List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
		List<PlanTask> taskList = listByPlanGroupIds(groupIds);
		//状态为1时只更新未开始的任务
		if(taskState != null && taskState == 1) {
			// Moving to state 1 affects only tasks still at state 0; for any other state all tasks
			// are updated. The state must be non-null, since the comparison unboxes it.
			taskList = taskList.stream().filter(task->task.getTaskState() == 0).collect(Collectors.toList());
		}
		taskList.forEach(task->{
			if(isEnd!=null) {
				task.setIsEnd(isEnd);
			}
			if(taskState!=null) {
				task.setTaskState(taskState);
			}
			updateById(task, task.getPlanTaskId());
			TaskStateChange change = new TaskStateChange();
			change.setChangeUser(userId);
			change.setPlanTaskId(task.getPlanTaskId());
			change.setChangeTime(LocalDateTime.now());
			change.setChangeHandle(taskState);
			taskStateChangeService.save(change);
			//未读状态修改
			taskFollowService.updateUnReadState(task.getPlanTaskId(), userId,3);
		});
	}
	
	/**
	 * Returns the tasks assigned to the user's parent position. Tasks with isEnd 2 or state 2, 3
	 * or 4 are excluded, and groupType, when given, filters on taskType. With no parent position
	 * the result is an empty list.
	 */
	@Override
	public List<PlanTask> listBySuperiorTask(String userId, Integer groupType) {
		PersonnelHierarchy parentPositionUser = kPositionUserService.getParentPositionUser(userId);
		if(parentPositionUser == null || parentPositionUser.getParentPositionId() == null) {
			return Collections.emptyList();
		}
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
		wrapper.eq(PlanTask::getPersonLiable, parentPositionUser.getParentPositionId())
		.eq(groupType != null, PlanTask::getTaskType, groupType)
		.ne(PlanTask::getIsEnd, 2)
		.notIn(PlanTask::getTaskState, 2, 3, 4);
		return getBaseMapper().selectList(wrapper);
	}
	
	@Override
	public PlanTask getLastTask(String taskName,String userId) {
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
		// A null or empty name drops the name filter, so the creator's newest task of any name is
		// returned.
		wrapper.eq(taskName != null && !"".equals(taskName),PlanTask::getTaskName, taskName)
		.eq(PlanTask::getCreateUser, userId)
		.orderByDesc(PlanTask::getCreateTime);
		// The newest matching task is returned, or null when none matches.
		List<PlanTask> list = getBaseMapper().selectList(wrapper);
		return list.isEmpty() ? null : list.get(0);
	}
	
	/**
	 * Resets a plan's approval when one of its tasks changes, but only while the plan's
	 * assessOpenState is 0. The plan's audit state goes to 1, its type 1 examine is moved back to
	 * layer 0 with state 1, and every task of the plan is set to state 0 and isEnd 0.
	 */
	@Override
	@Transactional
	public void initPlanStateByTaskId(String taskId) {
		PlanTask task = getById(taskId);
		PlanGroup group = planGroupService.getById(task.getPlanGroupId());
		AchievementsPlan plan = achievementsPlanService.getById(group.getAchievementsPlanId());
		if(plan.getAssessOpenState() != 0) {
			return ;
		}
		plan.setPlanAuditState(1);
		achievementsPlanService.updateById(plan, plan.getAchievementsPlanId());
		PlanExamine examine = planExamineService.getByPlanId(plan.getAchievementsPlanId(),1);
		examine.setCurrentExamineLayer(0);
		examine.setExamineState(1);
		planExamineService.updateById(examine, examine.getPlanExamineId());
		List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(plan.getAchievementsPlanId());
		List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
		// The bulk reset covers all groups of the plan, not just the changed task's group.
		MpLambdaUpdateChainWrapper<PlanTask> updateWrapper = new MpLambdaUpdateChainWrapper<>(getBaseMapper());
		updateWrapper.set(PlanTask::getTaskState, 0)
		.set(PlanTask::getIsEnd, 0)
		.in(PlanTask::getPlanGroupId, groupIds)
		.update();
		// For task type 1 with non-zero planSpeed, the completion percentage is recomputed as
		// reportNumber / targetNumber × 100 and rounded; for example, 45 of 60 gives 75, and 1 of
		// 3 gives 33.33, which rounds to 33. The division is in floating point, as the Double
		// target requires.
		if(task.getTaskType() == 1 && task.getPlanSpeed() != 0) {
			ProgressReport report = progressReportService.getByTaskId(task.getPlanTaskId());
			Double d = (report.getReportNumber()/task.getTargetNumber()) * 100;
			report.setTargetFinish((int)Math.round(d));
			progressReportService.updateById(report, report.getProgressReportId());
			task.setPlanSpeed(report.getTargetFinish());
			// The task was loaded before the bulk reset, so its state and isEnd are set to 0 again
			// here; otherwise this save would bring back the old values.
			task.setTaskState(0);
			task.setIsEnd(0);
			updateById(task, task.getPlanTaskId());
		}
	}
	
	/**
	 * Deletes a task and its dependents in one transaction. The record is written first, while the
	 * task's plan and name can still be read. Children are detached by blanking their
	 * parentTaskId, and the related rows are deleted. Plan state is reset while the task still
	 * exists, because initPlanStateByTaskId loads it by id, and the task row is removed last.
	 */
	@Override
	@Transactional
	public void deletePlanTask(String planTaskId, LoginUser user) {
		PlanTask taskInfo = getPlanTaskInfo(planTaskId);
		TaskRecord record = new TaskRecord(taskInfo.getPlanId(), taskInfo.getPlanTaskId(), taskInfo.getTaskName(), user.getName(), user.getPositionId(), TaskRecord.TYPE_DELETE, LocalDateTime.now());
		taskRecordService.addTaskRecord(record);		
		MpLambdaUpdateChainWrapper<PlanTask> wrapper = new MpLambdaUpdateChainWrapper<>(getBaseMapper());
		wrapper.set(PlanTask::getParentTaskId, "")
		.eq(PlanTask::getParentTaskId, planTaskId).update();
		progressReportRemindService.deleteByPlanTaskId(planTaskId);
		taskStateChangeService.deleteByPlanTaskId(planTaskId);
		taskModifyService.deleteByPlanTaskId(planTaskId);
		progressReportService.deleteByPlanTaskId(planTaskId);
		taskFollowService.deleteByTaskId(planTaskId);
		taskUnreadLinkService.deleteByTaskId(planTaskId);
		taskCommunicateService.deleteCommunicate(planTaskId);
		initPlanStateByTaskId(planTaskId);
		removeById(planTaskId);
	}
	
	/**
	 * Loads the task and fills in its planId through its group's achievements plan; the task and
	 * its group must exist.
	 */
	private PlanTask getPlanTaskInfo(String planTaskId) {
		PlanTask taskById = getById(planTaskId);
		PlanGroup group = planGroupService.getById(taskById.getPlanGroupId());
		listByPlanGroupId(group.getPlanGroupId());
		AchievementsPlan plan = achievementsPlanService.getById(group.getAchievementsPlanId());
		taskById.setPlanId(plan.getAchievementsPlanId());
		return taskById;
	}
	
	/**
	 * Summarises the user's tasks per approved plan. It takes plans with audit state 4 for the
	 * given object, ordered by time description, optionally narrowed to one planId, and skips
	 * plans whose first assess result is published. For example, tasks in states 1, 1, 4, 2 and 0
	 * give a total of 5, started 2, finished 1, paused 1 and terminated 0.
	 */
	@Override
	public List<MyTaskModel> getMyTask(String userId, Integer objectType, String planId) {
		MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
		wrapper.eq(AchievementsPlan::getObjectId, userId)
		.eq(AchievementsPlan::getObjectType, objectType)
		.eq(AchievementsPlan::getPlanAuditState, 4)
		.orderByAsc(AchievementsPlan::getTimeDescribe);
		List<AchievementsPlan> planList = achievementsPlanService.getBaseMapper().selectList(wrapper);
		if(planList.isEmpty()) {
			return Collections.emptyList();
		}
		List<String> planIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
		List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(planIds);
		List<PlanGroup> groupList = planGroupService.listByAchievementsPlanIds(planIds);
		List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
		List<PlanTask> taskList = listByPlanGroupIds(groupIds);
		List<String> taskIds = taskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
		List<ProgressReport> reportList = progressReportService.listByTaskIds(taskIds);
		// Expects at most one progress report per task; a duplicate task id makes toMap throw
		// IllegalStateException.
		Map<String,ProgressReport> reportMap = reportList.stream().collect(Collectors.toMap(ProgressReport::getPlanTaskId, Function.identity()));
		List<MyTaskModel> result = new ArrayList<>();
		for(AchievementsPlan plan:planList) {
			if(planId == null || planId.equals(plan.getAchievementsPlanId())) {
				List<AssessResult> assessResultList = resultList.stream().filter(item->item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).collect(Collectors.toList());
				// Only the first assess result of a plan decides; a plan with no result is always
				// included.
				if(assessResultList.isEmpty() || assessResultList.get(0).getPublishState() != 1) {
					MyTaskModel model = new MyTaskModel();
					List<PlanGroup> planGroupList = groupList.stream().filter(item->item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).collect(Collectors.toList());
					List<String> planGroupIds = planGroupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
					// Only tasks of nature 1 are listed, and type 1 tasks get the reported number
					// from their progress report.
					List<PlanTask> planTaskList = taskList.stream().filter(item->planGroupIds.contains(item.getPlanGroupId()) && item.getTaskNature() == 1).collect(Collectors.toList());
					for(PlanTask task:planTaskList) {
						ProgressReport report = reportMap.get(task.getPlanTaskId());
						if(report != null && task.getTaskType() == 1) {
							task.setReportNumber(report.getReportNumber());
						}
					}
					model.setTaskList(planTaskList);
					// Plans with cycle type 1 show the bare plan name; others put the year in
					// front of it.
					if(plan.getCycleTimeType() == 1) {
						model.setPlanName(plan.getPlanName());
					}else {
						model.setPlanName(plan.getYear() + "年" + plan.getPlanName());
					}
					model.setTaskNumber(planTaskList.size());
					model.setStartNumber(planTaskList.stream().filter(item->item.getTaskState() == 1).collect(Collectors.toList()).size());
					model.setFinishNumber(planTaskList.stream().filter(item->item.getTaskState() == 4).collect(Collectors.toList()).size());
					model.setPauseNmuber(planTaskList.stream().filter(item->item.getTaskState() == 2).collect(Collectors.toList()).size());
					model.setTerminateNmuber(planTaskList.stream().filter(item->item.getTaskState() == 3).collect(Collectors.toList()).size());
					result.add(model);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the tasks in the given plans' groups, joined through PlanGroup on the achievements
	 * plan id. When isDataSource is true it takes tasks with a non-empty subjectId; when false,
	 * tasks with a null or empty one. An empty plan list returns at once, and isDataSource must be
	 * non-null.
	 */
	@Override
	public List<PlanTask> listBySubjectPlanIds(List<String> planIds, Boolean isDataSource) {
		if(planIds.isEmpty()) {
			return Collections.emptyList();
		}
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<PlanTask>(new PlanTask());
		if(isDataSource) {
			wrapper.isNotNull(PlanTask::getSubjectId)
			.ne(PlanTask::getSubjectId, "")
			.innerJoin(PlanGroup.class)
			.on(PlanTask::getPlanGroupId, PlanGroup::getPlanGroupId)
			.onR(PlanGroup::getAchievementsPlanId, QueryKeyword.IN, planIds)
			.and();
		}else {
			wrapper.isNull(PlanTask::getSubjectId)
			.or()
			.eq(PlanTask::getSubjectId, "")
			.innerJoin(PlanGroup.class)
			.on(PlanTask::getPlanGroupId, PlanGroup::getPlanGroupId)
			.onR(PlanGroup::getAchievementsPlanId, QueryKeyword.IN, planIds);
		}
		return getBaseMapper().selectList(wrapper); 
	}
	
	/**
	 * True when at least one task names this id as its parent.
	 */
	@Override
	public boolean isHaveChildTask(String taskId) {
		List<PlanTask> taskList = listByParentTaskId(taskId);
		if(taskList.isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Matches tasks whose end time is after endTimeStart and at or before endTimeEnd. A null bound
	 * drops that side, and a non-null exceptionTaskState excludes tasks in that state.
	 */
	@Override
	public List<PlanTask> listByEndTime(LocalDateTime endTimeStart, LocalDateTime endTimeEnd, Integer exceptionTaskState) {
		MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
		wrapper.gt(endTimeStart != null, PlanTask::getEndTime, endTimeStart)
		.le(endTimeEnd != null, PlanTask::getEndTime, endTimeEnd)
		.ne(exceptionTaskState != null, PlanTask::getTaskState, exceptionTaskState);
		return getBaseMapper().selectList(wrapper);
	}
}
