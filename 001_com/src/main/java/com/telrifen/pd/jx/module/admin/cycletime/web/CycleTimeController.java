/*
 * REST endpoints under /workbench/cycleTime manage cycle times: paging them with selected date
 * details attached, switching one on or off, quick configuration, clearing and copying an object
 * group's setup, and reading one by id. Each handler delegates to CycleTimeService, with
 * DateDetailedService also used for the listing. The state, clear and copy handlers turn an
 * IllegalArgumentException from the service into an error result carrying its message; other
 * exceptions, and any exception from the other handlers, propagate.
 */
package com.telrifen.pd.jx.module.admin.cycletime.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/cycleTime")
@SwaggerGroup
@Api(tags = "时间周期")
@ModelResource("PCM时间周期")
public class CycleTimeController {

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private DateDetailedService dateDetailedService;

    @GetMapping
    @ApiOperation("分页查询查询时间周期")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size",value = "每页显示条数，默认 10",paramType = "query"),
            @ApiImplicitParam(name = "current",value = "当前页",paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId",value = "对象分组ID",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listCycleTime(@ApiIgnore Page page, CycleTimeCondition condition){
        // Loads one page of cycle times; their date details are then fetched in one query and
        // split among them.
        IPage<CycleTime> iPage = cycleTimeService.page(page, condition);

        List<CycleTime> list = iPage.getRecords();

        //查询全部时间明细
        List<String> cycleTimeIds = list.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        DateDetailedCondition dateDetailedCondition = new DateDetailedCondition();
        dateDetailedCondition.setCycleTimeIds(cycleTimeIds);
        Collection<DateDetailed> collection = dateDetailedService.list(dateDetailedCondition);
        list.forEach(item -> {
            // A detail is kept when it belongs to the cycle and either has isEnable 0 with a start
            // time already passed, or isEnable 1 with an end time already passed; an enabled
            // detail ending tomorrow is left out. LocalDateTime.now() is read on each check, so
            // the cut-off moves slightly during the loop.
            item.setDateDetailedList(collection.stream()
                    .filter(coll -> (
                                (coll.getCycleTimeId().equals(item.getCycleTimeId()) && coll.getStartTime().isBefore(LocalDateTime.now()) && coll.getIsEnable() == 0) ||
                                (coll.getCycleTimeId().equals(item.getCycleTimeId()) && coll.getEndTime().isBefore(LocalDateTime.now()) && coll.getIsEnable() == 1)
                            )
                    )
                    .collect(Collectors.toList()));
        });
        // The page's records were changed in place, so the returned page carries the filtered
        // detail lists.
        return new JsonPageObject(iPage);
    }

    @PutMapping("/updateCycleTimeState")
    @ApiOperation("修改时间周期状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "cycleTimeId",value = "时间周期ID",paramType = "query"),
            @ApiImplicitParam(name = "isEnable",value = "是否启用",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject updateCycleTimeState(String cycleTimeId,boolean isEnable){
        // true calls enableCycleTime and false calls stopCycleTime; only IllegalArgumentException
        // is turned into an error message.
        try {
            if(isEnable){
                cycleTimeService.enableCycleTime(cycleTimeId);
            }else{
                cycleTimeService.stopCycleTime(cycleTimeId);
            }
        }catch (IllegalArgumentException e){
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }



    @PutMapping("/fastConfiguration")
    @ApiOperation("快速配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "cycleTimeId",value = "时间周期ID",paramType = "query"),
            @ApiImplicitParam(name = "startRule",value = "启动规则",paramType = "query"),
            @ApiImplicitParam(name = "startRuleDay",value = "启动规则天",paramType = "query"),
            @ApiImplicitParam(name = "startRulesHour",value = "启动规则时",paramType = "query"),
            @ApiImplicitParam(name = "endRulesDay",value = "结束规则天",paramType = "query"),
            @ApiImplicitParam(name = "endRulesHour",value = "结束规则时",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject fastConfiguration(@ApiIgnore CycleTime cycleTime){

        // The bound fields are saved by id first because fastConfiguration receives only the id;
        // swapping the two calls would run it before the new rule values are stored. Exceptions
        // here are not caught.
        cycleTimeService.updateById(cycleTime,cycleTime.getCycleTimeId());

        //快速配置
        cycleTimeService.fastConfiguration(cycleTime.getCycleTimeId());
        return JsonSuccessObject.SUCCESS;
    }

    @PutMapping("/clearSetUp")
    @ApiOperation("清空配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectGroupId",value = "对象分组ID",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject clearSetUp(String objectGroupId){
        try {
            // A rejection by the service as IllegalArgumentException becomes an error result
            // instead of an exception.
            cycleTimeService.clearSetUp(objectGroupId);
        } catch (IllegalArgumentException e){
            return new JsonErrorObject(e.getMessage());
        }
        return  JsonSuccessObject.SUCCESS;
    }

    @PutMapping("/copySetUp")
    @ApiOperation("复制配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sourceObjectId",value = "源对象分组ID",paramType = "query"),
            @ApiImplicitParam(name = "targetObjectId",value = "目标对象分组ID",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject copySetUp(String sourceObjectId,String targetObjectId){
        try {
            // Copies from sourceObjectId to targetObjectId; an IllegalArgumentException from the
            // service becomes an error result.
            cycleTimeService.copySetUp(sourceObjectId,targetObjectId);
        } catch (IllegalArgumentException e){
            return new JsonErrorObject(e.getMessage());
        }
        return  JsonSuccessObject.SUCCESS;
    }



    @GetMapping("/{id}")
    @ApiOperation("查看时间周期")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id",value = "查询的数据ID",paramType = "path",required = true),
    })
    @ModelOperate(group = "2")
    public JsonObject getExamineHistory(@PathVariable("id") String id){
        // No existence check is made; whatever getById returns for the id is wrapped in a success
        // result.
        return new JsonSuccessObject(cycleTimeService.getById(id));
    }



}
