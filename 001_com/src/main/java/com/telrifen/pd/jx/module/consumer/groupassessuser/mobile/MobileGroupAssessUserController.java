/*
 * Serves the mobile screens that list what the logged-in user still has to assess, under
 * /mobile/groupAssessUser, overriding or adding to the handlers of GroupAssessUserController.
 * Every handler first resolves the caller's position id from the login request and uses it as the
 * scorer key for all lookups. The two list endpoints build level entries from global config rules,
 * then join the caller's group-assess rows with the year's achievement plans to count, per level
 * and plan name, the plans not yet fully submitted. The score list joins plans, rows and business
 * users into score rows sorted by score. Saving and submitting pass the request on to
 * GroupAssessUserService.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.mobile;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserCondition;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.GroupAssessUserController;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.GroupAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.MobileNeedAssessListModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.NeedAssessListModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.OneAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.ScoreListModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.AchievementsModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @title 需我评估(移动端接口)
 */
@RestController
@RequestMapping("/mobile/groupAssessUser")
@SwaggerGroup("移动端")
@Api(tags = "绩效评估-需我评估(移动端)")
@ModelResource("APP绩效评估-需我评估")
public class MobileGroupAssessUserController extends GroupAssessUserController {

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private LoginRequestService loginRequestService;
    /**
     * Reads and writes the group-assess rows that each handler here selects by the caller's
     * position id.
     */
    @Autowired
    private GroupAssessUserService groupAssessUserService;

    /**
     * Supplies the level entries, either all rules for a rule code or a single rule looked up by
     * name.
     */
    @Autowired
    private GlobalConfigService globalConfigService;
    @Autowired
    private BizUserService bizUserService;

    @Override
    @GetMapping("/needAssessList")
    @ApiOperation("绩效评估二级页面(移动端)")
    @ApiImplicitParams({})
    @ModelOperate(group = "2")
    public JsonObject needAssessList(HttpServletRequest request, Integer year) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        //获取职位Id
        String position = currentUser.getPositionId();
        List<NeedAssessListModel> modelList = new ArrayList<>();
        //读取四种层级
        getLevel(modelList, "oneself");
        getLevel(modelList, "upcode");
        getLevel(modelList, "samecode");
        getLevel(modelList, "downcode");
        // modelList is filled in place and returned; when the position has no group-assess rows at
        // all the helper returns null, so the response then carries null data instead of the empty
        // levels.
        modelList = getNeedAssessListModels(modelList, position, year);
        return new JsonSuccessObject(modelList);
    }

    /**
     * Appends one level entry per global config found for the rule code, copying rule name and
     * value, so each of the four codes may add zero, one or several levels in the order they are
     * called.
     */
    private void getLevel(List<NeedAssessListModel> modelList, String code) {
        GlobalConfigCondition configCondition = new GlobalConfigCondition();
        configCondition.setRuleCode(code);
        List<GlobalConfig> globalConfigList = globalConfigService.list(configCondition);
        globalConfigList.forEach(globalConfig -> {
            NeedAssessListModel model = new NeedAssessListModel();
            model.setLevelName(globalConfig.getRuleName());
            model.setLevelValue(globalConfig.getRulesValue());
            modelList.add(model);
        });

    }

    /**
     * Builds a single level entry from the global config whose name matches, used when one level
     * is asked for by name.
     */
    private NeedAssessListModel getLevel(String name) {
        GlobalConfig byName = globalConfigService.getByName(name);
        NeedAssessListModel model = new NeedAssessListModel();
        model.setLevelName(byName.getRuleName());
        model.setLevelValue(byName.getRulesValue());
        return model;
    }

    /**
     * Returns null when the position has no rows; otherwise it fills achPlans and achPlansCount on
     * the given level entries and returns the same list. Rows are matched to a level by equal
     * levelName, so a row's levelName must equal the config's rule name to be shown.
     */
    private List<NeedAssessListModel> getNeedAssessListModels(List<NeedAssessListModel> modelList, String position, Integer year) {
        List<GroupAssessUser> groupAssessUsers = groupAssessUserService.listAllNeedAssess(position);
        if (groupAssessUsers.isEmpty()) {
            return null;
        }
        // The ids may repeat when several rows point at one plan; they only act as a filter, and
        // the year narrows the plans further, so rows whose plan is of another year drop out
        // below.
        List<String> achievementsPlanIds = groupAssessUsers.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toList());
        AchievementsPlanCondition planCondition = new AchievementsPlanCondition();
        planCondition.setAchievementsPlanIds(achievementsPlanIds);
        planCondition.setYear(year);
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.list(planCondition);
        //对应层级下的所有组内数据
        Map<String, List<GroupAssessUser>> levellistMap = groupAssessUsers.stream().collect(Collectors.groupingBy(GroupAssessUser::getLevelName));
        // A level with no rows of its name keeps achPlans and achPlansCount unset, which the
        // single-level endpoint treats as an empty list.
        for (NeedAssessListModel needAssessListModel : modelList) {
            List<AchievementsModel> achPlans = new ArrayList<>();
            //数据中的展示层级
            List<GroupAssessUser> groupAssessUserList = levellistMap.get(needAssessListModel.getLevelName());
            if (groupAssessUserList != null && !groupAssessUserList.isEmpty()) {
                List<String> achievementsPlanIdlist = groupAssessUserList.stream().map(GroupAssessUser::getAchievementsPlanId)
                        .collect(Collectors.toList());
                //对需要评估的数据进行分类（根据计划名称）
                Map<String, List<AchievementsPlan>> timelistMap = achievementsPlans.stream().filter(achievementsPlan ->
                        achievementsPlanIdlist.contains(achievementsPlan.getAchievementsPlanId())).collect(Collectors.groupingBy(AchievementsPlan::getPlanName));

                // Plans sharing one plan name are handled as one entry; grouping only plans of
                // this level's rows means each group has at least one matching row, so needUpNum
                // is never zero.
                for (String planName : timelistMap.keySet()) {
                    AchievementsModel newModel = new AchievementsModel();
                    newModel.setPlanName(planName);
                    List<String> planIDlist = timelistMap.get(planName).stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
                    List<GroupAssessUser> collectAll = groupAssessUserList.stream().filter(groupAssessUser -> planIDlist.contains(groupAssessUser.getAchievementsPlanId())).collect(Collectors.toList());
                    // needUpNum counts distinct plan ids, not rows: rows (A, A, B) under one plan
                    // name give 2.
                    newModel.setNeedUpNum(collectAll.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toSet()).size());

                    List<GroupAssessUser> collect = collectAll.stream().filter(groupAssessUser -> groupAssessUser.getScoreState() == 3).collect(Collectors.toList());
                    // A plan id counts as submitted as soon as any of its rows has scoreState 3;
                    // with rows A:3, A:1, B:1 upNum is 1.
                    newModel.setUpNum(collect.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toSet()).size());
                    // An entry whose plans are all submitted is dropped: needUpNum 2 and upNum 2
                    // skips it, 2 and 1 keeps it.
                    if (newModel.getNeedUpNum().equals(newModel.getUpNum())) {
                        continue;
                    }
                    // groupingBy never yields an empty list, so get(0) exists; the first plan's
                    // cycle type and time description stand for the whole plan-name group.
                    newModel.setCycleTimeType(timelistMap.get(planName).get(0).getCycleTimeType());
                    newModel.setTimeDescribe(timelistMap.get(planName).get(0).getTimeDescribe());
                    achPlans.add(newModel);

                }
                // Entries are ordered by cycleTimeType ascending, then by timeDescribe, and the
                // count is taken from the list after any fully submitted entries were skipped.
                needAssessListModel.setAchPlans(achPlans.stream()
                        .sorted(Comparator.comparingInt(AchievementsModel::getCycleTimeType)
                                .thenComparing(AchievementsModel::getTimeDescribe)).collect(Collectors.toList()));
                needAssessListModel.setAchPlansCount(needAssessListModel.getAchPlans().size());
            }

        }
        return modelList;
    }

    /**
     * Single-level variant of the list: returns one level with its open plan entries split into
     * three lists by cycle type.
     */
    @GetMapping("/needAssessListInfo")
    @ApiOperation("绩效评估(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "LevelName", value = "评级名称"),
            @ApiImplicitParam(name = "year", value = "年份")})
    @ModelOperate(group = "2")
    public JsonObject needAssessList(HttpServletRequest request, String LevelName, Integer year) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        //获取职位Id
        String position = currentUser.getPositionId();
        List<NeedAssessListModel> modelList = new ArrayList<>();
        // Only the named level is looked up, so counts come from rows of that level alone.
        modelList.add(getLevel(LevelName));
        // When the current position has nothing to assess at all, getNeedAssessListModels returns
        // null and the requested level is used as it is; either way the single requested level is
        // at index 0.
        List<NeedAssessListModel> assessModels = getNeedAssessListModels(modelList, position, year);
        NeedAssessListModel needAssessListModel = (assessModels == null ? modelList : assessModels).get(0);
        MobileNeedAssessListModel mobileNeedAssessListModel = new MobileNeedAssessListModel();
        mobileNeedAssessListModel.setLevelName(needAssessListModel.getLevelName());
        mobileNeedAssessListModel.setLevelValue(needAssessListModel.getLevelValue());
        // achPlans is never set if the requested level had no assessment rows, so an empty list
        // stands in for it then.
        List<AchievementsModel> levelAchPlans = needAssessListModel.getAchPlans() == null ? new ArrayList<>() : needAssessListModel.getAchPlans();
        // Every entry here already carries a cycleTimeType, since entries without open plans were
        // skipped before the type was copied.
        Map<Integer, List<AchievementsModel>> groupByCyctimeType = levelAchPlans.stream().collect(Collectors.groupingBy(AchievementsModel::getCycleTimeType));
        // Type 3 goes into moth, 2 into season and 1 into year; a type with no entries leaves its
        // field null instead of an empty list.
        mobileNeedAssessListModel.setMoth(groupByCyctimeType.getOrDefault(3, null));
        mobileNeedAssessListModel.setSeason(groupByCyctimeType.getOrDefault(2, null));
        mobileNeedAssessListModel.setYear(groupByCyctimeType.getOrDefault(1, null));
        return new JsonSuccessObject(mobileNeedAssessListModel);
    }

    /**
     * 按评级查询，点击查看时先根据评级以及计划名称找到对应的计划
     */
    @Override
    @GetMapping("/needAssessScoreList")
    @ApiOperation("需我评估打分列表")
    @ApiImplicitParams({

            @ApiImplicitParam(name = "levelName", value = "打分人层级名称", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "绩效计划名称", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份")})
    @ModelOperate(group = "2")
    public JsonObject needAssessScoreList(@RequestParam("levelName") String levelName,
                                          @RequestParam("planName") String planName, Integer year,
                                          HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        // The service resolves the plans of this scorer position at the given level, plan name and
        // year; all later lookups are driven by this list.
        List<AchievementsPlan> list = groupAssessUserService.listAchievementsPlan(position, levelName, planName, year);
        List<ScoreListModel> models = new ArrayList<>();
        // With no plans there is nothing to join, and an empty list is returned rather than null.
        if (list.isEmpty()) {
            return new JsonSuccessObject(models);
        }
        List<String> achievementsPlanIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
        GroupAssessUserCondition userCondition = new GroupAssessUserCondition();
        userCondition.setAchievementsPlanIds(achievementsPlanIds);
        // Only rows scored by the caller at this level count, so scores and states below ignore
        // other scorers of the same plan.
        userCondition.setScorerPosition(position);
        userCondition.setLevelName(levelName);
        List<GroupAssessUser> assessUsers = groupAssessUserService.list(userCondition);
        Map<String, List<GroupAssessUser>> collect = assessUsers.stream().collect(Collectors.groupingBy(GroupAssessUser::getAchievementsPlanId));
        // A plan's objectId is matched against a user's positionId in bizUserMap below, so the ids
        // sent to listUser are position ids.
        String[] userIDs = list.stream().map(AchievementsPlan::getObjectId).toArray(String[]::new);

        List<BizUser> bizUsers = bizUserService.listUser(userIDs);
        // Collectors.toMap throws IllegalStateException if two returned users share a position id.
        Map<String, BizUser> bizUserMap = bizUsers.stream().collect(Collectors.toMap(BizUser::getPositionId, bizUser -> bizUser));
        list.forEach(achievementsPlan -> {
            ScoreListModel model = new ScoreListModel();
            model.setAchievementsPlan(achievementsPlan);
            BizUser bizUser = bizUserMap.get(achievementsPlan.getObjectId());
            model.setOrganizationName(bizUser.getOrgName());
            model.setPosition(bizUser.getPositionId());
            model.setPostName(bizUser.getPostName());
            model.setUserName(bizUser.getName());
            model.setHeadSculpture(bizUser.getHeadSculpture());
            model.setLevelName(levelName);

            // A plan without rows for this scorer keeps both score and scoreState unset, and so
            // sorts after all scored plans.
            List<GroupAssessUser> groupAssessUsers = collect.get(achievementsPlan.getAchievementsPlanId());
            if (!(groupAssessUsers == null || groupAssessUsers.isEmpty())) {
                // Null scores are skipped before summing; scores 80.0, null and 5.0 give 85.0, and
                // if every score is null the score stays unset.
                List<Double> scoreList = groupAssessUsers.stream().filter(item -> item.getScorerScore() != null).map(GroupAssessUser::getScorerScore).collect(Collectors.toList());
                if (!scoreList.isEmpty()) {
                    model.setScore(scoreList.stream().reduce(Double::sum).get());
                }
                // State 1 wins over 2 and 2 over 3: states (3, 2, 3) give 2, (3, 1, 2) give 1, and
                // only all 3 gives 3.
                if (groupAssessUsers.stream().map(GroupAssessUser::getScoreState).collect(Collectors.toList()).contains(1)) {
                    model.setScoreState(1);
                } else {
                    if (groupAssessUsers.stream().map(GroupAssessUser::getScoreState).collect(Collectors.toList()).contains(2)) {
                        model.setScoreState(2);
                    } else {
                        model.setScoreState(3);
                    }
                }
            }
            models.add(model);
        });
        // Sorts in place so the highest score comes first.
        Collections.sort(models, new Comparator<ScoreListModel>() {
            @Override
            public int compare(ScoreListModel o1, ScoreListModel o2) {
                // Any plan without a score is ordered after scored ones; two unscored entries, or
                // equal scores, compare as equal.
                if (o1.getScore() == null || o2.getScore() == null) {
                    return o1.getScore() == null ? (o2.getScore() == null ? 0 : 1) : -1;
                }
                // Arguments are swapped for descending order: scores 90.0 and 75.0 give a negative
                // result for o1 = 90.0, putting it first.
                return Double.compare(o2.getScore(), o1.getScore());
            }
        });
        return new JsonSuccessObject(models);
    }



    @Override
    @PostMapping("/oneAssessKeep")
    @ApiOperation("单人评估保存(移动端)")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject oneAssessKeep(@RequestBody OneAssessModel model, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        // Only group entries marked as assessable are saved; the rest of the submitted list is
        // dropped before the service sees it, and an empty result is still passed on.
        List<GroupAssessModel> groupList = model.getGroupList().stream().filter(groupAssessModel -> groupAssessModel.isCanAssess()).collect(Collectors.toList());
        AchievementsPlan achievementsPlan = model.getAchievementsPlan();
        // The caller's position id is passed as the scorer, so the save applies to this user's
        // rows for the plan.
        groupAssessUserService.oneAssessKeep(achievementsPlan, groupList, position);
        return new JsonSuccessObject();
    }

    @Override
    @PutMapping("/submitAssess")
    @ApiOperation("提交评估(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsPlanIds", value = "绩效计划ID数组", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject submitAssess(@RequestParam("achievementsPlanIds") String[] achievementsPlanIds,
                                   HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        // All given plan ids are submitted in one service call for the caller's position; the
        // response carries no data, only success.
        groupAssessUserService.submitAssess(achievementsPlanIds, position);
        return new JsonSuccessObject();
    }

}
