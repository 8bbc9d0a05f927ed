/*
 * REST endpoints under /workbench/medal to create, update, delete, view and page through medals,
 * each passing bound request data to MedalService and wrapping the result in a JSON result object.
 * Create and update first call the service's isrepeat check; an IllegalArgumentException from it
 * becomes a JsonErrorObject carrying its message, and nothing is written. Create also stamps the
 * medal with the caller's position id and the server time, taken from the login service.
 */
package com.telrifen.pd.jx.module.admin.medal.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.medal.service.Medal;
import com.telrifen.pd.jx.module.admin.medal.service.MedalService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.Arrays;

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
@RequestMapping("/workbench/medal")
@SwaggerGroup
@Api(tags = "奖章")
@ModelResource(value = "PCM奖章")
public class MedalController {

    /**
     * Resolves the logged-in user from the servlet request; only addMedal uses it.
     */
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private MedalService medalService;

    /**
     * Fields named in the ApiImplicitParams are bound as query parameters onto the Medal object,
     * which ApiIgnore hides from the generated API docs.
     */
    @PostMapping
    @ApiOperation(value = "新增奖章")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "medalDescription", value = "奖章说明", paramType = "query"),
            @ApiImplicitParam(name = "medalName", value = "奖章名称", paramType = "query"),
            @ApiImplicitParam(name = "correspondingPoints", value = "对应积分", paramType = "query"),
            @ApiImplicitParam(name = "medalThumbnail", value = "奖章缩略图", paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject addMedal(HttpServletRequest request, @ApiIgnore Medal medal) {
        // The caller is read before the check, so the creator and time are set on the object even
        // when the check rejects it.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // The creator is recorded as the user's position id, not a user id.
        medal.setCreateUser(currentUser.getPositionId());
        // Server time replaces any creationTime the client may have sent.
        medal.setCreationTime(LocalDateTime.now());
        try {
            // Passes whatever medalId was bound from the request alongside the medal; the check
            // signals rejection only by throwing.
            medalService.isrepeat(medal.getMedalId(),medal);
        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }
        // Reached only after isrepeat returns normally; the response echoes the medal object
        // itself, with the fields set above.
        medalService.save(medal);
        return new JsonSuccessObject(medal);
    }
    @PutMapping(value = "/updmedal")
    @ApiOperation(value = "修改奖章")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "medalId", value = "奖章id", paramType = "query", required = true),
            @ApiImplicitParam(name = "medalDescription", value = "奖章说明", paramType = "query"),
            @ApiImplicitParam(name = "medalName", value = "奖章名称", paramType = "query"),
            @ApiImplicitParam(name = "correspondingPoints", value = "对应积分", paramType = "query"),
            @ApiImplicitParam(name = "medalThumbnail", value = "奖章缩略图", paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject updateMedal(@RequestParam("medalId") String medalId, @ApiIgnore Medal medal) {
        try {
            medalService.isrepeat(medalId,medal);
        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }
        medalService.updateById(medal,medalId);
        return new JsonSuccessObject(medal);
    }
    @DeleteMapping(value = "/rmmedal")
    @ApiOperation(value = "删除奖章")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group = "2")
    public JsonObject deleteMedal(String[] ids) {
        medalService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }
    @GetMapping(value = "/{id}")
    @ApiOperation(value = "查看奖章")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true),
    })
    @ModelOperate(group = "2")
    public JsonObject getMedal(@PathVariable("id") String id) {
        // MyBatis-Plus getById returns null for an unknown id, and that null is wrapped in the
        // success result as is.
        return new JsonSuccessObject(medalService.getById(id));
    }
    @GetMapping("/listmedalPage")
    @ApiOperation(value = "分页查询查询奖章")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query" ),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query" )
    })
    @ModelOperate(group = "2")
    public JsonObject listMedal(@ApiIgnore Page page) {

        return new JsonPageObject(medalService.page(page));
    }
}
