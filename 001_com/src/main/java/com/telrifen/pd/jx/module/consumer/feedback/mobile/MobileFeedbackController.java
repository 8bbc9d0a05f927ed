/*
 * Serves the mobile feedback endpoints under /mobile/feedback by overriding and extending the
 * inherited feedback handlers. Each handler first resolves the logged-in user from the request
 * through LoginRequestService and uses that user's position id, not a client-supplied value, as
 * the filter or ownership check, then delegates to FeedbackService. The list handlers bind paging
 * and filter fields from the query string into Page and FeedbackCondition. The confirm handler
 * writes a reply state and a timestamp onto the bound Feedback before saving it.
 */
package com.telrifen.pd.jx.module.consumer.feedback.mobile;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackCondition;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackService;
import com.telrifen.pd.jx.module.consumer.feedback.web.FeedbackController;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Subclass of FeedbackController whose handlers answer under the mobile path and are tagged with
 * operate group "2" for the model resource.
 */
@RestController
@RequestMapping("/mobile/feedback")
@SwaggerGroup
@Api(tags = "绩效反馈(移动端)")
@ModelResource(value = "APP绩效反馈")
public class MobileFeedbackController extends FeedbackController {
    @Autowired
    private FeedbackService feedbackService;

    @Autowired
    private LoginRequestService loginRequestService;

    @GetMapping("/listReceivedFeedback")
    @ApiOperation("已收反馈列表(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型(1个人  2组织)", paramType = "query")
    })
    @ModelOperate(group = "2")
    @Override
    public JsonObject listReceivedFeedback(HttpServletRequest request, @ApiIgnore Page page, @ApiIgnore FeedbackCondition condition) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        // Overwrites any objectId sent in the query, so the caller only sees feedback addressed to
        // their own position.
        condition.setObjectId(user.getPositionId());
        // Fixes the existFeedbackState filter at 1 whatever the request sent; year and objectType
        // from the query still apply.
        condition.setExistFeedbackState(1);
        // Page carries size and current from the query; the response wraps only the returned list,
        // so page totals stay on the Page object.
        List<Feedback> feedbacks=feedbackService.getlistReceivedFeedback(page,condition);
        return new JsonSuccessObject(feedbacks);
    }
    @GetMapping("/listOneSelfLaunchFeedback")
    @ApiOperation("发起反馈列表(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型(1个人  2组织)", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listLaunchFeedback(HttpServletRequest request, @ApiIgnore Page page, @ApiIgnore FeedbackCondition condition) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        // Filters by the launching user rather than the recipient, so the same query returns
        // feedback the caller initiated; objectId keeps whatever the query supplied.
        condition.setFeedbackUser(user.getPositionId());
        condition.setExistFeedbackState(1);
        // Reuses the received-feedback query; the only difference from listReceivedFeedback is
        // which condition field holds the position id.
        List<Feedback> feedbacks=feedbackService.getlistReceivedFeedback(page,condition);
        return new JsonSuccessObject(feedbacks);
    }

    @Override
    @GetMapping("/showFeedbackinfo")
    @ApiOperation("查看反馈详情(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "feedbackid", value = "反馈id", paramType = "query"),
            @ApiImplicitParam(name = "planIds", value = "计划id", paramType = "query",allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject showFeedbackinfo(HttpServletRequest request, String feedbackid,String[] planIds) {
        // Passes the caller's position id as a third argument alongside the feedback id and the
        // plan ids; planIds stays unset when the query omits them.
        return new JsonSuccessObject(feedbackService.getFeedbackAndAchievement(feedbackid,planIds,
                loginRequestService.getCurrentUser(request).getPositionId()));
    }

    @Override
    @PutMapping
    @ApiOperation("确认反馈(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "feedbackId", value = "反馈id", paramType = "query"),
            @ApiImplicitParam(name = "oneselfOpinion", value = "本人意见", paramType = "query"),
            @ApiImplicitParam(name = "isAgree", value = "本人是否同意", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject confirmFeedback(HttpServletRequest request, @ApiIgnore Feedback feedback){
        // Loads the stored record so ownership can be checked against the database, not against
        // fields the client submitted.
        Feedback received = feedbackService.getById(feedback.getFeedbackId());
        // Rejects the confirmation when the stored feedback is addressed to a position other than
        // the caller's.
        if (received != null && !received.getObjectId().equals(loginRequestService.getCurrentUser(request).getPositionId())) {
            return new JsonErrorObject("只能确认本人收到的反馈");
        }
        // State 3 replaces any state the client sent; oneselfOpinion and isAgree are kept as bound
        // from the request.
        feedback.setFeedbackState(3);
        // Reply time comes from the server clock at the moment of confirmation.
        feedback.setReplyTime(LocalDateTime.now());
        // Updates by the client-supplied feedbackId, writing the bound fields together with the
        // forced state and reply time.
        feedbackService.updateById(feedback,feedback.getFeedbackId());

        return new JsonSuccessObject();
    }
}
