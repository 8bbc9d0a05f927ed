/*
 * Stores global configuration rows through the inherited base service and offers filtered listing,
 * a bulk replace, and lookups by name or code. addOrUpdateConfig is the only write path. It
 * flattens the grouped input, rejects duplicate level values, then deletes every existing row and
 * saves the submitted ones in one transaction. After a successful call the table holds only the
 * submitted rows. Reads from buildListWrapper and listByCode come back ordered by orderNum
 * ascending.
 */
package com.telrifen.pd.jx.module.admin.globalconfig.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.globalconfig.dao.GlobalConfigDao;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.globalconfig.web.model.GlobalConfigModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class GlobalConfigServiceImpl extends BaseServiceImpl<GlobalConfigDao,GlobalConfig> implements GlobalConfigService {

    /**
     * A null ruleCode or ruleName skips that filter, and rulesValue is also skipped when it is
     * empty, so an empty condition matches every row, sorted by orderNum ascending.
     */
    @Override
    protected Wrapper<GlobalConfig> buildListWrapper(QueryCondition condition) {
        GlobalConfigCondition c = (GlobalConfigCondition)condition;
        MpLambdaQueryWrapper<GlobalConfig> queryWrapper = new MpLambdaQueryWrapper<GlobalConfig>()
                .eq(c.getRuleCode() != null,GlobalConfig::getRuleCode,c.getRuleCode())
                .eq(c.getRuleName() != null,GlobalConfig::getRuleName,c.getRuleName()).orderByAsc(GlobalConfig::getOrderNum)
                .eq(c.getRulesValue()!=null && !"".equals(c.getRulesValue()),GlobalConfig::getRulesValue,c.getRulesValue());
        return queryWrapper;
    }

    @Override
    protected Wrapper<GlobalConfig> buildPageWrapper(QueryCondition condition) {
        return super.buildPageWrapper(condition);
    }

    /**
     * Only the lists in the input map are used and the keys are ignored. Entries whose ruleCode is
     * samecode, downcode or upcode must have distinct rulesValue across all groups. For example,
     * the values A, B, A give a size of 3 against 2 distinct, so Assert throws
     * IllegalArgumentException before anything is deleted. Two null values also count as one
     * distinct value and fail.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public GlobalConfigModel addOrUpdateConfig(GlobalConfigModel model) {
        Map<String, List<GlobalConfig>> map = model.getMap();

        Collection<List<GlobalConfig>> values = map.values();
        List<GlobalConfig> list = new ArrayList<>();
        for (Iterator<List<GlobalConfig>> iterator = values.iterator(); iterator.hasNext();) {
            List<GlobalConfig> next = iterator.next();
            list.addAll(next);
        }

        List<String> ruleValues = list.stream().filter(globalConfig -> {
            if ("samecode".equals(globalConfig.getRuleCode())|| "downcode".equals(globalConfig.getRuleCode())|| "upcode".equals(globalConfig.getRuleCode())) {
                return true;
            }
            return false;
        }).map(GlobalConfig::getRulesValue).collect(Collectors.toList());

        long count = ruleValues.stream().distinct().count();
        Assert.isTrue(ruleValues.size()==count,"层级名称重复");

        // The empty wrapper deletes every row. rollbackFor Exception undoes this delete if any
        // later save throws, so the previous set is kept.
        remove(new MpLambdaQueryWrapper<>());
        for (GlobalConfig globalConfig : list) {
            save(globalConfig);
        }
        return model;
    }

    /**
     * Matches ruleName exactly with no ordering, so rows that share a name are resolved by the
     * inherited getOne.
     */
    @Override
    public GlobalConfig getByName(String name) {
        MpLambdaQueryWrapper<GlobalConfig> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(GlobalConfig::getRuleName, name);
        return this.getOne(wrapper);
    }

    @Override
    public List<GlobalConfig> listByCode(String code) {
        MpLambdaQueryWrapper<GlobalConfig> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(GlobalConfig::getRuleCode, code).orderByAsc(GlobalConfig::getOrderNum);
        List<GlobalConfig> globalConfigList = this.getBaseMapper().selectList(wrapper);
        return globalConfigList;
    }
}
