/*
 * Exposes REST endpoints under /workbench/assessResult for editing, confirming, publishing,
 * listing and exporting performance assessment results, handing each request to
 * AssessResultService. Handlers that depend on the caller first resolve a LoginUser from the
 * request through LoginRequestService, then pass on either its position id or the whole user. The
 * two export endpoints fill a map of template variables and stream an Excel workbook to the
 * response through ExcelTempletExport, using a template path under /template. The detail export
 * also attaches examination history from PlanExamineService. The controller holds no state of its
 * own beyond the injected services.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.AssessResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;
import com.telrifen.pd.jx.module.utils.excelexport.ExcelTempletExport;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @description: 绩效评估结果
 */
@RestController
@RequestMapping("/workbench/assessResult")
@SwaggerGroup()
@Api(tags = {"绩效评估结果"})
@ModelResource(value = "PC绩效评估结果")
public class AssessResultController {
    // Carries out every read, update, confirm and publish on results; the controller adds no
    // business rules of its own.
    @Autowired
    private AssessResultService assessResultService;
    // Resolves the logged-in user from the servlet request; result lookups are scoped by that
    // user's position id.
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private PlanExamineService planExamineService;

    /**
     * 修改绩效结果
     * @param assessResult
     * @return
     */
    @PutMapping
    @ApiOperation(value = "修改绩效评估结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "assessResultId", value = "主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "totalScore", value = "评估总分", paramType = "query"),
            @ApiImplicitParam(name = "level", value = "绩效等级", paramType = "query"),
            @ApiImplicitParam(name = "coefficient", value = "绩效系数", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateAssessResult(@RequestParam("assessResultId") String assessResultId
            , @ApiIgnore AssessResult assessResult){
        // The id comes from its own required query parameter rather than from the bound entity,
        // and the service is given both separately.
        assessResultService.updateById(assessResult,assessResultId);
        // Echoes the bound request object back as received, not a fresh read from storage.
        return new JsonSuccessObject(assessResult);
    }
    /**
     * 查看评估结果(计划)
     * @return
     */
    @GetMapping("/{planId}")
    @ApiOperation(value = "查看绩效评估结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "planId",value = "查询的数据ID",paramType = "path",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getAssessResult(@PathVariable("planId") String planId, HttpServletRequest request){
        // The result view depends on who asks, because the caller's position id goes to the
        // service with the plan id.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(assessResultService.getResultByPlanId(planId,currentUser.getPositionId()));
    }
    /**
     * 分页查询绩效评估结果
     * @param page
     * @return
     */
    @GetMapping
    @ApiOperation(value = "分页查询查询绩效评估结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "size",value = "每页显示条数，默认 10",paramType = "query"),
            @ApiImplicitParam(name = "current",value = "当前页",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listAssessResult(@ApiIgnore Page page){
        // Spring binds size and current onto the Page, and the service fills it with one page of
        // results before it is wrapped for the paged response.
        return new JsonPageObject(assessResultService.page(page));
    }
    /**
     * 绩效结果列表
     */
    @GetMapping("/jxResultList")
    @ApiOperation(value = "分页查询查询绩效评估结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "size",value = "每页显示条数，默认 10",paramType = "query"),
            @ApiImplicitParam(name = "current",value = "当前页",paramType = "query"),
            @ApiImplicitParam(name = "year",value = "年份",paramType = "query"),
            @ApiImplicitParam(name = "objectType",value = "绩效类型",paramType = "query"),
            @ApiImplicitParam(name = "objectID",value = "对象ID",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject jxResultList(@ApiIgnore Page page,
                                   @RequestParam("year") Integer year,
                                   @RequestParam("objectType") Integer objectType,
                                   @RequestParam(value = "objectID",required = false)String objectID,
                                   HttpServletRequest request){
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // A sentinel of "-1" is turned into null, so the service sees the same value as when
        // objectID is left out.
        if(objectID!=null&&objectID.equals("-1")){
            objectID = null;
        }
        // The whole LoginUser is passed, not just its position id, so the service can filter by
        // more than position.
        return new JsonSuccessObject(assessResultService.listResultByPage(page,year,objectType,objectID,currentUser));
    }
    /**
     * 确认绩效结果
     */
    @PutMapping("/confirmAssessResult")
    @ApiOperation(value = "确认绩效结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "assessResultId",value = "绩效结果id",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject confirmAssessResult(String assessResultId){
        // assessResultId is bound without @RequestParam, so it is optional and can arrive as null.
        assessResultService.confirmAssessResult(assessResultId);
        return JsonSuccessObject.SUCCESS;
    }
    /**
     * 导出绩效
     * @param planId
     * @param response
     */
    @GetMapping("/exportResult")
    @ApiOperation(value = "绩效结果明细导出")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "planId",value = "绩效计划ID",paramType = "query")
    })
    @ModelOperate(group = "2")
    public void exportPlan(@RequestParam String planId, HttpServletResponse response, HttpServletRequest request)throws Exception{
        // Reuses the same position-scoped lookup as the plain view, so the export holds what this
        // user would see.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        AssessResultModel model = assessResultService.getResultByPlanId(planId,currentUser.getPositionId());
        Map<String,Object> bean = new HashMap<>();
        // 考核对象为组织
        if(model.getPlan().getObjectType().equals(2)){
            model.getPlan().setUserName("");
        }
        // The pattern renders year, month and day, each followed by its Chinese unit character.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        List<ExamineHistoryModel> list = planExamineService.listByPlanId(planId, 1);
        // The template formats dates with this formatter, so it has to be set on the model before
        // the workbook is rendered.
        model.setFormatter(dateTimeFormatter);
        bean.put("model", model);
        // The map holds a reference to the model, so the history set after put still reaches the
        // template.
        model.setExamine(list);
        // The download file name is the plan name followed by a fixed suffix.
        ExcelTempletExport.downloadExcel("/template/resultTemplate.xlsx",bean, model.getPlan().getPlanName()+"绩效结果",response);
    }
    /**
     * 导出绩效结果统计
     * @param planIds
     * @param response
     */
    @GetMapping("/exportResultcount")
    @ApiOperation(value = "绩效结果统计表导出")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "planIds",value = "绩效计划id",paramType = "query",allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public void exportResultcount(String [] planIds,HttpServletResponse response){
        // planName is read from the first plan below, so at least one plan must come back.
        List<AchievementsPlan>  plans= assessResultService.listAsessResultByPlanIds(planIds);
        // allMatch checks every plan, so the kind of export is chosen only when all plans share
        // one object type: 1 selects the personal template, 2 the organisation template.
        boolean isuser = plans.stream().allMatch(x->x.getObjectType().equals(1));
        boolean isOrg =  plans.stream().allMatch(x->x.getObjectType().equals(2));
        Map<String, Object> map = new HashMap<>();
        map.put("plans",plans);
        map.put("planName",plans.get(0).getPlanName());
        if(isuser){
            // A failure while writing the workbook is printed to the error stream and not
            // rethrown.
            try {
                ExcelTempletExport.downloadExcel("/template/resultsStatistics.xlsx",map,"resultsStatistics",response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isOrg){
            try {
                ExcelTempletExport.downloadExcel("/template/resultsStatisticsOrg.xlsx",map,"resultsStatistics",response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Reached when the selected plans mix personal and organisation types, because neither
            // allMatch holds.
            throw new RuntimeException("参数异常，无法判定组织还是个人绩效");
        }
    }
    /**
     * 发布绩效结果
     */
    @PutMapping("/publishAssessResult")
    @ApiOperation(value = "发布绩效结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "planIds",value = "绩效id",paramType = "query",allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject publishAssessResult(String [] planIds){
        // Publishes all given plans in one service call; the array is bound from repeated planIds
        // query values.
        assessResultService.publishAssessResult(planIds);
        return JsonSuccessObject.SUCCESS;
    }
    @GetMapping("/listResultByPlanIds")
    @ApiOperation(value = "查看绩效评估结果")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(name = "planIds",value = "绩效计划ids",paramType = "query",allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject listResultByPlanIds(String [] planIds){
        // Unlike getAssessResult, this lookup takes no caller, so it is not scoped by position.
        return new JsonSuccessObject(assessResultService.listResultByPlanIds(planIds));
    }
}
