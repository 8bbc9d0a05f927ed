/*
 * Exposes REST endpoints that create, save, delete and read assessment relation plan records, and
 * that build per-person views of who assesses whom under an assessment plan. Both views load the
 * plan's rules with ruleState 1 and resolve evaluator positions for each rule through
 * userExceptionPosition. A per-position override chain (UserPlanException, then
 * ExceptionUserRules, then ExceptionUser) is used when one exists; otherwise position layers from
 * KPositionUserService are used. userListTableHeader returns column keys built from the same rules
 * whose keys listUserPlan fills in each row's userLevelName map. userListCustom returns an
 * editable per-rule breakdown that updateUserCustom hands back to ExceptionUserService for saving.
 * The controller keeps no state of its own beyond the injected services.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.LayersManage;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesCondition;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUser;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRules;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionService;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.AchievementsRelaModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.AssessRelationListModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomListModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserListTableHeader;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserPlanModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserUpdateModel;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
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
import java.util.stream.Collectors;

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

@RestController
@RequestMapping("/workbench/assessRelationPlan")
@SwaggerGroup
@Api(tags = "评估关系")
@ModelResource(value = "PCM评估关系")
public class AssessRelationPlanController{

    @Autowired
    private AssessRelationPlanService assessRelationPlanService;
    @Autowired
    private UserPlanExceptionService userPlanExceptionService;
    @Autowired
    private ExceptionUserRulesService exceptionUserRulesService;
    @Autowired
    private ExceptionUserService exceptionUserService;
    @Autowired
    private IntragroupObjectService intragroupObjectService;
    @Autowired
    private AssessPlanRulesService assessPlanRulesService;
    @Autowired
    private GlobalConfigService globalConfigService;
    @Autowired
    private BizUserService userService;
    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Saves one relation plan bound from request parameters and echoes the saved entity back, so
     * the caller sees whatever the save call set on it.
     */
    @ApiOperation("新增评估关系")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "assessPlanId", value = "评估方案主键ID", paramType = "query"),
            @ApiImplicitParam(name = "contentId", value = "绩效内容主键ID", paramType = "query")
    })
    @PostMapping
    @ModelOperate(group = "2")
    public JsonObject addAssessRelationPlan(@ApiIgnore AssessRelationPlan assessRelationPlan){

        assessRelationPlanService.save(assessRelationPlan);
        return new JsonSuccessObject(assessRelationPlan);
    }

    @ApiOperation("新增或修改评估关系")
    @ApiImplicitParams({

    })
    @PutMapping
    @ModelOperate(group = "2")
    public JsonObject updateAssessRelationPlan(@RequestBody AssessRelationListModel mdoel){


        // The body must carry a non-null achievementsContent list, since the stream call on the
        // next line needs it.
        List<AchievementsRelaModel> achievementsContent =  mdoel.getAchievementsContent();
        // Only the AssessRelationPlan of each content item is kept, in list order; anything else
        // an item carries is dropped before saving.
        List<AssessRelationPlan> assessRelationPlans = achievementsContent.stream()
                .map(AchievementsRelaModel :: getAssessRelationPlan)
                .collect(Collectors.toList());

        assessRelationPlanService.saveOrUpdateAssessRelation(assessRelationPlans);

        return new JsonSuccessObject();
    }


    /**
     * Deletes every relation plan whose key is in ids in one batch call; ids must be present,
     * because Arrays.asList needs a non-null array.
     */
    @ApiOperation("删除评估关系")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", allowMultiple = true, paramType = "query")
    })
    @DeleteMapping
    @ModelOperate(group = "2")
    public JsonObject deleteAssessRelationPlan(String[] ids){

        assessRelationPlanService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * Returns the relation plan with the given key, wrapped as returned by getById.
     */
    @ApiOperation("查看评估关系")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @GetMapping("/{id}")
    @ModelOperate(group = "2")
    public JsonObject getAssessRelationPlan(@PathVariable("id") String id){

        return new JsonSuccessObject(assessRelationPlanService.getById(id));
    }


    /**
     * Builds the column list for the per-person table: three fixed columns first (department,
     * post, name), then one column per rule with ruleState 1, in the order the rule list returns
     * them.
     */
    @ApiOperation("具体人员定制表头")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "assessPlanId", value = "评估方案ID", paramType = "query")
    })
    @GetMapping("/userListTableHeader")
    @ModelOperate(group = "2")
    public JsonObject userListTableHeader(@RequestParam("assessPlanId") String assessPlanId){
        List<UserListTableHeader> list = new ArrayList<>();
        UserListTableHeader header = new UserListTableHeader();
        header.setTitle("所在部门");
        header.setKey("organizationName");
        list.add(header);
        header = new UserListTableHeader();
        header.setTitle("岗位");
        header.setKey("postName");
        list.add(header);
        header = new UserListTableHeader();
        header.setTitle("姓名");
        header.setKey("userName");
        list.add(header);
        AssessPlanRulesCondition assessPlanRulesCondition = new AssessPlanRulesCondition();
        assessPlanRulesCondition.setAssessPlanId(assessPlanId);
        assessPlanRulesCondition.setRuleState(1);
        List<AssessPlanRules> planRules = assessPlanRulesService.list(assessPlanRulesCondition);
        // A rule whose levelName is "oneself" becomes the self-assessment column with key
        // "oneself"; any other rule is titled by its ruleName and keyed by its levelName. For
        // example, rules [levelName "oneself"], [ruleName "R1", levelName "L1"] yield six headers
        // ending in 自评/oneself and R1/L1.
        planRules.forEach(assessPlanRules -> {
            UserListTableHeader headerNew = new UserListTableHeader();
            if ("oneself".equals(assessPlanRules.getLevelName())){
                headerNew.setTitle("自评");
                headerNew.setKey("oneself");
                list.add(headerNew);
            }else {
                headerNew.setTitle(assessPlanRules.getRuleName());
                headerNew.setKey(assessPlanRules.getLevelName());
                list.add(headerNew);
            }
        });

        return new JsonSuccessObject(list);
    }


    /**
     * Pages the group members matching the condition and turns each into a row holding the
     * member's identity plus a map from rule key to evaluator names. That map lines up with the
     * headers from userListTableHeader.
     */
    @ApiOperation("分页查询具体人员列表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
        @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组ID", paramType = "query"),
            @ApiImplicitParam(name = "assessPlanId", value = "评估方案ID", paramType = "query"),
            @ApiImplicitParam(name = "contentId", value = "绩效内容主键ID", paramType = "query"),
            @ApiImplicitParam(name = "userName", value = "姓名", paramType = "query"),
            @ApiImplicitParam(name = "organizationName", value = "机构", paramType = "query"),
            @ApiImplicitParam(name = "postName", value = "岗位", paramType = "query")
    })
    @GetMapping("/listUserPlan")
    @ModelOperate(group = "2")
    public JsonObject listUserPlan(@ApiIgnore Page page, @ApiIgnore IntragroupObjectCondition intragroupObjectCondition, @RequestParam("assessPlanId") String assessPlanId, @RequestParam("contentId")String contentId){

        // Returns an error object instead of a page when no assessment plan is chosen. contentId
        // is not checked here.
        if (assessPlanId==null || "".equals(assessPlanId)){
            return new JsonErrorObject("请先选择评估等级方案");
        }
        // The raw records are reused as IntragroupObject rows; the same Page instance later gets
        // its records replaced by the view models.
        IPage pageNew =  intragroupObjectService.page(page,intragroupObjectCondition);
        List records = pageNew.getRecords();
        List<IntragroupObject> intragroupObjectList = records;
        List<UserPlanModel> models = new ArrayList<>();
        AssessPlanRulesCondition assessPlanRulesCondition = new AssessPlanRulesCondition();
        assessPlanRulesCondition.setAssessPlanId(assessPlanId);
        assessPlanRulesCondition.setRuleState(1);
        List<AssessPlanRules> planRules = assessPlanRulesService.list(assessPlanRulesCondition);
        AssessRelationPlanCondition planCondition = new AssessRelationPlanCondition();
        planCondition.setAssessPlanId(assessPlanId);
        planCondition.setContentId(contentId);
        List<AssessRelationPlan> planList =  assessRelationPlanService.list(planCondition);
        // Only the first relation plan matching plan and content is used, and every row shares its
        // ID; with no match the ID is null and is passed on to the exception lookups.
        String assessRelationPlanId = planList.isEmpty()?null:planList.get(0).getAssessRelationPlanId();
        // All member user IDs are resolved in a single listUser call before the per-row loop.
        String[] userIDs = intragroupObjectList.stream().map(IntragroupObject :: getUserId).toArray(String[]::new);
        List<BizUser> users = userService.listUser(userIDs);
        // The map is keyed by position ID. Collectors.toMap throws IllegalStateException if two
        // returned users share a position ID.
        Map<String,BizUser> userMap = users.stream().collect(Collectors.toMap(BizUser::getPositionId,bizUser -> bizUser));
        intragroupObjectList.forEach(intragroupObject -> {
            UserPlanModel model = new UserPlanModel();
            model.setAssessPlanId(assessPlanId);
            model.setAssessRelationPlanId(assessRelationPlanId);
            model.setOrganizationID(intragroupObject.getOrganizationId());
            model.setUserID(intragroupObject.getUserId());
            model.setPostID(intragroupObject.getPostId());
            BizUser user = userMap.get(intragroupObject.getUserId());
            // The position string is what the override lookup and the layer lookup both search by
            // for this row.
            String position = user.getPositionId();
            model.setOrganizationName(user.getOrgName());
            model.setPostName(user.getPostName());
            model.setUserName(user.getName());
            model.setPosition(position);
            Map<String,String> map = new HashMap<>();
            UserPlanExceptionCondition userPlanExceptionCondition = new UserPlanExceptionCondition();
            userPlanExceptionCondition.setAssessRelationPlanId(assessRelationPlanId);
            userPlanExceptionCondition.setCurrectPosition(position);
            List<UserPlanException> userPlanExceptionList = userPlanExceptionService.list(userPlanExceptionCondition);
            // Only the first matching override is taken; null means this position has no override,
            // and userExceptionPosition then falls back to position layers for every rule.
            String userPlanExceptionId = userPlanExceptionList.isEmpty()?null:userPlanExceptionList.get(0).getUserPlanExceptionId();
            planRules.forEach(assessPlanRules -> {
                // Here the self rule is detected by levelCode and stored under the fixed key
                // "oneself" with the person's own name. Other rules are stored under their
                // levelName.
                if ("oneself".equals(assessPlanRules.getLevelCode())){
                    map.put("oneself",user.getName());
                }else {
                    List<String> positionList = userExceptionPosition(assessPlanRules, position,userPlanExceptionId);
                    // Stays empty when no evaluator positions resolve. If positions resolve but no
                    // users are found for them, packUserName returns null and the map holds null
                    // for that key.
                    String positionStr = "";
                    if (!positionList.isEmpty()){
                        List<BizUser> userList = userService.listUserByPositions(positionList.toArray(new String[positionList.size()]));
                        positionStr = packUserName(userList);
                    }
                    map.put(assessPlanRules.getLevelName(),positionStr);
                }
            });
            model.setUserLevelName(map);
            models.add(model);
        });
        // Rows keep the order of the paged group members.
        page.setRecords(models);
        return new JsonPageObject(page);
    }

    /**
     * Joins user names with commas in list order, e.g. names A, B, C give "A,B,C". An empty list
     * returns null rather than an empty string.
     */
    private String packUserName(List<BizUser> userList) {
        String userName = null;
        for (BizUser user : userList) {
            if (userName == null){
                userName = user.getName();
            }else {
              userName = userName + "," + user.getName();
            }
        }
        return userName;
    }

    /**
     * Resolves the evaluator positions for one rule and one assessed position. With an override
     * ID, the positions come only from the override's ExceptionUser entries for this rule. There
     * is no fallback to layers, so an override with no entry for the rule yields an empty list.
     * Without an override ID, the positions come from the layer relations of the given position.
     */
    private List<String> userExceptionPosition(AssessPlanRules assessPlanRules, String currentPositionUserId, String userPlanExceptionId) {
        List<String> positionList = new ArrayList<>();
        ExceptionUserRulesCondition userRulesCondition = new ExceptionUserRulesCondition();
        ExceptionUserCondition exceptionUserCondition = new ExceptionUserCondition();
        if (StringUtils.checkValNotNull(userPlanExceptionId)){
            userRulesCondition.setPlanRuleId(assessPlanRules.getPlanRuleId());
            userRulesCondition.setUserPlanExceptionId(userPlanExceptionId);
            List<ExceptionUserRules> exceptionUserRules = exceptionUserRulesService.list(userRulesCondition);
            if (!exceptionUserRules.isEmpty()){
                // When several exception rule rows match the rule and override, only the first
                // one's users are used.
                exceptionUserCondition.setExceptionUserRulesId(exceptionUserRules.get(0).getExceptionUserRulesId());
                List<ExceptionUser> exceptionUserList = exceptionUserService.list(exceptionUserCondition);
                positionList = exceptionUserList.stream().map(ExceptionUser::getPosition).collect(Collectors.toList());
            }
        }else {
            List<LayersManage> layersManages = kPositionUserService.listByPositionUserId(currentPositionUserId);
            // A layer counts only when both its levelCode and its levelName equal the rule's. It
            // contributes its getPositionUserId value, in the order the layer service returns
            // them.
            positionList = layersManages.stream()
                    .filter(item -> item.getLevelCode().equals(assessPlanRules.getLevelCode()) && item.getLevelName().equals(assessPlanRules.getLevelName()))
                    .map(LayersManage::getPositionUserId)
                    .collect(Collectors.toList());
        }

        return positionList;
    }


    /**
     * Returns the editable breakdown for one assessed position under one relation plan: each
     * active rule with its weight and the list of its evaluators. The relation plan is returned
     * alongside so the client can send the whole model back to updateUserCustom.
     */
    @ApiOperation("人员关系定制列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "assessRelationPlanId", value = "评估关系主键ID", paramType = "query"),
            @ApiImplicitParam(name = "position", value = "职位", paramType = "query")
    })
    @GetMapping("/userListCustom")
    @ModelOperate(group = "2")
    public JsonObject userListCustom(@RequestParam("assessRelationPlanId")String assessRelationPlanId,@RequestParam("position")String position){

        // The relation plan must exist, since its assessPlanId is read further down to load the
        // rules.
        AssessRelationPlan assessRelationPlan = assessRelationPlanService.getById(assessRelationPlanId);
        UserPlanExceptionCondition userPlanExceptionCondition = new UserPlanExceptionCondition();
        userPlanExceptionCondition.setAssessRelationPlanId(assessRelationPlanId);
        userPlanExceptionCondition.setCurrectPosition(position);
        List<UserPlanException> userPlanExceptionList = userPlanExceptionService.list(userPlanExceptionCondition);
        String userPlanExceptionId = userPlanExceptionList.isEmpty()?null:userPlanExceptionList.get(0).getUserPlanExceptionId();
        ExceptionUserRulesCondition userRulesCondition = new ExceptionUserRulesCondition();
        // Collects override weights by rule ID. If two exception rule rows share a planRuleId, the
        // later one in the list wins.
        Map<String,Integer> weightMap = new HashMap<>();
        if (StringUtils.checkValNotNull(userPlanExceptionId)){
            userRulesCondition.setUserPlanExceptionId(userPlanExceptionId);
            List<ExceptionUserRules> exceptionUserRules =  exceptionUserRulesService.list(userRulesCondition);
            exceptionUserRules.stream().forEach(item -> {
                Integer integer = weightMap.put(item.getPlanRuleId(),item.getWeight());
            });
        }
        AssessPlanRulesCondition rulesCondition = new AssessPlanRulesCondition();
        rulesCondition.setAssessPlanId(assessRelationPlan.getAssessPlanId());
        rulesCondition.setRuleState(1);
        List<AssessPlanRules> rulesList = assessPlanRulesService.list(rulesCondition);
        List<UserCustomListModel> listModels = new ArrayList<>();
        rulesList.forEach(assessPlanRules -> {
            UserCustomListModel model = new UserCustomListModel();
            Integer weight = weightMap.get(assessPlanRules.getPlanRuleId());
            // An override weight replaces the rule's own weight on the returned rule object; rules
            // without an override keep the weight stored on the plan rule.
            if (weight!=null){
                assessPlanRules.setWeight(weight);
            }
            model.setAssessPlanRules(assessPlanRules);
            List<UserCustomModel> userCustoms = new ArrayList<>();
            // Unlike listUserPlan, this method tells the self rule apart by levelName, not
            // levelCode.
            if (!"oneself".equals(assessPlanRules.getLevelName())){
                List<String> positionList = userExceptionPosition(assessPlanRules, position,userPlanExceptionId);
                if (!positionList.isEmpty()){
                    List<BizUser> listUserByPositions = userService.listUserByPositions(positionList.toArray(new String[positionList.size()]));
                    // Same toMap keying as in listUserPlan; a duplicate position ID in the
                    // returned users throws.
                    Map<String,BizUser> userMap = listUserByPositions.stream().collect(Collectors.toMap(BizUser :: getPositionId,user -> user));
                    // One entry per resolved position, in resolution order. isCurrectPerson 2
                    // marks an evaluator other than the assessed person. A position with no
                    // matching user still appears, with postName and userName left unset.
                    for (String posi : positionList) {
                        BizUser user = userMap.get(posi);
                        UserCustomModel customModel = new UserCustomModel();
                        customModel.setIsCurrectPerson(2);
                        customModel.setLevelCode(assessPlanRules.getLevelCode());
                        customModel.setLevelName(assessPlanRules.getLevelName());
                        customModel.setPosition(posi);
                        if (user!=null){
                            customModel.setPostName(user.getPostName());
                            customModel.setUserName(user.getName());
                        }
                        userCustoms.add(customModel);
                    }
                }
                model.setUserList(userCustoms);
            }else {
                // The self rule looks up the user by the position string itself and uses the first
                // result, so at least one user must come back for that position. isCurrectPerson 1
                // marks the assessed person.
                List<BizUser> bizUsers = userService.listUser(new String[]{position});
                BizUser bizUser = bizUsers.get(0);
                UserCustomModel customModel = new UserCustomModel();
                customModel.setIsCurrectPerson(1);
                customModel.setLevelCode(assessPlanRules.getLevelCode());
                customModel.setLevelName(assessPlanRules.getLevelName());
                customModel.setPosition(position);
                customModel.setPostName(bizUser.getPostName());
                customModel.setUserName(bizUser.getName());
                userCustoms.add(customModel);
                model.setUserList(userCustoms);
            }
            listModels.add(model);
        });
        // The response echoes the requested position so the client's later update refers to the
        // same assessed person.
        UserUpdateModel updateModel = new UserUpdateModel();
        updateModel.setAssessRelationPlan(assessRelationPlan);
        updateModel.setUserlist(listModels);
        updateModel.setPosition(position);
        return new JsonSuccessObject(updateModel);
    }

    /**
     * Persists an edited breakdown of the shape userListCustom returns; all of the saving is done
     * by ExceptionUserService.
     */
    @ApiOperation("修改人员关系定制列表")
    @ApiImplicitParams({

    })
    @PutMapping("/updateUserCustom")
    @ModelOperate(group = "2")
    public JsonObject updateUserCustom(@RequestBody UserUpdateModel updateModel){

        exceptionUserService.addOrUpdateExceptionUser(updateModel);
        return new JsonSuccessObject();
    }


    /**
     * Lists the relation models for one object group, as assembled by the service, with no paging.
     */
    @ApiOperation("时间周期下的评估关系 列表")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "objectGroupId", value = "分组Id", paramType = "query")
    })
    @GetMapping(value = "/listRelation")
    @ModelOperate(group = "2")
    public JsonObject listAssessRelation(@RequestParam(value = "objectGroupId") String objectGroupId){

        List<AssessRelationListModel> modelList = assessRelationPlanService.listAssessRelation(objectGroupId);

        return new JsonSuccessObject(modelList);

    }

}
