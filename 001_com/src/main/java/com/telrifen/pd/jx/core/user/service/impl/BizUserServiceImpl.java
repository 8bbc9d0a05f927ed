/*
 * Serves user, organization and position lookups by passing batched ID arrays to the DAO and to
 * the organization and position services, then reshaping the rows in memory. Every lookup first
 * rejects an empty ID array through Assert.notEmpty with the shared message template; listUser
 * does so by delegating to listUserByPositions. listOrg runs three batch queries (orgs, their
 * parents, org leaders) and joins them by ID. listPostUserByOrgId runs one user query and groups
 * the rows per requested org.
 */
package com.telrifen.pd.jx.core.user.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.telrifen.pd.jx.core.user.dao.BizUserDao;
import com.telrifen.pd.jx.core.user.service.BizOrg;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.core.user.service.UserQuery;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务实现层-通用的用户服务
 * 
 */
@Service
public class BizUserServiceImpl extends DefaultService implements BizUserService {
    /**
     * 数组不能为空模板
     */
    private static final String ARRAY_EMPTY_TPL = "%s数组不能为空";

    @Autowired
    private BizUserDao bizUserDao;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private PositionService positionService;

    @Override
    public List<BizUser> listUser(String[] positionIds) {
        return listUserByPositions(positionIds);
    }

    @Override
    public List<BizOrg> listOrg(String[] orgIds) {
        // Rejects an empty array; the message is the template filled in, e.g. "机构ID数组不能为空".
        Assert.notEmpty(orgIds, ARRAY_EMPTY_TPL, "机构ID");
        List<Organization> orgList = organizationService.listOrganization(orgIds);
        // Fetches all parents in one call instead of one call per org; an org whose parent ID
        // equals its own ID also lands here.
        List<Organization> parentList = organizationService.listOrganization(
                orgList.stream().map(Organization::getParentId).collect(Collectors.toList()).toArray(new String[0]));
        // Collectors.toMap throws IllegalStateException if two leaders share one org ID; an org
        // with no leader is absent, so the lookup below gives it a null leader.
        Map<String, BizUser> orgLeaderMap =
                bizUserDao.listOrgLeader(orgIds).stream().collect(Collectors.toMap(BizUser::getOrgId, bizUser -> bizUser));
        List<BizOrg> result =
                orgList.stream().map(org -> new BizOrg(org, orgLeaderMap.get(org.getOrgId()))).collect(Collectors.toList());
        // 设置父机构信息
        result.forEach(item -> {
            // An org whose parent ID equals its own ID counts as having no parent and keeps
            // parentOrg unset.
            if (!item.getParentId().equals(item.getOrgId())) {
                // The parent must have come back from the batch lookup above; if it did not, get()
                // throws NoSuchElementException.
                item.setParentOrg(
                        parentList.stream().filter(parent -> parent.getOrgId().equals(item.getParentId())).findFirst().get());
            }
        });
        return result;
    }

    @Override
    public List<Position> listPosition(String[] positionIds) {
        Assert.notEmpty(positionIds, ARRAY_EMPTY_TPL, "职位ID");
        return positionService.listByPositionIds(positionIds);
    }

    @Override
    public Map<String, List<BizUser>> listPostUserByOrgId(String[] orgIds) {
        Assert.notEmpty(orgIds, ARRAY_EMPTY_TPL, "机构ID");
        // LinkedHashMap keeps keys in orgIds order; a repeated org ID overwrites its earlier entry
        // with an identical list.
        Map<String, List<BizUser>> rtnMap = new LinkedHashMap<>();

        // One query for all orgs, split per org below, e.g. orgIds [A,B] with users u1,u2 in A
        // gives {A=[u1,u2], B=[]}.
        List<BizUser> bizUsers = bizUserDao.listUser(new UserQuery(null, null, orgIds));
        Arrays.stream(orgIds).forEach(orgId -> {
            // An org with no users, or a null query result, maps to an immutable empty list, so
            // every requested org has a key.
            List<BizUser> list = Collections.emptyList();
            if (bizUsers != null) {
                list = bizUsers.stream().filter(u -> orgId.equals(u.getOrgId())).collect(Collectors.toList());
            }
            rtnMap.put(orgId, list);
        });
        return rtnMap;
    }

    @Override
    public List<BizUser> listUserByPositions(String[] positionIds) {
        Assert.notEmpty(positionIds, ARRAY_EMPTY_TPL, "职位ID");
        // Only the position array is set on the query; the other two slots stay null.
        return bizUserDao.listUser(new UserQuery(null, positionIds, null));
    }

    @Override
    public List<BizUser> listUserByOrgId(String[] orgIds) {
        Assert.notEmpty(orgIds, ARRAY_EMPTY_TPL, "机构ID");
        return bizUserDao.listUser(new UserQuery(null, null, orgIds));
    }

    @Override
    public void updateHeadSculpture(String userId, String headSculpture) {
        User user = new User();
        user.setUserId(userId);
        // Only the user ID and the headSculpture value are set on a fresh User before it goes to
        // update with table name k_user.
        user.setValue("headSculpture", headSculpture);
        this.update("k_user", user);
    }
}
