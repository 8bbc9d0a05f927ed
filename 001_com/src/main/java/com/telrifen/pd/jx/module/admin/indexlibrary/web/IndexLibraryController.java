/*
 * REST endpoints under /workbench/indexlibrary create, edit, delete, view and page index-library
 * entries, and serve an org/user tree. Writes go through IndexLibraryService after checks. Create
 * requires a logged-in user and a unique, non-empty name. Edit and delete are refused when any
 * achievements task references the index. Reads enrich entities before returning them: the single
 * view fills user names for the data-source and subject positions, and paging fills the assessment
 * method name and the applicable object groups.
 */
package com.telrifen.pd.jx.module.admin.indexlibrary.web;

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
import com.telrifen.pd.jx.core.tree.HRTreeType;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryCondition;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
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
 *  指标库信息表 参考实现
 */
@RestController
@RequestMapping("/workbench/indexlibrary")
@SwaggerGroup
@Api(tags = "指标库")
@ModelResource("PCM指标库")
public class IndexLibraryController {


    /**
     * Spring-injected collaborators; the controller keeps no other state, so requests share only
     * these services.
     */
    @Autowired
    private IndexLibraryService indexLibraryService;
    @Autowired
    private AssessWayService assessWayService;
    @Autowired
    private AchievementsTaskService achievementsTaskService;
    @Autowired
    private ObjectGroupService objectGroupService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private HRTreeService treeService;
    @Autowired
    private BizUserService userService;



    @PostMapping
    @ApiOperation("新增指标库")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "indexName", value = "指标名称", paramType = "query"),
            @ApiImplicitParam(name = "indexNature", value = "指标性质", paramType = "query"),
            @ApiImplicitParam(name = "indexType", value = "指标类型", paramType = "query"),
            @ApiImplicitParam(name = "meteringUnit", value = "计量单位", paramType = "query"),
            @ApiImplicitParam(name = "wayId", value = "评估方法", paramType = "query"),
            @ApiImplicitParam(name = "isManualMark", value = "是否手工打分", paramType = "query"),
            @ApiImplicitParam(name = "isUserOption", value = "是否允许用户配置", paramType = "query"),
            @ApiImplicitParam(name = "indexExplain", value = "方案说明", paramType = "query"),
            @ApiImplicitParam(name = "indexDefine", value = "指标定义", paramType = "query"),
            @ApiImplicitParam(name = "computeFormula", value = "计算公式", paramType = "query"),
            @ApiImplicitParam(name = "dataSource", value = "数据来源", paramType = "query"),
            @ApiImplicitParam(name = "wayPlanId", value = "方法方案ID", paramType = "query"),
            @ApiImplicitParam(name = "assessSubjectType", value = "评估主体类型", paramType = "query"),
            @ApiImplicitParam(name = "subjectId", value = "评估主体", paramType = "query"),
            @ApiImplicitParam(name = "scoreStandard", value = "评分标准", paramType = "query"),
            @ApiImplicitParam(name = "bscDimensionId", value = "BSC维度ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject addIndexLibrary(HttpServletRequest request,@ApiIgnore IndexLibrary indexLibrary) {
        // The login check comes first, so an anonymous request gets an error before any name
        // lookup or write.
        LoginUser user = loginRequestService.getCurrentUser(request);
        if(user == null){
            return new JsonErrorObject("请登录");
        }
        // A null or empty name is rejected outright with an error, without querying for
        // duplicates.
        if(indexLibrary.getIndexName() != null && !"".equals(indexLibrary.getIndexName())){
            List<IndexLibrary> list = indexLibraryService.getListByName(indexLibrary.getIndexName());
            // The entity is saved only when no existing row has exactly this name; otherwise the
            // name-exists error is returned.
            if(list.isEmpty()){
                // The creator is recorded as the current user's post id, and the creation time is
                // the server's local time.
                indexLibrary.setCreateUser(user.getPostId());
                indexLibrary.setCreateDate(LocalDateTime.now());
                indexLibraryService.save(indexLibrary);
                return new JsonSuccessObject(indexLibrary);
            }
            return new JsonErrorObject("指标名称已存在，请重新输入");

        }
        return new JsonErrorObject("指标名称不能为空");
    }

    @PutMapping
    @ApiOperation("修改指标库")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "indexId", value = "指标ID", paramType = "query", required = true),
            @ApiImplicitParam(name = "indexName", value = "指标名称", paramType = "query"),
            @ApiImplicitParam(name = "indexNature", value = "指标性质", paramType = "query"),
            @ApiImplicitParam(name = "indexType", value = "指标类型", paramType = "query"),
            @ApiImplicitParam(name = "meteringUnit", value = "计量单位", paramType = "query"),
            @ApiImplicitParam(name = "wayId", value = "评估方法", paramType = "query"),
            @ApiImplicitParam(name = "isUserOption", value = "是否允许用户配置", paramType = "query"),
            @ApiImplicitParam(name = "isManualMark", value = "是否手工打分", paramType = "query"),
            @ApiImplicitParam(name = "indexExplain", value = "方案说明", paramType = "query"),
            @ApiImplicitParam(name = "indexDefine", value = "指标定义", paramType = "query"),
            @ApiImplicitParam(name = "computeFormula", value = "计算公式", paramType = "query"),
            @ApiImplicitParam(name = "dataSource", value = "数据来源", paramType = "query"),
            @ApiImplicitParam(name = "wayPlanId", value = "方法方案ID", paramType = "query"),
            @ApiImplicitParam(name = "assessSubjectType", value = "评估主体类型", paramType = "query"),
            @ApiImplicitParam(name = "subjectId", value = "评估主体", paramType = "query"),
            @ApiImplicitParam(name = "bscDimensionId", value = "BSC维度ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateIndexLibrary(@RequestParam("indexId")String indexId ,@ApiIgnore IndexLibrary indexLibrary) {
        // Editing is refused while any achievements task references this index id; this check runs
        // before the name check.
        List<AchievementsTask> taskList = achievementsTaskService.listByIndexIds(Arrays.asList(indexId));
        if(!taskList.isEmpty()){
            return new JsonErrorObject("该指标已被对象分组所使用，无法编辑");
        }
        List<IndexLibrary> list = indexLibraryService.getListByName(indexLibrary.getIndexName());
        // Rows carrying the edited index's own id are removed, so keeping the current name is
        // allowed. For example, editing A1 whose name is "Sales" finds only [A1], which filters to
        // [], and the update proceeds.
        list = list.stream().filter(item -> !item.getIndexId().equals(indexId)).collect(Collectors.toList());
        if(list.isEmpty()){
            // The id comes from the indexId request parameter and is passed separately from the
            // bound entity.
            indexLibraryService.updateById(indexLibrary,indexId);
            return new JsonSuccessObject(indexLibrary);
        }
        return new JsonErrorObject("指标名称已存在，请重新输入");
    }

    @DeleteMapping
    @ApiOperation("删除指标库")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject deleteIndexLibrary(String[] ids){
        // Deletion is all-or-nothing: if any one of the given ids is referenced by a task, none of
        // them is removed.
        List<AchievementsTask> taskList = achievementsTaskService.listByIndexIds(Arrays.asList(ids));
        if(!taskList.isEmpty()){
            return new JsonErrorObject("该指标已被对象分组所使用，删除失败");
        }
        indexLibraryService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation("查看指标库")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getIndexLibrary(@PathVariable("id")String id){
        IndexLibrary indexLibrary = indexLibraryService.getById(id);
        // The data-source and subject position ids are gathered first, so both names are resolved
        // with a single user lookup.
        List<String> userIds = new ArrayList<>();
        if(indexLibrary.getDataSource() != null && !"".equals(indexLibrary.getDataSource())){
            userIds.add(indexLibrary.getDataSource());
        }
        if(indexLibrary.getSubjectId() != null && !"".equals(indexLibrary.getSubjectId())){
            userIds.add(indexLibrary.getSubjectId());
        }
        // If neither position id is set, the user lookup is skipped and both name fields are left
        // untouched.
        if(!userIds.isEmpty()){
            List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[userIds.size()]));
            userList.forEach(user ->{
                // Matching is by position id. If data source and subject share a position, the
                // same user's name fills both fields.
                if(user.getPositionId().equals(indexLibrary.getDataSource())){
                    indexLibrary.setDataSourceName(user.getName());
                }
                if(user.getPositionId().equals(indexLibrary.getSubjectId())){
                    indexLibrary.setSubjectName(user.getName());
                }
            });
        }

        return new JsonSuccessObject(indexLibrary);
    }

    @GetMapping
    @ApiOperation("分页查询指标库")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "indexName", value = "指标名", paramType = "query"),
            @ApiImplicitParam(name = "indexNature", value = "指标性质", paramType = "query"),
            @ApiImplicitParam(name = "indexType", value = "指标类型", paramType = "query"),
            @ApiImplicitParam(name = "wayId", value = "评估方式", paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId", value = "已适用对象(暂不可用)", paramType = "query"),
            @ApiImplicitParam(name = "bscDimensionId", value = "BSC维度id", paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject listIndexLibrary(@ApiIgnore Page page,@ApiIgnore IndexLibraryCondition condition) {
        // All assessment ways are loaded once per request so that way names can be matched in
        // memory, not with a query per record.
        List<AssessWay> list = assessWayService.list(new AssessWayCondition());
        IPage<IndexLibrary> result =  indexLibraryService.page(page,condition);
        List<IndexLibrary> librarys = result.getRecords();
        // The page's index ids are collected so that a single task query covers every record on
        // the page.
        List<String> indexIds = librarys.stream().map(library -> library.getIndexId()).collect(Collectors.toList());
        List<AchievementsTask> taskList = achievementsTaskService.listByIndexIds(indexIds);
        // For each record, nested scans over the ways and tasks fill in the way name and the
        // referencing object-group ids; cost grows with records × (ways + tasks).
        librarys.forEach(library -> {
            list.forEach(way ->{
                if(way.getWayId().equals(library.getWayId())){
                    library.setWayName(way.getWayName());
                }
            });
            List<String> objectIds = new ArrayList<>();
            taskList.forEach(task ->{
                if(task.getIndexId().equals(library.getIndexId())){
                    objectIds.add(task.getObjectGroupId());
                }
            });
            // Records with no referencing task keep suitObject unset. The others trigger one
            // object-group lookup each.
            if(!objectIds.isEmpty()){
                library.setSuitObject((List) objectGroupService.listByIds(objectIds).stream().collect(Collectors.toList()));
            }
        });

        return new JsonPageObject(result);
    }

    @GetMapping("/getIndexLibraryByBsc")
    @ApiOperation("根据bsc维度得到指标库列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "bscDimensionId", value = "BSC维度id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject getIndexLibraryByBsc(@ApiIgnore IndexLibraryCondition condition){
        // This goes through the list wrapper, not the paged one, so all matching rows come back
        // unordered and unpaged, and the way plan id filter applies.
        List<IndexLibrary> list =  indexLibraryService.list(condition);
        return new JsonSuccessObject(list);
    }

    @GetMapping("/getOrgAndUser")
    @ApiOperation("获得评估主体树")
    @ModelOperate(group = "2")
    public JsonObject getOrgAndUser(){
        // Returns the tree built by HRTreeService for the ORG_USER type, which is used to choose
        // assessment subjects.
        return new JsonSuccessObject(treeService.getTree(HRTreeType.ORG_USER));

    }



}
