/*
 * Serves the assessment level plan screen: the GET endpoint gathers object groups with their
 * member counts, their enabled cycle times and the plans stored against those cycle times, and the
 * PUT endpoint sends the edited result to AssessLevelPlanService.addOrUpdatePlan. listLevelPlan
 * resolves data as a chain, groups first, then cycle times filtered by the group ids, then plans
 * filtered by the cycle time ids. packAssessLevelPlan then folds each group into year, season and
 * month maps keyed by group id. The PUT body is expected in that same AssessLevelPlanModel shape,
 * so both endpoints share one contract.
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assesslevelplan.web.model.AssessLevelPlanModel;
import com.telrifen.pd.jx.module.admin.assesslevelplan.web.model.LevelPlanListModel;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupCondition;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/assessLevelPlan")
@SwaggerGroup
@Api(tags = "绩效等级")
@ModelResource("PCM绩效等级")
public class AssessLevelPlanController {
    @Autowired
    private AssessLevelPlanService assessLevelPlanService;

    @Autowired
    private ObjectGroupService objectGroupService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private CycleTimeService cycleTimeService;


    /**
     * Returns an AssessLevelPlanModel whose objectGroupList holds the matched groups with their
     * object counts and whose three maps pair each group with its year, season or month cycle time
     * and plan.
     */
    @GetMapping("/listLevelPlan")
    @ApiOperation("查询对象分组及绩效等级")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listLevelPlan(@ApiIgnore ObjectGroupCondition objectGroupCondition) {
        List<ObjectGroup> objectlist = objectGroupService.list(objectGroupCondition);
        // The group ids collected here drive every later lookup in this method.
        List<String> objectGroupIds = objectlist.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList());
        // Counting is skipped when no group matched; a group missing from the count map gets a
        // null object number rather than zero.
        if (objectGroupIds != null && !objectGroupIds.isEmpty()) {
            Map<String, Long> map = intragroupObjectService.countMap(IntragroupObject::getObjectGroupId, objectGroupIds);
            objectlist.forEach(item -> {
                item.setObjectNumber(map.get(item.getObjectGroupId()));
            });
        }

        // Only enabled cycle times of the listed groups with timeDeType 2 are loaded, so groups
        // whose cycle times fail these filters end up with null entries in the maps.
        CycleTimeCondition timeCondition = new CycleTimeCondition();
        timeCondition.setObjectGroupIds(objectGroupIds);
        timeCondition.setIsEnable(Constants.IS_ENABLE_Y);
        timeCondition.setTimeDeType(2);
        List<CycleTime> cycleTimeList = cycleTimeService.list(timeCondition);

        List<String> cycleTimeIds = cycleTimeList.stream()
                .map(CycleTime::getCycleTimeId).collect(Collectors.toList());

        AssessLevelPlanCondition planCondition = new AssessLevelPlanCondition();
        planCondition.setCycleTimeIds(cycleTimeIds);
        List<AssessLevelPlan> levelPlanList = assessLevelPlanService.list(planCondition);

        // Indexes plans by cycle time id for direct lookup in packAssessLevelPlan; if two plans
        // share a cycle time, the later one in the list overwrites the earlier.
        Map<String, AssessLevelPlan> planMap = new HashMap<>();
        levelPlanList.stream().forEach(assessLevelPlan -> {
            AssessLevelPlan plan = planMap.put(assessLevelPlan.getCycleTimeId(), assessLevelPlan);
        });
        AssessLevelPlanModel model=new AssessLevelPlanModel();
        model.setObjectGroupList(objectlist);

        Map<String, LevelPlanListModel> yearMap = new HashMap<>();
        Map<String, LevelPlanListModel> seasonMap = new HashMap<>();
        Map<String, LevelPlanListModel> monthMap = new HashMap<>();


        // Cycle time types: 1 = year, 2 = season, 3 = month
        objectlist.forEach(objectGroup -> {
            packAssessLevelPlan(cycleTimeList,objectGroup.getObjectGroupId(),1,yearMap,planMap);
            packAssessLevelPlan(cycleTimeList,objectGroup.getObjectGroupId(),2,seasonMap,planMap);
            packAssessLevelPlan(cycleTimeList,objectGroup.getObjectGroupId(),3,monthMap,planMap);
        });
        model.setYearMap(yearMap);
        model.setSeasonMap(seasonMap);
        model.setMonthMap(monthMap);

        return new JsonSuccessObject(model);
    }

    /**
     * Picks the first cycle time of the given group and type: group g1 with season cycle times
     * [c5, c6] maps g1 to a model for c5 and ignores c6. The model's plan is null when planMap
     * holds nothing for that cycle time, and a group with no matching cycle time is stored as a
     * null value, which addOrUpdatePlan filters out on save.
     */
    private void packAssessLevelPlan(List<CycleTime> cycleTimeList, String objectGroupId,int type,  Map<String, LevelPlanListModel> map,Map<String, AssessLevelPlan> planMap) {
        List<CycleTime> cycleTimeseason = cycleTimeList.stream()
                .filter(cycleTime -> objectGroupId.equals(cycleTime.getObjectGroupId())&&cycleTime.getCycleTimeType()==type).collect(Collectors.toList());
        LevelPlanListModel planListModel=new LevelPlanListModel();
        // The cycle time type is copied from the matched cycle time, so it always equals the type
        // argument.
        if (cycleTimeseason.isEmpty() == false) {
            planListModel.setCycleTimeType(cycleTimeseason.get(0).getCycleTimeType());
            planListModel.setCycleTime(cycleTimeseason.get(0));
            planListModel.setAssessLevelPlan(planMap.get(cycleTimeseason.get(0).getCycleTimeId()));
            map.put(objectGroupId,planListModel);
        }else {
            map.put(objectGroupId,null);
        }
    }

    @PutMapping
    @ApiOperation("修改绩效等级")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject updateAssessLevelPlan(@RequestBody AssessLevelPlanModel model){
        // An exception from the service rolls back its delete and saves and propagates instead of
        // returning the success object.
        assessLevelPlanService.addOrUpdatePlan(model);
        return new JsonSuccessObject();
    }
}
