/*
 * Builds medal views for people identified by a position id: awards they received, awards they
 * issued, per-person statistics over a page, and an award list for a pop-up. Each method first
 * loads award rows through TaskAwardedMedalService with a lambda query on grantee or grant user.
 * It then batch-loads the medals (through this service's own listByIds), plan tasks and users
 * named by those rows, and joins them in memory by searching each list for a matching id. Names
 * come from BizUserService lookups keyed on position id, and points come from the medal row; no
 * state is kept between calls beyond the injected services.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.mymedal.dao.MyMedalDao;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalCondition;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MedalInfo;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MyMedalModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class MyMedalServiceImpl extends BaseServiceImpl<MyMedalDao, MyMedal> implements MyMedalService {
	
	@Autowired
	private TaskAwardedMedalService taskAwardedMedalService;
	@Autowired
	private BizUserService userService;
	@Autowired
	private PlanTaskService planTaskService;
	
	
	
	/**
	* @Description   展示其他人员的证书
	* @param[1]      positionid	
	* @return        List<MedalInfo>
	**/
	@Override
	public List<MedalInfo> showMedal(String positionid){
		
		List<MedalInfo> infos = new ArrayList<>();
		//查询该人员的获奖情况。
		 TaskAwardedMedalCondition model = new TaskAwardedMedalCondition();
		 model.setGrantee(positionid);
		 MpLambdaQueryWrapper<TaskAwardedMedal> wrapper = new MpLambdaQueryWrapper<TaskAwardedMedal>();
		 // Matches award rows where this person is the grantee, so the result lists medals
		 // received by the given position.
		 wrapper.eq(TaskAwardedMedal::getGrantee,positionid);
		 List<TaskAwardedMedal> records = taskAwardedMedalService.getBaseMapper().selectList(wrapper);
		 
		 // Position ids are collected from the award rows and resolved in one call, then matched
		 // back by position id for each row below.
		 List<BizUser> grantUsers = userService.listUserByPositions(records.stream().map(TaskAwardedMedal::getGrantUser).toArray(String[]::new)).stream().collect(Collectors.toList());
		 List<BizUser> Grantee = userService.listUserByPositions(records.stream().map(TaskAwardedMedal::getGrantee).toArray(String[]::new));
		 
		 // Runs after the user lookups. When no award rows exist it throws
		 // IllegalArgumentException with the message, so this method never returns an empty list.
		 Assert.isTrue(!records.isEmpty(),"用户没有收到过奖章");
		 List<String> myMedalids = records.stream().map(TaskAwardedMedal::getMyMedalId).collect(Collectors.toList());
		 List<MyMedal> myMedals = listByIds(myMedalids).stream().collect(Collectors.toList());
		 records.forEach(item ->{
			 
			 // Linear search per award row, so the join costs rows times medals. A medal id
			 // missing from the loaded medals leaves the Optional empty, and get() then throws
			 // NoSuchElementException.
			 Optional<MyMedal> first = myMedals.stream().filter(x->x.getMyMedalId().equals(item.getMyMedalId())).findFirst();
			 MedalInfo info = new MedalInfo();
			 info.setMedalName(first.get().getMedalName());
			 info.setIntegral(first.get().getIntegral());
			 // The grant user's display name is found by position id; findFirst().get() throws
			 // NoSuchElementException when no user with that position id was returned.
			 info.setGrantUser(grantUsers.stream().filter(x->x.getPositionId().equals(item.getGrantUser())).findFirst().get().getName());
			 info.setGrantTime(item.getGrantTime());
			 info.setGrantReason(item.getGrantReason());
			 info.setGrantee(Grantee.stream().filter(x->x.getPositionId().equals(item.getGrantee())).findFirst().get().getName());
			 infos.add(info);
		 });
		 return infos;
	}
	
	
	

	/**
	* @Description   展示我的奖章
	* @param[1]      positionid
	* @return        MyMedalModel
	**/
	@Override
	public MyMedalModel showMyMedal(String positionid) {
		
		MyMedalModel model = new MyMedalModel();
		List<BizUser> users = userService.listUserByPositions(new String[] {positionid});
		// Requires the lookup to return at least one user; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		BizUser bizUser = users.get(0);
		
		model.setName(bizUser.getName());
		model.setOrgName(bizUser.getOrgName());
		model.setPostName(bizUser.getPostName());
		
		MpLambdaQueryWrapper<TaskAwardedMedal> wrapper = new MpLambdaQueryWrapper<TaskAwardedMedal>();
		wrapper.eq(TaskAwardedMedal::getGrantee,bizUser.getPositionId());
		
		List<TaskAwardedMedal> taskAwardedMedals = taskAwardedMedalService.getBaseMapper().selectList(wrapper);
		// With no awards the model is returned with zero counts and an empty list, and the batch
		// lookups below are skipped.
		if (taskAwardedMedals.isEmpty()) {
			model.setMedalCount(0);
			model.setIntegralCount(0);
			model.setMedalInfo(new ArrayList<>());
			return model;
		}
		// Medals and plan tasks are loaded once by the ids on the award rows, then joined per row
		// in memory.
		List<MyMedal> mymedals = listByIds(taskAwardedMedals.stream().map(TaskAwardedMedal::getMyMedalId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		List<PlanTask> plantasks = planTaskService.listByIds(taskAwardedMedals.stream().map(TaskAwardedMedal::getPlanTaskId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		
		List<BizUser> grantUsers = userService.listUserByPositions(taskAwardedMedals.stream().map(TaskAwardedMedal::getGrantUser).toArray(String[]::new)).stream().collect(Collectors.toList());
		List<BizUser> greantees = userService.listUserByPositions(taskAwardedMedals.stream().map(TaskAwardedMedal::getGrantee).toArray(String[]::new)).stream().collect(Collectors.toList());
		model.setMedalCount(taskAwardedMedals.size());
		// The sum runs over the award records, so a medal awarded twice adds its points twice.
		// Example: medal of 5 points awarded twice gives medals-count 2 and an integral of 10.
		Integer IntegralCount = taskAwardedMedals.stream().flatMap(item -> mymedals.stream().filter(x->x.getMyMedalId().equals(item.getMyMedalId())).limit(1)).map(MyMedal::getIntegral).reduce(Integer::sum).orElse(0);
		model.setIntegralCount(IntegralCount);
		
		List<MedalInfo> infos = new ArrayList<>();
		taskAwardedMedals.forEach(item ->{
			Optional<MyMedal> myMedal = mymedals.stream().filter(x->x.getMyMedalId().equals(item.getMyMedalId())).findFirst();
			Optional<PlanTask> planTask = plantasks.stream().filter(x->x.getPlanTaskId().equals(item.getPlanTaskId())).findFirst();
			MedalInfo info = new MedalInfo();
			info.setMedalName(myMedal.get().getMedalName());
			info.setIntegral(myMedal.get().getIntegral());
			// For received medals the source is the name of the plan task the award belongs to.
			info.setMedalFrom(planTask.get().getTaskName());
			info.setGrantUser(grantUsers.stream().filter(x->x.getPositionId().equals(item.getGrantUser())).findFirst().get().getName());
			info.setGrantTime(item.getGrantTime());
			info.setGrantReason(item.getGrantReason());
			info.setGrantee(greantees.stream().filter(x->x.getPositionId().equals(item.getGrantee())).findFirst().get().getName());
			infos.add(info);
			
		});
		model.setMedalInfo(infos);
		
		return model;
	}
	
	
	/**
	* @Description   我颁发的奖章
	* @param[1]      positionid
	* @return        MyMedalModel
	**/
	@Override
	public MyMedalModel showMyissueMedal(String positionid) {
		MyMedalModel model = new MyMedalModel();
		List<BizUser> users = userService.listUserByPositions(new String[] {positionid});
		BizUser bizUser = users.get(0);
		
		model.setName(bizUser.getName());
		model.setOrgName(bizUser.getOrgName());
		model.setPostName(bizUser.getPostName());
		
		MpLambdaQueryWrapper<TaskAwardedMedal> wrapper = new MpLambdaQueryWrapper<TaskAwardedMedal>();
		// Filters on grant user instead of grantee, so the rows are awards this person issued.
		wrapper.eq(TaskAwardedMedal::getGrantUser,bizUser.getPositionId());
		
		List<TaskAwardedMedal> taskAwardedMedals = taskAwardedMedalService.getBaseMapper().selectList(wrapper);
		if (taskAwardedMedals.isEmpty()) {
			model.setMedalCount(0);
			model.setIntegralCount(0);
			model.setMedalInfo(new ArrayList<>());
			return model;
		}
		List<BizUser> grantUsers = userService.listUserByPositions(taskAwardedMedals.stream().map(TaskAwardedMedal::getGrantUser).toArray(String[]::new)).stream().collect(Collectors.toList());
		List<BizUser> greantees = userService.listUserByPositions(taskAwardedMedals.stream().map(TaskAwardedMedal::getGrantee).toArray(String[]::new)).stream().collect(Collectors.toList());

		List<MyMedal> mymedals = listByIds(taskAwardedMedals.stream().map(TaskAwardedMedal::getMyMedalId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		List<PlanTask> plantasks = planTaskService.listByIds(taskAwardedMedals.stream().map(TaskAwardedMedal::getPlanTaskId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		model.setMedalCount(taskAwardedMedals.size());
		// Sums the points of the medal rows returned by listByIds, which are looked up by id,
		// instead of summing over the award rows.
		Integer IntegralCount = mymedals.stream().map(MyMedal::getIntegral).reduce(Integer::sum).orElse(0);
		model.setIntegralCount(IntegralCount);
		
		List<MedalInfo> infos = new ArrayList<>();
		taskAwardedMedals.forEach(item ->{
			Optional<MyMedal> myMedal = mymedals.stream().filter(x->x.getMyMedalId().equals(item.getMyMedalId())).findFirst();
			Optional<PlanTask> planTask = plantasks.stream().filter(x->x.getPlanTaskId().equals(item.getPlanTaskId())).findFirst();
			MedalInfo info = new MedalInfo();
			info.setMedalName(myMedal.get().getMedalName());
			info.setIntegral(myMedal.get().getIntegral());
			info.setGrantUser(grantUsers.stream().filter(x->x.getPositionId().equals(item.getGrantUser())).findFirst().get().getName());
			// For issued medals the task name goes into medalTo rather than medalFrom.
			info.setMedalTo(planTask.get().getTaskName());
			info.setGrantTime(item.getGrantTime());
			info.setGrantReason(item.getGrantReason());
			info.setGrantee(greantees.stream().filter(x->x.getPositionId().equals(item.getGrantee())).findFirst().get().getName());
			infos.add(info);
		});
		
		model.setMedalInfo(infos);
		
		return model;
	}

	

	/**
	* @Description   奖牌统计
	* @param[1]      page
	* @return        List<MyMedalModel>
	**/
	@Override
	public List<MyMedalModel> medalStatisticsList(Page page) {

		List<MyMedalModel> models = new ArrayList<>();
		
		// Pages over the people awarded, then takes every award of the people on the page, so a
		// person's statistics are whole on one page.
		MpLambdaQueryWrapper<TaskAwardedMedal> granteeWrapper = new MpLambdaQueryWrapper<>();
		// Selecting only the grantee with group by yields one row per grantee, so the page size
		// and total count people, not awards; a page of 10 holds up to 10 grantees.
		granteeWrapper.select(TaskAwardedMedal::getGrantee).groupBy(TaskAwardedMedal::getGrantee);
		IPage<TaskAwardedMedal> iPage = taskAwardedMedalService.page(page, granteeWrapper);
		if (iPage.getRecords().isEmpty()) {
			return models;
		}
		List<TaskAwardedMedal> records = taskAwardedMedalService.getBaseMapper().selectList(new MpLambdaQueryWrapper<TaskAwardedMedal>()
				.in(TaskAwardedMedal::getGrantee, iPage.getRecords().stream().map(TaskAwardedMedal::getGrantee).collect(Collectors.toList())));
		// Groups all awards of the people on the page by grantee; groupingBy does not guarantee an
		// order, so models need not follow the page's order.
		Map<String, List<TaskAwardedMedal>> medalMap = records.stream().collect(Collectors.groupingBy(TaskAwardedMedal::getGrantee));
		
		// distinct keeps each grantee once in the user lookup even when they hold many awards.
		List<BizUser> users = userService.listUserByPositions(records.stream().map(TaskAwardedMedal::getGrantee).distinct().toArray(String[]::new));
		List<MyMedal> myMedals = listByIds(records.stream().map(TaskAwardedMedal::getMyMedalId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		
		medalMap.forEach((k,y) ->{
			
			BizUser bizUser =  users.stream().filter(x->x.getPositionId().equals(k)).findFirst().get();
			MyMedalModel model = new MyMedalModel();
			model.setPositionid(bizUser.getPositionId());
			model.setName(bizUser.getName());
			model.setPostName(bizUser.getPostName());
			model.setOrgName(bizUser.getOrgName());
			model.setMedalCount(medalMap.get(k).size());
			List<MyMedal> medals = new ArrayList<>();
			// Adds one medal entry per award record that matches, so repeated awards count
			// repeatedly. Example: awards A, A, B with A worth 5 and B worth 3 give medals A, A,
			// B, a medal count of 3 and an integral of 13.
			medalMap.get(k).forEach(x->{
				myMedals.forEach(medal->{
					if (x.getMyMedalId().equals(medal.getMyMedalId())){
						medals.add(medal);
					}
				});
			});
			
			Integer IntegralCount = medals.stream().map(MyMedal::getIntegral).reduce(Integer::sum).get();
			model.setIntegralCount(IntegralCount);
			models.add(model);
		});
		return models;
	}
	
	
	
	/**
	* @Description   奖章统计弹窗
	* @param[1]      positionid
	* @return        List<MedalInfo>
	**/
	@Override
	public List<MedalInfo> medaJsontistics(String positionid) {
		// Unlike showMedal, this list carries the task name as medalFrom and leaves grantee unset,
		// and no empty check is made before the batch lookups.
		List<MedalInfo> infos = new ArrayList<>();
		MpLambdaQueryWrapper<TaskAwardedMedal> wrapper = new MpLambdaQueryWrapper<TaskAwardedMedal>();
		//根据positionid查询 该人员获得的奖牌信息
		wrapper.eq(TaskAwardedMedal::getGrantee,positionid);
		List<TaskAwardedMedal> taskAwardedMedals = taskAwardedMedalService.getBaseMapper().selectList(wrapper);
		
		List<BizUser> grantUsers = userService.listUserByPositions(taskAwardedMedals.stream().map(TaskAwardedMedal::getGrantUser).toArray(String[]::new)).stream().collect(Collectors.toList());
		List<MyMedal> mymedals = listByIds(taskAwardedMedals.stream().map(TaskAwardedMedal::getMyMedalId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		List<PlanTask> plantasks = planTaskService.listByIds(taskAwardedMedals.stream().map(TaskAwardedMedal::getPlanTaskId).collect(Collectors.toList())).stream().collect(Collectors.toList());
		taskAwardedMedals.forEach(item ->{
			MyMedal myMedal = mymedals.stream().filter(x->x.getMyMedalId().equals(item.getMyMedalId())).findFirst().get();
			MedalInfo info = new MedalInfo();
			info.setMedalName(myMedal.getMedalName());
			info.setIntegral(myMedal.getIntegral());
			info.setMedalFrom(plantasks.stream().filter(x->x.getPlanTaskId().equals(item.getPlanTaskId())).findFirst().get().getTaskName());
			info.setGrantUser(grantUsers.stream().filter(x->x.getPositionId().equals(item.getGrantUser())).findFirst().get().getName());
			info.setGrantReason(item.getGrantReason());
			info.setGrantTime(item.getGrantTime());
			infos.add(info);
		});
		return infos;
	}

	

	

}
