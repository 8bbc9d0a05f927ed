/*
 * Implements dimension lookup, listing and deletion on top of the generic base service, using the
 * indicator library service and the achievements task service. Listing loads every dimension and
 * every indicator once, then attaches a per-dimension count and the matching indicators in memory.
 * Deletion runs in one transaction and removes a dimension's indicators and the dimension itself
 * only when no achievements task refers to any of those indicators.
 */
package com.telrifen.pd.jx.module.admin.bscdimension.service.impl;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskService;
import com.telrifen.pd.jx.module.admin.bscdimension.dao.BscDimensionDao;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimension;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimensionService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryCondition;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class BscDimensionServiceImpl extends BaseServiceImpl<BscDimensionDao, BscDimension> implements BscDimensionService {

    @Autowired
    private IndexLibraryService indexLibraryService;
    @Autowired
    private AchievementsTaskService achievementsTaskService;

    @Override
    public List<BscDimension> getBscByName(String bscName) {
        MpLambdaQueryWrapper<BscDimension> wrapper = new MpLambdaQueryWrapper<>();
        // Exact equality on the name column, so the caller gets every dimension whose name
        // matches; the controller relies on this for its duplicate-name checks.
        wrapper.eq((SFunction<BscDimension, ?>) BscDimension::getBscName, bscName);
        List<BscDimension> list = getBaseMapper().selectList(wrapper);
        return list;
    }

    @Override
    public List<BscDimension> listBscHaveIndex(Integer groupNature) {
        List<BscDimension> list = list();
        List<String> bscIds = list.stream().map(BscDimension::getBscDimensionId).collect(Collectors.toList());

        List<IndexLibrary> indexLibraryList = indexLibraryService.list();
        // Counts are grouped by dimension id, and a dimension with no indicators has no key, which
        // is why the next step falls back to 0. The count ignores groupNature: a dimension with 3
        // indicators, one of nature 1, gets indexLibraryNum 3 but a list of size 1 when
        // groupNature is 1.
        Map<String, Long> map = indexLibraryService.countMap(IndexLibrary::getBscDimensionId, bscIds);
        list.forEach(item -> {
            item.setIndexLibraryNum(map.get(item.getBscDimensionId()) == null ? 0 : map.get(item.getBscDimensionId()));
            if (groupNature != null){
                // Keeps only this dimension's indicators whose nature equals the requested
                // groupNature.
                item.setIndexLibraryList(indexLibraryList.stream().filter(indexLibrary -> item.getBscDimensionId().equals(indexLibrary.getBscDimensionId()) && indexLibrary.getIndexNature() == groupNature).collect(Collectors.toList()));
            } else {
                // With no groupNature, every indicator of this dimension is attached.
                item.setIndexLibraryList(indexLibraryList.stream().filter(indexLibrary -> item.getBscDimensionId().equals(indexLibrary.getBscDimensionId())).collect(Collectors.toList()));
            }
        });
        return list;
    }

    @Override
    @Transactional
    public void delBscDimension(String id) {
        IndexLibraryCondition condition = new IndexLibraryCondition();
        condition.setBscDimensionId(id);
        List<IndexLibrary> list = indexLibraryService.list(condition);
        // A dimension without indicators cannot be referenced by tasks through them, so it is
        // removed directly.
        if (list.isEmpty()){
            this.removeById(id);
            return;
        }
        List<String> ids = list.stream().map(IndexLibrary::getIndexId).collect(Collectors.toList());
        List<AchievementsTask> taskList = achievementsTaskService.listByIndexIds(ids);
        // Assert.isTrue throws IllegalArgumentException with this message before anything is
        // removed, and the controller returns that message as an error response.
        Assert.isTrue(taskList.isEmpty(), "该维度下的指标已被对象分组所使用，删除失败");
        // Indicators go first, then the dimension, both inside the same transaction.
        indexLibraryService.removeByIds(ids);
        this.removeById(id);
    }
}
