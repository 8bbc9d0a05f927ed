/*
 * Exposes HTTP endpoints under /workbench/dateDetailed for editing, paging, listing and switching
 * on or off the detailed time entries of a time cycle. Each handler binds query parameters,
 * delegates to DateDetailedService and wraps the result in a JsonObject subtype. The paged listing
 * also calls DateMassRecordService to attach a mass-send record to each returned entry. The state
 * switch is the only handler that reads the logged-in user, whose position id it passes to the
 * service.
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
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecord;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/dateDetailed")
@SwaggerGroup
@Api(tags = "详细时间")
@ModelResource(value = "PCM详细时间")
public class DateDetailedController {

    /**
     * Injected by Spring field injection; no handler changes these references.
     */
    @Autowired
    private DateDetailedService dateDetailedService;
    @Autowired
    private DateMassRecordService dateMassRecordService;
    @Autowired
    private LoginRequestService loginRequestService;


    @PutMapping
    @ApiOperation(value = "修改详细时间")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "dateDetailedId", value = "详细时间ID", required = true),
            @ApiImplicitParam(paramType = "query", name = "startTime", value = "启动时间"),
            @ApiImplicitParam(paramType = "query", name = "endTime", value = "结束时间")
    })
    @ModelOperate(group = "2")
    public JsonObject updateDateDetailed(@RequestParam("dateDetailedId") String dateDetailedId,
                                         @ApiIgnore DateDetailed dateDetailed){
        //验证字段  无验证 直接修改
        dateDetailedService.updateDateDetailed(dateDetailedId,dateDetailed);
        // The response echoes the object bound from the request, not a row reloaded after the
        // update, so fields the caller did not send come back null.
        return new JsonSuccessObject(dateDetailed);
    }

    /**
     * 根据时间周期id和年份获取结果集
     */
    @GetMapping
    @ApiOperation(value = "分页查询查询详细时间")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "size", value = "每页显示条数，默认 10"),
            @ApiImplicitParam(paramType = "query", name = "current", value = "当前页"),
            @ApiImplicitParam(paramType = "query", name = "cycleTimeId", value = "时间周期ID"),
            @ApiImplicitParam(paramType = "query", name = "year", value = "年份")

    })
    @ModelOperate(group = "2")
    public JsonObject listDateDetailed(@ApiIgnore Page page,DateDetailedCondition condition){
        IPage iPage = dateDetailedService.page(page, condition);
        List<DateDetailed> result = iPage.getRecords();
        // The ids of the current page only are collected, so mass records are looked up for at
        // most one page of entries per request.
        List<String> dateDetailedIds = result.stream().map(item -> item.getDateDetailedId()).collect(Collectors.toList());
        List<DateMassRecord> dateMassRecordList = dateMassRecordService.newDateMassRecord(dateDetailedIds);
        // With no mass records the nested loop is skipped and entries keep whatever record field
        // they already had.
        if (!dateMassRecordList.isEmpty()) {
            // Matching is a nested scan of entries times records; when several records share one
            // dateDetailedId, each match overwrites the last, so the final matching record in the
            // list wins.
            result.forEach(item -> {
                dateMassRecordList.forEach(record -> {
                    if (record.getDateDetailedId().equals(item.getDateDetailedId())) {
                        item.setDateMassRecord(record);
                    }
                });
            });
        }
        // The entry objects were changed in place, so the page wrapped here carries them with
        // their attached records.
        return new JsonPageObject(iPage);
    }

    /**
     * 根据时间周期id获取结果集
     */
    @GetMapping("/listByCycleTimeId")
    @ApiOperation(value = "根据时间周期ID得到所有详细时间")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "cycleTimeId", value = "时间周期ID"),
            @ApiImplicitParam(paramType = "query", name = "year", value = "年份")
    })
    @ModelOperate(group = "2")
    public JsonObject listByCycleTimeId(DateDetailedCondition condition){
        // Returns every matching entry with no paging, unlike the GET on the base path.
        return new JsonSuccessObject(dateDetailedService.list(condition));
    }

    @PutMapping("/updateDetailedState")
    @ApiOperation(value = "修改详细时间状态")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "dateDetailedId", value = "详细时间ID"),
            @ApiImplicitParam(paramType = "query", name = "isEnable", value = "是否启用")
    })
    @ModelOperate(group = "2")
    public JsonObject updateDetailedState(String dateDetailedId, boolean isEnable, HttpServletRequest request){
        // The current user's position id is passed to the enable and stop calls below.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        DateDetailed detailed = dateDetailedService.getById(dateDetailedId);
        // isEnable picks the direction: true calls enableDateDetailed, false calls
        // stopDateDetailed.
        try {
            if(isEnable) {
                dateDetailedService.enableDateDetailed(dateDetailedId, currentUser.getPositionId());
            } else {
                dateDetailedService.stopDateDetailed(dateDetailedId, currentUser.getPositionId());
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * 根据时间周期Id 有详细时间的年份
     */
    @GetMapping("/getDataYear")
    @ApiOperation(value = "根据时间周期ID有详细时间的年份")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "cycleTimeId", value = "时间周期ID")
    })
    @ModelOperate(group = "2")
    public JsonObject getDataYear(String cycleTimeId){
        // The list from the service is changed below, so it must be mutable.
        List<Integer> yearList = dateDetailedService.getDataYear(cycleTimeId);
        int currentYear = LocalDate.now().getYear();
        // The current year is appended at the end when absent, so callers always get at least one
        // year even for a cycle with no entries, and the list keeps the service's order with the
        // new year last.
        if (!yearList.contains(currentYear)) {
            yearList.add(currentYear);
        }
        return new JsonSuccessObject(yearList);
    }

    @GetMapping("/checkIsFinish")
    @ApiOperation(value = "检查完成情况(暂时无用  废弃)")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "dateDetailedId", value = "详细时间ID")
    })
    @ModelOperate(group = "2")
    public JsonObject checkIsFinish(String dateDetailedId){
        return new JsonSuccessObject(dateDetailedService.checkIsFinish(dateDetailedId));
    }

}
