/*
 * Exposes create, update, delete, single lookup and list operations for assessment methods over
 * REST, delegating storage to AssessWayService. The list call also loads every plan of type 1 in
 * one query. It gives each method the plans whose wayId matches its own, then flags each plan as
 * in use when any index library entry references it. The flag is set on the same plan objects
 * already placed in the methods' lists, so it appears in the returned data even though it is set
 * afterwards.
 */
package com.telrifen.pd.jx.module.admin.assessway.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryCondition;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 评估方法
 */
@RestController
@RequestMapping("/workbench/assessway")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "评估方法")
@ModelResource("PCM评估方法")
public class AssessWayController {

    @Autowired
    private AssessWayService assessWayService;

    /**
     * Used only by the list call, to fetch plans of type 1.
     */
    @Autowired
    private AssessWayPlanService assessWayPlanService;

    /**
     * Used only by the list call, to find which plans are referenced.
     */
    @Autowired
    private IndexLibraryService indexLibraryService;
    /**
     * 新增
     */
    @PostMapping
    @ApiOperation(value = "评估方法新增")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "wayType", value = "评估方法类型1定量2定性", paramType = "query"),
            @ApiImplicitParam(name = "wayName", value = "评估方法名称", paramType = "query")
    })
    @ModelOperate(group="2")
    public JsonObject addAssessWay(@ApiIgnore AssessWay assessWay){
        // New methods always start enabled, whatever isEnable the request carried.
        assessWay.setIsEnable(Constants.IS_ENABLE_Y);
        assessWayService.save(assessWay);
        return new JsonSuccessObject(assessWay);
    }

    /**
     * 修改
     */
    @PutMapping
    @ApiOperation(value = "评估方法修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "wayId", value = "主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "wayType", value = "评估方法类型1定量2定性", paramType = "query"),
            @ApiImplicitParam(name = "wayName", value = "评估方法名称", paramType = "query"),
            @ApiImplicitParam(name = "isEnable", value = "启用状态", paramType = "query"),
    })
    @ModelOperate(group="2")
    public JsonObject updateAssessWay(@RequestParam("wayId") String wayId, @ApiIgnore AssessWay assessWay){
        // The row to change is chosen by the wayId request parameter, passed apart from the bound
        // object.
        assessWayService.updateById(assessWay, wayId);
        return new JsonSuccessObject(assessWay);
    }

    /**
     * 删除
     */
    @DeleteMapping
    @ApiOperation(value = "评估方法删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group="2")
    public JsonObject deleteAssessWay(String[] ids){
        // Deletes every listed id in one call; ids must be present, since Arrays.asList on a null
        // array throws NullPointerException.
        assessWayService
                .removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * 根据id查询
     */
    @GetMapping("/{id}")
    @ApiOperation(value = "评估方法查看")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true),
    })
    @ModelOperate(group="2")
    public JsonObject getAssessWay(@PathVariable("id") String id){
        // The result is wrapped with no not-found branch, so an unknown id still yields a success
        // object.
        AssessWay assessWay = assessWayService.getById(id);
        return new JsonSuccessObject(assessWay);
    }

    /**
     * 查询列表
     */
    @GetMapping
    @ApiOperation(value = "评估方法查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "wayType", value = "评估方法类型", paramType = "query", required = false),
    })
    @ModelOperate(group="2")
    public JsonObject listAssessWay(HttpServletRequest request, @ApiIgnore AssessWayCondition awc){
        // Methods are filtered by the bound condition, such as wayType.
        List<AssessWay> wayList = assessWayService.list(awc);
        //查询评估方法方案
        AssessWayCondition wayPlanCondition = new AssessWayCondition();
        // Plans are not narrowed to the listed methods here; all type-1 plans are fetched and
        // matched in memory below.
        wayPlanCondition.setWayPlanType(1);
        List<AssessWayPlan> planList = assessWayPlanService.list(wayPlanCondition);
        //将评估方法方案放入评估方法list
        if(!planList.isEmpty()){
            // Linear scan per method: for m methods and p plans this makes m × p comparisons.
            wayList.forEach(item -> item.setPlanList(planList.stream()
                    .filter(plan -> item.getWayId().equals(plan.getWayId()))
                    .collect(Collectors.toList())));
        }
        // Ids of all fetched plans, used to look up index entries that reference any of them.
        List<String> planIds = planList.stream().map(AssessWayPlan::getWayPlanId).collect(Collectors.toList());
        IndexLibraryCondition indexCondition = new IndexLibraryCondition();
        indexCondition.setWayPlanId(planIds);
        List<IndexLibrary> indexlist = indexLibraryService.list(indexCondition);
        // isUse becomes IS_ENABLE_Y when at least one index entry names the plan, else
        // IS_ENABLE_N. Plans whose wayId matched no listed method are flagged too but never
        // returned.
        planList.forEach(plan -> plan.setIsUse(indexlist.stream().filter(index -> plan.getWayPlanId().equals(index.getWayPlanId())).count() > 0 ? Constants.IS_ENABLE_Y : Constants.IS_ENABLE_N));

        return new JsonSuccessObject(wayList);
    }


}
