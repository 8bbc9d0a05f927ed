/*
 * REST endpoints under /workbench/myMedal for medal records held by a position, where a record's
 * userId is compared against the login's position id. The plain add, update, delete, get and page
 * handlers pass straight through to MyMedalService, while the show and statistics views look up or
 * receive a position id and let the service or a lambda query build the result. issueMedal is the
 * one multi-step path: it checks that the caller owns an ungranted medal, records the award, flags
 * the medal as granted, then builds a message from the plan task and notifies the users of that
 * task's liable position.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.web;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.medal.service.MedalService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalService;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MedalInfo;
import com.telrifen.pd.jx.module.consumer.mymedal.web.model.MyMedalModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
 * @描述 PC我的奖章控制器
 */
@RestController
@RequestMapping("/workbench/myMedal")
@SwaggerGroup
@Api(tags = "我的奖章")
@ModelResource("PC我的奖章")
public class MyMedalController {

    /**
     * Backs every handler except issueMedal's notification steps, both for plain CRUD and for the
     * per-position medal views.
     */
    @Autowired
    private MyMedalService myMedalService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private TaskAwardedMedalService taskAwardedMedalService;
    @Autowired
    private MedalService medalService;
    @Autowired
    private PlanTaskService planTaskService;
    /**
     * Used only in issueMedal to turn the granting position id into a display name for the
     * message.
     */
    @Autowired
    private BizUserService userService;
    /**
     * Sends the award notice built at the end of issueMedal.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;
    /**
     * Maps the plan task's liable position id to the user ids that receive the notice.
     */
    @Autowired
    private KPositionUserService kPositionUserService;

    @PostMapping
    @ApiOperation("新增我的奖章")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "medalId", value = "奖章id", paramType = "query"),
        @ApiImplicitParam(name = "medalName", value = "奖章名称", paramType = "query"),
        @ApiImplicitParam(name = "integral", value = "对应积分", paramType = "query"),
        @ApiImplicitParam(name = "userId", value = "拥有用户id", paramType = "query"),
        @ApiImplicitParam(name = "isGrant", value = "是否已授予", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject addMyMedal(@ApiIgnore MyMedal myMedal) {
        // The same bound object that was passed to save is returned to the caller.
        myMedalService.save(myMedal);
        return new JsonSuccessObject(myMedal);
    }
    @PutMapping
    @ApiOperation("修改我的奖章")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "myMedalId", value = "我的奖章id", paramType = "query", required = true),
        @ApiImplicitParam(name = "medalId", value = "奖章id", paramType = "query"),
        @ApiImplicitParam(name = "medalName", value = "奖章名称", paramType = "query"),
        @ApiImplicitParam(name = "integral", value = "对应积分", paramType = "query"),
        @ApiImplicitParam(name = "userId", value = "拥有用户id", paramType = "query"),
        @ApiImplicitParam(name = "isGrant", value = "是否已授予", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject updateMyMedal(@RequestParam("myMedalId") String myMedalId,@ApiIgnore MyMedal myMedal) {
        // The row to change is named by the myMedalId request parameter, not by any id field
        // inside the bound object.
        myMedalService.updateById(myMedal,myMedalId);
        return new JsonSuccessObject(myMedal);
    }

    @DeleteMapping
    @ApiOperation("删除我的奖章")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true))
    @ModelOperate(group = "2")
    public JsonObject deleteMyMedal(String[] ids) {
        // The ids come from the repeated query parameter; if none are sent the array is null and
        // Arrays.asList throws NullPointerException before anything is removed.
        myMedalService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation("查看我的奖章")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true))
    @ModelOperate(group = "2")
    public JsonObject getMyMedal(@PathVariable("id") String id) {
        // When no row matches, the service's result (null for an unknown id) is wrapped as is.
        return new JsonSuccessObject(myMedalService.getById(id));
    }

    @GetMapping
    @ApiOperation("分页查询查询我的奖章")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
        @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listMyMedal(@ApiIgnore Page page) {
        // Paging is bound from the size and current query parameters into the Page object.
        return new JsonPageObject(myMedalService.page(page));
    }

    @GetMapping("/showMedal")
    @ApiOperation("查看奖章")
    @ModelOperate(group = "2")
    public JsonObject showMedal(HttpServletRequest request){
        // Views below key on the login's position id rather than a user id, matching how
        // MyMedal.userId is stored.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        List<MedalInfo> infos = myMedalService.showMedal(currentUser.getPositionId());
        return new JsonSuccessObject(infos);
    }

    @GetMapping("/showMyMedal")
    @ApiOperation("查看我获得的奖章")
    @ModelOperate(group = "2")
    public JsonObject showMyMedal(HttpServletRequest request){
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        MyMedalModel model = myMedalService.showMyMedal(currentUser.getPositionId());
        return new JsonSuccessObject(model);
    }

    @GetMapping("/showMyissueMedal")
    @ApiOperation("查看我发出的奖章")
    @ModelOperate(group = "2")
    public JsonObject showMyissueMedal(HttpServletRequest request){
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        MyMedalModel model = myMedalService.showMyissueMedal(currentUser.getPositionId());
        return new JsonSuccessObject(model);
    }

    @GetMapping("/showOtherissueMedal")
    @ApiOperation("查看别人授予奖章")
    @ModelOperate(group = "2")
    public JsonObject showOtherissueMedal(HttpServletRequest request){
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // Selects the caller's medals still flagged GRANT_STATUS_no, grouped by medalId so each
        // medal type comes back as one row.
        MpLambdaQueryWrapper<MyMedal> wrapper = new MpLambdaQueryWrapper();
        wrapper.eq(MyMedal::getUserId,currentUser.getPositionId())
                .eq(MyMedal::getIsGrant,MyMedal.GRANT_STATUS_no)
                .groupBy(MyMedal::getMedalId);
        List<MyMedal> myMedals = myMedalService.getBaseMapper().selectList(wrapper);
        return new JsonSuccessObject(myMedals);
    }

    @GetMapping("/issueMedal")
    @ApiOperation("授予奖章")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "grantReason", value = "授予理由", paramType = "query"),
            @ApiImplicitParam(name = "grantee", value = "被授予人", paramType = "query"),
            @ApiImplicitParam(name = "planTaskId", value = "计划id", paramType = "query"),
            @ApiImplicitParam(name = "myMedalId", value = "我的奖章id", paramType = "query")})
    @ModelOperate(group = "2")
    public void issueMedal(HttpServletRequest request, @ApiIgnore TaskAwardedMedal medal){
        // Loads the medal the caller wants to hand out so ownership and grant state can be checked
        // before anything is written.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        MyMedal ownedMedal = myMedalService.getById(medal.getMyMedalId());
        // Any failed check (unknown myMedalId, medal owned by another position, or already
        // granted) ends the request with no body and no writes.
        if(ownedMedal == null || !Objects.equals(ownedMedal.getUserId(), currentUser.getPositionId())
                || !Objects.equals(ownedMedal.getIsGrant(), MyMedal.GRANT_STATUS_no)){
            return;
        }
        // Grant time and granting position are set on the server, replacing whatever the request
        // bound into these fields.
        medal.setGrantTime(LocalDateTime.now());
        medal.setGrantUser(currentUser.getPositionId());
        taskAwardedMedalService.save(medal);

        // A fresh object carrying only the granted flag is written to the owned row; once set, the
        // guard above rejects a second grant of the same medal.
        MyMedal myMedal = new MyMedal();
        myMedal.setIsGrant(MyMedal.GRANT_STATUS_is);
        myMedalService.updateById(myMedal,medal.getMyMedalId());

       //获奖通知
        Map<String, String> paramMap = new HashMap<>();
        // The plan task supplies the time label, task name and recipient position for the notice;
        // it is read only after both writes are done.
        PlanTask planTask = planTaskService.getById(medal.getPlanTaskId());

        // Cycle type 1 gives timeDescribe plus 年度, 2 gives year, 年, timeDescribe and 季度, 3 gives
        // year, 年, timeDescribe and 月; for example type 2 with year Y and timeDescribe 3 yields
        // "Y年3季度". Any other type leaves "time" out of the map.
        switch (planTask.getCycleTimeType()){
            case 1: paramMap.put("time", planTask.getTimeDescribe()+"年度");break;
            case 2: paramMap.put("time", planTask.getYear()+"年"+planTask.getTimeDescribe()+"季度");break;
            case 3: paramMap.put("time", planTask.getYear()+"年"+planTask.getTimeDescribe()+"月");break;
        }

        // The first user of the granting position supplies "username"; if the position has no
        // users the key is left out.
        List<BizUser> userList = userService.listUserByPositions(new String[]{currentUser.getPositionId()});
        if(!userList.isEmpty()){
            paramMap.put("username", userList.get(0).getName());
        }
        paramMap.put("taskName", planTask.getTaskName());

        // personLiable is a single position id; its PositionUser rows are mapped to user ids, so
        // everyone holding that position is notified.
        List<String> userIds = kPositionUserService.listByIds(new String[]{planTask.getPersonLiable()})
                .stream()
                .map(PositionUser::getUserId)
                .collect(Collectors.toList());

        // With no users on the liable position no message is sent, while the award and grant flag
        // stay written.
        if(!userIds.isEmpty()){
            messageSenderFactoryBean.sendMessage("jztx", userIds.toArray(new String[0]), paramMap, true);
        }

    }

    @GetMapping("/medalStatisticsList")
    @ApiOperation("奖章统计列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject  medalStatisticsList(@ApiIgnore Page page){
        // The page only drives the service query; the reply is a plain list wrapper, so no total
        // or page count reaches the client.
        List<MyMedalModel> myMedalModels = myMedalService.medalStatisticsList(page);
        return new JsonSuccessObject(myMedalModels);
    }

    @GetMapping("/medaJsontistics")
    @ApiOperation("奖章统计明细")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "positionid", value = "用户id", paramType = "query")
    )
    @ModelOperate(group = "2")
    public JsonObject  medaJsontistics(String positionid){
        // positionid is read from the query string and may be null when the parameter is absent;
        // it is passed through unchecked.
        List<MedalInfo> infos = myMedalService.medaJsontistics(positionid);
        return new JsonSuccessObject(infos);
    }


}
