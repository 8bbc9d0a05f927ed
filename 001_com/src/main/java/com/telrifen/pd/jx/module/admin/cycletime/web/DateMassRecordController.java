/*
 * Exposes two HTTP endpoints under /workbench/dateMassRecord, both backed by
 * DateMassRecordService. One lists mass-send records that match a condition bound from query
 * parameters, and the other triggers a mass send for one record id.
 */
package com.telrifen.pd.jx.module.admin.cycletime.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 时间周期群发记录(DateMassRecord)控制层
 *
 */
@RestController
@RequestMapping("/workbench/dateMassRecord")
@SwaggerGroup
@Api(tags = "时间周期群发记录")
@ModelResource(value = "PCM时间周期群发记录")
public class DateMassRecordController {

    @Autowired
    private DateMassRecordService dateMassRecordService;


    @GetMapping("/listByDateDetailedId")
    @ApiOperation(value = "根据详细时间id得到群发列表")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "dateDetailedId", value = "详细时间id")
    })
    @ModelOperate(group = "2")
    public JsonObject listByDateDetailedId(@ApiIgnore DateMassRecordCondition condition){
        return new JsonSuccessObject(dateMassRecordService.list(condition));
    }


    /**
     * 群发
     */
    @GetMapping("/groupSend")
    @ApiOperation(value = "群发")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "massRecordId", value = "群发记录ID")
    })
    @ModelOperate(group = "2")
    public JsonObject groupSend(String massRecordId){
        // Any exception from the send leaves the handler; on normal return the response is an
        // empty success object with no details of what was sent.
        dateMassRecordService.groupSend(massRecordId);
        return new JsonSuccessObject();
    }


}
