/*
 * Records and reads appeals that users raise against the results of a performance plan.
 * launchAppeal fills in and saves a new appeal, then builds notification parameters from the plan
 * and the appellant's name. getAppealAndAchievementsModel returns either a blank form built from a
 * plan and a position, or the stored appeal joined with its users, plan and score. getAppealData
 * flattens one appeal into a map of names, formatted times and checkbox strings. The paging filter
 * and the lookup by plan id serve list and detail queries.
 */
package com.telrifen.pd.jx.module.consumer.appeal.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.appeal.dao.TaskAppealDao;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppeal;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealQuery;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealService;
import com.telrifen.pd.jx.module.consumer.appeal.web.model.AppealAndAchievementsModel;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The appeal rows come from the base service; users, plans, assessment results and message sending
 * come from the four injected services.
 */
@Service
public class TaskAppealServiceImpl extends BaseServiceImpl<TaskAppealDao, TaskAppeal> implements TaskAppealService {

    @Autowired
    private BizUserService userService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private AssessResultService assessResultService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    /**
     * Adds each filter only when its value is non-null, so a query with only year set filters on
     * year alone. The query's positionid is compared with the appeal user, and the newest appeals
     * come first.
     */
    @Override
    protected Wrapper<TaskAppeal> buildPageWrapper(QueryCondition condition) {
        // A null condition falls back to the superclass wrapper. Any other condition must be a
        // TaskAppealQuery, or the cast below throws ClassCastException.
        if(condition==null) return super.buildPageWrapper(condition);

        TaskAppealQuery c = (TaskAppealQuery) condition;

        MpLambdaQueryWrapper<TaskAppeal> wrapper = new MpLambdaQueryWrapper<TaskAppeal>();
        wrapper
                .eq(c.getPositionid() != null,TaskAppeal::getAppealUser , c.getPositionid())
                .eq(c.getYear() != null,TaskAppeal::getYear , c.getYear())
                .eq(c.getObjectType() != null,TaskAppeal::getObjectType , c.getObjectType())
                .orderByDesc(TaskAppeal::getAppealTime);
        return wrapper;
    }

    // 发起申诉
    @Override
    public void launchAppeal(String position, TaskAppeal taskAppeal) {

        taskAppeal.setAppealUser(position);
        // Object type is copied from the plan so that appeals can be paged by it. The same plan is
        // fetched again below to build the notification text.
        taskAppeal.setObjectType(achievementsPlanService.getById(taskAppeal.getAchievementsPlanId()).getObjectType());
        // This is the current calendar year at launch, not the plan's year, and it is what the
        // year filter in buildPageWrapper matches.
        taskAppeal.setYear(Calendar.getInstance().get(Calendar.YEAR));
        // State 1 is a launched appeal, not yet accepted (3) or rejected (2).
        taskAppeal.setAppealState(1); //申诉状态
        taskAppeal.setAppealTime(LocalDateTime.now());
        // The record is saved before the notification parameters are built.
        this.save(taskAppeal);

        // 通知
        Map<String,String> paramMap = new HashMap<>();

        AchievementsPlan plan = achievementsPlanService.getById(taskAppeal.getAchievementsPlanId());
        //考核周期：1年度 2季度 3月度
        switch (plan.getCycleTimeType()){
            case 1:
                paramMap.put("time",plan.getTimeDescribe()+"年度");
                break;
            case 2:
                paramMap.put("time",plan.getYear()+"年"+plan.getTimeDescribe()+"季度");
                break;
            case 3:
                paramMap.put("time",plan.getYear()+"年"+plan.getTimeDescribe()+"月");
                break;
        }

        // 指定用户发送
        //根据岗位查询用户信息
        List<BizUser> userList =  userService.listUserByPositions(new String[]{position});
        // Only the first user found for the position is named. When none is found, "username"
        // stays absent from the parameters.
        if(!userList.isEmpty()){
            paramMap.put("username",userList.get(0).getName());
        }
        List<String> userIds = new ArrayList<>();
        if(!userIds.isEmpty()){
            messageSenderFactoryBean.sendMessage( "ygfqss", userIds.toArray(new String[0]), paramMap ,true);
        }
    }

    // 获取提交申诉数据
    /*
        appealId : 申诉ID
        planId : 绩效计划ID
        positionId ：岗位ID
     */
    @Override
    public AppealAndAchievementsModel getAppealAndAchievementsModel(String appealid, String planid,String positonid) {
        AppealAndAchievementsModel model = new AppealAndAchievementsModel();
        TaskAppeal taskAppeal = this.getBaseMapper().selectById(appealid);
        // This path reads the plan, the first user of the position and the result from
        // getByPlanId. It sets the plan's score to that result's total.
        if(taskAppeal == null) {
            AchievementsPlan  plan = achievementsPlanService.getById(planid);
            BizUser bizUser = userService.listUserByPositions( new String[]{positonid}).get(0);
            Map<String,Object> users = new HashMap<>();
            users.put("AppealUser",bizUser);
            model.setUsers(users);
            AssessResult result = assessResultService.getByPlanId(planid);
            plan.setScore(result.getTotalScore());
            model.setAchievementsPlan(plan);
            return  model ;
         }
        model.setAppealCause(taskAppeal.getAppealCause());
        model.setAcceptReason(taskAppeal.getAcceptReason());

        // Both positions are fetched in one call and matched back by position id.
        List<BizUser> users =  userService.listUserByPositions( new String[]{taskAppeal.getAppealUser(),taskAppeal.getAcceptUser()});
        if(users==null) return null;
        Optional<BizUser> bizUser =  users.stream().filter(x->x.getPositionId().equals(taskAppeal.getAcceptUser())).findFirst();

        Map<String,Object> mapinfos = new HashMap<>();
        mapinfos.put("AppealUser",users.stream().filter(x->x.getPositionId().equals(taskAppeal.getAppealUser())).findFirst().get());
        // AcceptUser is put only when a user holds the accept position, so readers of the map must
        // allow for that key being absent.
        if(bizUser.isPresent())
        mapinfos.put("AcceptUser",bizUser.get());
        model.setUsers(mapinfos);

        model.setHandleOpinion(taskAppeal.getHandleOpinion());

        //申诉状态判断
        model.setAppealState(taskAppeal.getAppealState());
        //是否同意:  1同意   2不同意
        model.setIsOneselfAgree(taskAppeal.getIsOneselfAgree());
        //本人意见
        model.setOneselfOpinion(taskAppeal.getOneselfOpinion());

        //计划对象
        AchievementsPlan achievementsPlan = null;
        // A non-empty planid takes precedence over the plan id stored on the appeal.
        if (planid != null && !planid.equals("")) {
            achievementsPlan = achievementsPlanService.getById(planid);
        } else {
            achievementsPlan = achievementsPlanService.getById(taskAppeal.getAchievementsPlanId());
        }
        if (achievementsPlan == null) {
            return null;
        }
        //绩效得分
        List<AssessResult> assessResults = assessResultService.listByAchievementsPlanIds(Arrays.asList(achievementsPlan.getAchievementsPlanId()));
        if(!assessResults.isEmpty()){
            achievementsPlan.setScore(assessResults.get(0).getTotalScore());
        }
        model.setAchievementsPlan(achievementsPlan);

        return model;
    }

    @Override
    public Map<String,Object> getAppealData(String appealId) {

        // The pattern keeps two spaces between the date and the time.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日  HH:mm");

        TaskAppeal taskAppeal = this.getById(appealId);
        // All three positions are resolved in one lookup. The handle and accept fields are then
        // overwritten with names on the loaded entity, which is not saved again here.
        List<BizUser> users =  userService.listUserByPositions( new String[]{taskAppeal.getAppealUser(),taskAppeal.getAcceptUser(),taskAppeal.getHandle()});

        taskAppeal.setHandle(users.stream().filter(x->x.getPositionId().equals(taskAppeal.getHandle())).findFirst().get().getName());
        taskAppeal.setAcceptUser(users.stream().filter(x->x.getPositionId().equals(taskAppeal.getAcceptUser())).findFirst().get().getName());
        // The display name is the plan name followed by the 绩效计划 suffix.
        taskAppeal.setAchievementsPlanName(achievementsPlanService.getById(taskAppeal.getAchievementsPlanId()).getPlanName()+"绩效计划");

        Map<String,Object> dataMap = new HashMap<String,Object>();
        dataMap.put("appeal",taskAppeal);
        dataMap.put("user",users.stream().filter(x->x.getPositionId().equals(taskAppeal.getAppealUser())).findFirst().get());
        // All three times are formatted unconditionally, so the appeal must already have been
        // replied to and processed.
        dataMap.put("appealTime",formatter.format(taskAppeal.getAppealTime()));
        dataMap.put("replyTime",formatter.format(taskAppeal.getReplyTime()));
        dataMap.put("processTime",formatter.format(taskAppeal.getProcessingTime()));

        // An accepted appeal (3, then handled 4 and confirmed 5) ticks the accept box and a rejected
        // one (2) the reject box. A launched one (1) leaves both unticked. A null state throws when
        // it is unboxed.
        switch (taskAppeal.getAppealState()) {
            case 3 :
            case 4 :
            case 5 :
                dataMap.put("appealState","☑ 受理");
                dataMap.put("appealState2","□驳回");
                break;
            case 2 :
                dataMap.put("appealState","□受理");
                dataMap.put("appealState2","☑ 驳回");
                break;
            default:
                dataMap.put("appealState","□受理");
                dataMap.put("appealState2","□驳回");
                break;
        }

        // Uses the same checkbox scheme as the state: 1 ticks agree, 2 ticks disagree, and any
        // other value ticks neither.
        switch (taskAppeal.getIsOneselfAgree()) {
            case 1 :
                dataMap.put("isOneselfAgree","☑ 同意");
                dataMap.put("isOneselfAgree2","□不同意");
                break;
            case 2 :
                dataMap.put("isOneselfAgree","□同意");
                dataMap.put("isOneselfAgree2","☑ 不同意");
                break;
            default:
                dataMap.put("isOneselfAgree","□同意");
                dataMap.put("isOneselfAgree2","□不同意");
                break;
        }

        return dataMap;
    }

    /**
     * 根据绩效计划id查询申诉
     */
    @Override
    public TaskAppeal getAppealByPlanId(String planId) {
        MpLambdaQueryWrapper<TaskAppeal> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskAppeal::getAchievementsPlanId, planId);
        TaskAppeal appeal = this.getOne(wrapper);
        return appeal;
    }
}
