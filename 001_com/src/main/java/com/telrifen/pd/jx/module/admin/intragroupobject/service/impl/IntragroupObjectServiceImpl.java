/*
 * Manages object-group members on top of BaseServiceImpl, whose condition-to-query methods the two
 * build methods override. addIntragroupObjects replaces a group's members inside one transaction.
 * It first removes the rows found by listByObjectGroupId, then saves one row per user of the given
 * positions (type 1) or per organization leader (any other type). listByObjectGroupIds queries the
 * mapper directly and returns user or organization ids by the same type rule.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.user.service.BizOrg;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.intragroupobject.dao.IntragroupObjectDao;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.intragroupobject.web.AddObjectModel;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class IntragroupObjectServiceImpl extends BaseServiceImpl<IntragroupObjectDao, IntragroupObject> implements IntragroupObjectService {

    /**
     * Supplies the users and organizations that addIntragroupObjects turns into rows.
     */
    @Autowired
    private BizUserService userService;

    @Override
    protected Wrapper<IntragroupObject> buildListWrapper(QueryCondition condition) {
        // The cast throws ClassCastException if another QueryCondition type is passed in.
        IntragroupObjectCondition c = (IntragroupObjectCondition) condition;
        MpLambdaQueryWrapper<IntragroupObject> wrapper = new MpLambdaQueryWrapper<>();
        // Each clause is added only when its flag is true. objectGroupId is checked only against
        // null, so an empty string still filters, and the id list must also be non-empty. When no
        // flag is true the wrapper has no conditions and matches every row.
        wrapper.eq(c.getObjectGroupId() != null, IntragroupObject::getObjectGroupId, c.getObjectGroupId())
                .eq(StringUtils.checkValNotNull(c.getOrganizationId()), IntragroupObject::getOrganizationId, c.getOrganizationId())
                .in(c.getObjectGroupIds() != null && !c.getObjectGroupIds().isEmpty(), IntragroupObject::getObjectGroupId, c.getObjectGroupIds());
        return wrapper;
    }

    @Override
    protected Wrapper<IntragroupObject> buildPageWrapper(QueryCondition condition) {
        IntragroupObjectCondition c = (IntragroupObjectCondition) condition;
        MpLambdaQueryWrapper<IntragroupObject> wrapper = new MpLambdaQueryWrapper<>();
        // Unlike the list wrapper, this one skips an empty objectGroupId. Each id list adds an IN
        // clause only when it is non-empty, and organizationId alone is ignored here.
        wrapper.eq(c.getObjectGroupId() != null && !"".equals(c.getObjectGroupId()), IntragroupObject::getObjectGroupId, c.getObjectGroupId())
                .in(c.getUserIds() != null && !c.getUserIds().isEmpty(), IntragroupObject::getUserId, c.getUserIds())
                .in(c.getPostIds() != null && !c.getPostIds().isEmpty(), IntragroupObject::getPostId, c.getPostIds())
                .in(c.getOrganizationIds() != null && !c.getOrganizationIds().isEmpty(), IntragroupObject::getOrganizationId, c.getOrganizationIds());
        return wrapper;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addIntragroupObjects(Integer achievementsType, AddObjectModel model) {
        // 1.先清除原来的
        List<IntragroupObject> intragroupObjectList = listByObjectGroupId(model.getObjectGroupId());
        // Skipping an empty group keeps removeByIds from being called with an empty id list.
        if (!intragroupObjectList.isEmpty()) {
            removeByIds(intragroupObjectList.stream().map(IntragroupObject::getIntragroupObjectId).collect(Collectors.toList()));
        }
        // 2.再添加进去
        if (achievementsType.equals(1)) {
            // For type 1, one row is saved for each user that the service returns for positionIds.
            // A null achievementsType throws NullPointerException at the equals call.
            List<BizUser> userList = userService.listUserByPositions(model.getPositionIds());
            userList.forEach(user -> {
                IntragroupObject object = new IntragroupObject();
                object.setObjectGroupId(model.getObjectGroupId());
                // The position id goes into USER_ID, which is what listByObjectGroupIds returns
                // for type 1.
                object.setUserId(user.getPositionId());
                object.setOrganizationId(user.getOrgId());
                object.setPostId(user.getPostId());
                // Rows are saved one at a time. Because of rollbackFor = Exception.class, a
                // failure on a later row also undoes the earlier saves and the deletion.
                save(object);
            });
        } else {
            // Every type other than 1 takes organizations from orgIds and records each
            // organization's leader.
            List<BizOrg> orgList = userService.listOrg(model.getOrgIds());
            orgList.forEach(org -> {
                // 部门必须设置管理人
                Assert.isTrue(org.getOrgLeader() != null, "添加失败，部门“" + org.getOrgName() + "”未设置部门管理人!");
                IntragroupObject object = new IntragroupObject();
                object.setObjectGroupId(model.getObjectGroupId());
                object.setUserId(org.getOrgLeader().getPositionId());
                object.setOrganizationId(org.getOrgId());
                object.setPostId(org.getOrgLeader().getPostId());
                save(object);
            });
        }
    }

    @Override
    public List<String> listByObjectGroupIds(List<String> objectGroupIds, Integer achievementsType) {
        MpLambdaQueryWrapper<IntragroupObject> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.in(IntragroupObject::getObjectGroupId, objectGroupIds);
        List<IntragroupObject> list = getBaseMapper().selectList(wrapper);
        // The Integer is unboxed to compare with 1, so a null type throws NullPointerException.
        if (achievementsType == 1) {
            // Ids keep row order and duplicates; for example, two groups both holding position P
            // give [P, P].
            return list.stream().map(IntragroupObject::getUserId).collect(Collectors.toList());
        } else {
            return list.stream().map(IntragroupObject::getOrganizationId).collect(Collectors.toList());
        }
    }

    @Override
    public List<IntragroupObject> listByObjectGroupId(String objectGroupId) {
        IntragroupObjectCondition condition = new IntragroupObjectCondition();
        // Only objectGroupId is set, and every other condition field stays null.
        condition.setObjectGroupId(objectGroupId);
        return list(condition);
    }
}
