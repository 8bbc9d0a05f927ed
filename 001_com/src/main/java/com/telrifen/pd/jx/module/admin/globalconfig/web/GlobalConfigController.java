/*
 * Exposes the global configuration over REST and leaves all storage to GlobalConfigService. POST
 * and PUT are identical, and both replace the whole configuration with the submitted map. The
 * plain GET returns rows grouped by ruleCode in that same map shape, so a client can read the
 * structure, edit it and send it back. Two more reads return a filtered flat list or a ruleName to
 * rulesValue lookup.
 */
package com.telrifen.pd.jx.module.admin.globalconfig.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.globalconfig.web.model.GlobalConfigModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/globalconfig")
@SwaggerGroup
@Api(tags = "全局配置")
@ModelResource(value = "PCM全局配置")
public class GlobalConfigController {

    @Autowired
    private GlobalConfigService globalConfigService;

    /**
     * Despite the "add" label, this replaces every stored row, so a body that leaves out a group
     * deletes that group.
     */
    @PostMapping
    @ApiOperation("全局配置新增")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject addGlobalConfig(@RequestBody GlobalConfigModel model){
        GlobalConfigModel globalConfigModel = globalConfigService.addOrUpdateConfig(model);
        return new JsonSuccessObject(globalConfigModel);
    }

    /**
     * Makes the same call as addGlobalConfig. There is no per-row update, so the full map must be
     * sent.
     */
    @PutMapping
    @ApiOperation("全局配置修改")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject updateGlobalConfig(@RequestBody GlobalConfigModel model){
        GlobalConfigModel globalConfigModel = globalConfigService.addOrUpdateConfig(model);
        return new JsonSuccessObject(globalConfigModel);
    }

    @GetMapping
    @ApiOperation("全局配置查询")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject listGlobalConfig(){
        // The empty condition lists all rows in orderNum order, which is why each grouped list
        // below keeps that order.
        List<GlobalConfig> list = globalConfigService.list(new GlobalConfigCondition());
        Map<String,List<GlobalConfig>> map = new HashMap<>();
        List<String> codeList = new ArrayList<>();
        // codeList keeps each distinct ruleCode once, in first-seen order, and each code then
        // collects its rows in list order. The HashMap itself does not keep code order. Example:
        // rows (upcode, order 1), (samecode, 2), (upcode, 3) give upcode with [1, 3] and samecode
        // with [2].
        list.stream().forEach(GlobalConfig -> {
            if (!codeList.contains(GlobalConfig.getRuleCode())){
                codeList.add(GlobalConfig.getRuleCode());
            }
        });
        for (String code: codeList) {
            List<GlobalConfig> listmodel = new ArrayList<>();
            for (GlobalConfig globalConfig : list){
                if (globalConfig.getRuleCode().equals(code)){
                    listmodel.add(globalConfig);
                }
            }
            map.put(code,listmodel);
        }
        GlobalConfigModel model = new GlobalConfigModel();
        model.setMap(map);
        return new JsonSuccessObject(model);
    }

    /**
     * Either parameter may be left out, and a missing one drops its filter, so with neither the
     * whole table comes back ordered by orderNum. rulesValue is never set here, so it never
     * filters.
     */
    @GetMapping("/bycodeorkey")
    @ApiOperation("根据code或者key查询全局配置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ruleCode",value = "规则code",paramType = "query"),
            @ApiImplicitParam(name = "ruleName",value = "规则名称",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listByCodeOrKey(@RequestParam(value = "ruleCode",required = false)String ruleCode,
                                      @RequestParam(value = "ruleName",required = false)String ruleName){
        GlobalConfigCondition condition = new GlobalConfigCondition();
        condition.setRuleCode(ruleCode);
        condition.setRuleName(ruleName);
        List<GlobalConfig> list = globalConfigService.list(condition);
        return new JsonSuccessObject(list);
    }

    /**
     * Flattens all rows into a ruleName to rulesValue map. When two rows share a name, the one
     * later in orderNum order overwrites the earlier one.
     */
    @GetMapping("listGlobalConfig")
    @ApiOperation("全局配置查询（MAP）")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject listGlobalConfigMap(){
        List<GlobalConfig> list = globalConfigService.list(new GlobalConfigCondition());
        Map<String,String> map = new HashMap<>();
        list.forEach(item->{
            String s = map.put(item.getRuleName(), item.getRulesValue());
        });
        return new JsonSuccessObject(map);
    }
}
