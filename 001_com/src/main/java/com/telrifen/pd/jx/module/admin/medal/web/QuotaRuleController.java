/*
 * REST endpoints under /workbench/quotaRule for creating, updating, deleting, viewing and paging
 * quota rules through QuotaRuleService. Create and update run the service's isrepeat check first
 * and turn its IllegalArgumentException into a JsonErrorObject with the message. The paged listing
 * also rewrites each rule's quotaRange, a comma-separated list of position ids, into a
 * comma-separated list of the names of users in those positions, using BizUserService, before
 * returning the page.
 */
package com.telrifen.pd.jx.module.admin.medal.web;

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
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRule;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRuleService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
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

@RestController
@RequestMapping("/workbench/quotaRule")
@SwaggerGroup
@Api(tags = "配额规则")
@ModelResource(value = "PCM配额规则")
public class QuotaRuleController {

    @Autowired
    private QuotaRuleService quotaRuleService;
    @Autowired
    private LoginRequestService loginRequestService;
    /**
     * Used only by the listing to turn position ids into user names.
     */
    @Autowired
    private BizUserService bizUserService;

    @PostMapping("/savequotaRule")
    @ApiOperation(value = "新增配额规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ruleName", value = "规则名称", paramType = "query"),
            @ApiImplicitParam(name = "quotaRange", value = "规则范围", paramType = "query"),
            @ApiImplicitParam(name = "cycleType", value = "周期类型", paramType = "query"),
            @ApiImplicitParam(name = "quotaNumber", value = "配额数量", paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject addQuotaRule(HttpServletRequest request, @ApiIgnore QuotaRule quotaRule) {
        // The user is looked up before the check but applied only after it, so a rejected rule is
        // left unstamped.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        try {
            quotaRuleService.isrepeat(quotaRule.getQuotaRuleId(),quotaRule);
        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }
        // The creator is the caller's position id, and the creation time is set by the server.
        quotaRule.setCreateUser(currentUser.getPositionId());
        quotaRule.setCreationTime(LocalDateTime.now());
        // The response wraps the return value of save, not the rule itself, unlike the medal
        // create endpoint.
        return new JsonSuccessObject(quotaRuleService.save(quotaRule));
    }
    @PutMapping("/updquotaRule")
    @ApiOperation(value = "修改配额规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "quotaRuleId", value = "配额规则id", paramType = "query", required = true),
            @ApiImplicitParam(name = "ruleName", value = "规则名称", paramType = "query"),
            @ApiImplicitParam(name = "quotaRange", value = "规则范围", paramType = "query"),
            @ApiImplicitParam(name = "cycleType", value = "周期类型", paramType = "query"),
            @ApiImplicitParam(name = "quotaNumber", value = "配额数量", paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject updateQuotaRule(@RequestParam("quotaRuleId") String quotaRuleId, @ApiIgnore QuotaRule quotaRule) {

        try {
            // Checks the bound rule against the id given as the required query parameter.
            quotaRuleService.isrepeat(quotaRuleId,quotaRule);

        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }

        // The response wraps the return value of the two-argument updateById.
        return new JsonSuccessObject(quotaRuleService.updateById(quotaRule,quotaRuleId));
    }
    @DeleteMapping(value = "/rmquotaRule")
    @ApiOperation(value = "删除配额规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group = "2")
    public JsonObject deleteQuotaRule(String[] ids) {
        // Each repeated ids parameter is one element; Arrays.asList wraps the array for the bulk
        // removal.
        quotaRuleService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping(value = "/{id}")
    @ApiOperation(value = "查看配额规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true),
    })
    @ModelOperate(group = "2")
    public JsonObject getQuotaRule(@PathVariable("id") String id) {
        // An unknown id gives null from getById, which is wrapped as a success result.
        return new JsonSuccessObject(quotaRuleService.getById(id));
    }
    @GetMapping("/listquotaRulePage")
    @ApiOperation(value = "分页查询查询配额规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query" ),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query" )
    })
    @ModelOperate(group = "2")
    public JsonObject listQuotaRule(@ApiIgnore Page page) {

        // The page records are fetched first and then changed in place before the response is
        // built.
        IPage page1 = quotaRuleService.page(page);
        List<QuotaRule> records = page1.getRecords();
        // replace the comma-separated position ids in quotaRange with the users' names
        records.forEach(item -> {
            // quotaRange holds comma-separated position ids; for example "p1,p2" looks up the
            // users in both positions. A null quotaRange is left as it is.
            if (item.getQuotaRange() == null) {
                return;
            }
            // Splitting "p1,p2" gives ["p1", "p2"], and all users in either position come back in
            // one lookup.
            List<BizUser> users = bizUserService.listUserByPositions(item.getQuotaRange().split(","));
            // The result holds one name per returned user, so "p1,p2" with two users in p1 and
            // none in p2 becomes "name1,name2"; positions with no users add nothing, and a null
            // name is joined as the text "null".
            item.setQuotaRange(users.stream().map(x-> x.getName()).collect(Collectors.joining(",")));
        });
        // Sets back the same list that was changed above; only the response objects change, and
        // nothing here saves the rewritten quotaRange.
        page1.setRecords(records);
        return new JsonPageObject(page1);
    }
}
