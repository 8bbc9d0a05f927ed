/*
 * Reads and updates a tree of position users stored in the k_position_user table, where each row
 * points to its parent through parentPositionUserId. Lookups for a node's parent, its children
 * (for one or several parents) and its siblings are combined by listByPositionUserId. That method
 * walks up and down one level per "upcode" or "downcode" config entry, adds siblings under the
 * first "samecode" entry, and then fills in names with a single IN query. The service also lists
 * an organization's position users together with their parent's names, and counts or checks
 * organizations for a leader.
 */
package com.telrifen.pd.jx.core.kpositionuser.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.position.service.PositionUserQuery;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMapList;
import com.telrifen.core.util.ListSplitUtils;
import com.telrifen.pd.jx.core.kposition.service.KPositionService;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.LayersManage;
import com.telrifen.pd.jx.core.kpositionuser.service.PersonnelHierarchy;
import com.telrifen.pd.jx.core.user.dao.BizUserDao;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class KPositionUserServiceImpl extends DefaultService implements KPositionUserService {

    @Autowired
    private GlobalConfigService globalConfigService;
    @Autowired
    private PositionService positionService;
    @Autowired
    private PositionUserService positionUserService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private BizUserDao bizUserDao;
    @Autowired
    private KPositionService kPositionService;


    @Override
    @Transactional
    public void updateParentPositionUserId(String[] positionUserIds, String parentPositionUserId) {
        for (String positionUserId : positionUserIds) {
            Map updateMap = ParamMap.create("positionUserId", positionUserId).set("parentPositionUserId", parentPositionUserId).toMap();
            super.update("k_position_user", updateMap);
        }
    }

    /**
     * Builds the relation list for one position user: ancestors, then descendants by generation,
     * then siblings. Each entry carries the config of the level it was found on.
     */
    @Override
    public List<LayersManage> listByPositionUserId(String positionUserId) {
        List<GlobalConfig> upList = globalConfigService.listByCode("upcode");
        List<GlobalConfig> downList = globalConfigService.listByCode("downcode");
        // At least one samecode entry must exist, or get(0) throws IndexOutOfBoundsException; only
        // the first entry is used.
        GlobalConfig sameConfig = globalConfigService.listByCode("samecode").get(0);
        List<LayersManage> result = new ArrayList<>();

        // Holds the id of the node reached so far, starting at the queried user and moving one
        // ancestor up per loop pass.
        String currentPositionId = positionUserId;
        //(1)获取向上得接口
        for (GlobalConfig globalConfig : upList) {
            // Each upcode entry climbs one level. With three entries and a chain A→B→C, the loop
            // adds B, moves to B, adds C, moves to C, and then breaks because C has no parent,
            // giving two entries.
            PersonnelHierarchy parentPositionUser = getParentPositionUser(currentPositionId);
            if (parentPositionUser == null) {
                break;
            }
            LayersManage manage = generateLayersManage(globalConfig);
            manage.setOneselfPositionId(positionUserId);
            manage.setPositionUserId(parentPositionUser.getParentPositionId());
            result.add(manage);
            currentPositionId = parentPositionUser.getParentPositionId();
        }

        //(2)获取向下的接口
        String[] currentPositionIds = new String[]{positionUserId};
        for (GlobalConfig globalConfig : downList) {
            // Passing null as the exception user means no child is excluded.
            List<PersonnelHierarchy> downLevelList = listDownLevel(currentPositionIds, null);
            if (downLevelList.isEmpty()) {
                break;
            }
            // Every child in this generation is tagged with the same level config. If A has
            // children B and C, and B has child D, the first level yields B and C and the second
            // yields D.
            downLevelList.forEach(downLevel -> {
                LayersManage manage = generateLayersManage(globalConfig);
                manage.setOneselfPositionId(positionUserId);
                manage.setPositionUserId(downLevel.getCurrectPosition());
                result.add(manage);
            });
            // The children just found become the parents for the next downcode entry.
            currentPositionIds = downLevelList.stream().map(PersonnelHierarchy::getCurrectPosition).collect(Collectors.toList()).toArray(new String[]{});
        }

        //(3)遍历同一层级
        PersonnelHierarchy parentPositionUser = getParentPositionUser(positionUserId);
        if (parentPositionUser != null) {
            // Passing the user itself as the exception user drops it from its parent's children,
            // and the Set removes duplicate ids.
            Set<String> listSameLevel = getDownLevel(parentPositionUser.getParentPositionId(), positionUserId).stream()
                    .map(PersonnelHierarchy::getCurrectPosition).collect(Collectors.toSet());
            listSameLevel.forEach(SameLevel -> {
                LayersManage manage = generateLayersManage(sameConfig);
                manage.setOneselfPositionId(positionUserId);
                manage.setPositionUserId(SameLevel);
                result.add(manage);
            });
        }

        // Collecting every related id lets a single IN query fetch all names instead of one query
        // per entry.
        String[] ids = result.stream().map(LayersManage::getPositionUserId).toArray(String[]::new);
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> paramMap = ParamMap.create().set("positionIds", ids).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("POSITION_USER_ID", ConditionBuilder.ConditionType.IN, "positionIds");
        List<PositionUser> positionUsers = super.listForBean(builder.build(), PositionUser::new);
        result.forEach(item -> {
            // Linear search per entry; an entry whose id matches no row keeps its name fields
            // unset.
            Optional<PositionUser> first = positionUsers.stream().filter(name->name.getPositionUserId().equals(item.getPositionUserId())).findFirst();
            if (first.isPresent()) {
                item.setPositionUserName(first.get().getUserName());
                item.setPositionOrgName(first.get().getOfficeName());
            }
        });

        return result;
    }

    //将配置项转为层级管理对象
    private LayersManage generateLayersManage(GlobalConfig config) {
        // A new object per call, so entries created from the same config can be changed
        // independently.
        LayersManage manage = new LayersManage();
        manage.setLevelCode(config.getRuleCode());
        manage.setLevelName(config.getRuleName());
        manage.setLevelValue(config.getRulesValue());
        return manage;
    }

    @Override
    public PersonnelHierarchy getParentPositionUser(String positionUserId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> paramMap = ParamMap.create().set("positionUserId", positionUserId).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("POSITION_USER_ID", ConditionBuilder.ConditionType.EQUALS, "positionUserId");
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        // A missing row, a null parent or an empty-string parent all mean the node is a root, and
        // null is returned.
        if (positionUsers.isEmpty() || positionUsers.get(0).get("parentPositionUserId") == null || "".equals(positionUsers.get(0).get("parentPositionUserId"))) {
            return null;
        } else {
            // The constructor takes the parent id first and the node's own id second, matching
            // getParentPositionId and getCurrectPosition as read in listByPositionUserId.
            return new PersonnelHierarchy(positionUsers.get(0).get("parentPositionUserId").toString(), positionUsers.get(0).getPositionUserId());
        }
    }

    /**
     * Returns one parent/child pair for each matched row that has a non-null parent. Ids with no
     * row, or with a null parent, add nothing.
     */
    @Override
    public List<PersonnelHierarchy> listParentPositionUser(String[] positionUserIds) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> paramMap = ParamMap.create().set("positionUserIds", positionUserIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("POSITION_USER_ID", ConditionBuilder.ConditionType.IN, "positionUserIds");
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        if (positionUsers.isEmpty()) {
            return Collections.emptyList();
        }
        List<PersonnelHierarchy> result = new ArrayList<>();
        positionUsers.forEach(item -> {
            // A row whose parentPositionUserId is null has no parent and is skipped.
            if (item.get("parentPositionUserId") == null) {
                return;
            }
            result.add(new PersonnelHierarchy(item.get("parentPositionUserId").toString(), item.getPositionUserId()));
        });
        return result;
    }

    /**
     * Lists the direct children of one parent, optionally leaving out one child id.
     */
    @Override
    public List<PersonnelHierarchy> getDownLevel(String positionUserId, String exceptionUser) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> paramMap = ParamMap.create().set("parentPositionUserId", positionUserId)
                .set("positionUserId", exceptionUser).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        // The trailing boolean switches the NOT_EQUALS condition on only when exceptionUser is
        // non-null and non-empty. Otherwise every child of the parent is returned.
        builder.where("PARENT_POSITION_USER_ID", ConditionBuilder.ConditionType.EQUALS, "parentPositionUserId")
                .and("POSITION_USER_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "positionUserId", exceptionUser != null && !"".equals(exceptionUser));
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        if (positionUsers.isEmpty()) {
            return Collections.emptyList();
        }
        List<PersonnelHierarchy> result = new ArrayList<>();
        positionUsers.forEach(item -> {
            // Every row here was matched on its parent id, so the parent value is non-null and
            // toString is safe.
            result.add(new PersonnelHierarchy(item.get("parentPositionUserId").toString(), item.getPositionUserId()));
        });
        return result;
    }

    @Override
    public List<PersonnelHierarchy> listDownLevel(String[] positionUserIds, String exceptionUser) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> paramMap = ParamMap.create().set("parentPositionUserIds", positionUserIds)
                .set("positionUserId", exceptionUser).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("PARENT_POSITION_USER_ID", ConditionBuilder.ConditionType.IN, "parentPositionUserIds")
                .and("POSITION_USER_ID", ConditionBuilder.ConditionType.NOT_EQUALS, "positionUserId", exceptionUser != null && !"".equals(exceptionUser));
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        if (positionUsers.isEmpty()) {
            return Collections.emptyList();
        }
        List<PersonnelHierarchy> result = new ArrayList<>();
        positionUsers.forEach(item -> {
            result.add(new PersonnelHierarchy(item.get("parentPositionUserId").toString(), item.getPositionUserId()));
        });
        return result;
    }

    @Override
    public boolean isHaveUplevel(String[] positionUserIds) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> paramMap = ParamMap.create().set("positionUserIds", positionUserIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("POSITION_USER_ID", ConditionBuilder.ConditionType.IN, "positionUserIds");
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        for (PositionUser positionUser : positionUsers) {
            if (positionUser.get("parentPositionUserId") != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<PositionUser> listPositionUser(String orgId, Page page) {
        List<Position> positionList = positionService.listByOrgIds(new String[]{orgId});

        // An organization without positions returns an empty list without running the
        // position-user query.
        if (positionList.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> positionIds = positionList.stream().map(Position::getPositionId).collect(Collectors.toList());
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> map = ParamMap.create("positionIds", positionIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, map);
        builder.where("POSITION_ID", ConditionBuilder.ConditionType.IN, "positionIds");
        ValueMapList list = super.list(builder.build(), page);
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        // One query fetches the parents of every row on the page, rather than one query per row.
        List<PositionUser> parentPositionUsers = listByIds(positionUsers.stream().map(item -> item.get("parentPositionUserId")).collect(Collectors.toList()).toArray(new String[]{}));

        positionUsers.forEach(positionUser -> {
            // Rows whose parent is not found, such as roots, get no parent name or organization
            // fields.
            Optional<PositionUser> findFirst = parentPositionUsers.stream().filter(item -> item.getPositionUserId().equals(positionUser.get("parentPositionUserId"))).findFirst();
            if (findFirst.isPresent()) {
                positionUser.setValue("parentPositionOrgName", findFirst.get().getOfficeName());
                positionUser.setValue("parentPositionUserName", findFirst.get().getUserName());
            }
        });
        return positionUsers;
    }

    @Override
    public List<PositionUser> listByIds(String[] positionUserIds) {
        BeanEntityDef entityDef = super.getEntityDef("k_position_user");
        Map<String, Object> map = ParamMap.create("positionUserIds", positionUserIds).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, map);
        builder.where("POSITION_USER_ID", ConditionBuilder.ConditionType.IN, "positionUserIds");
        ValueMapList list = super.list(builder.build());
        List<PositionUser> positionUsers = list.convertList(PositionUser.class);
        return positionUsers;
    }

    /**
     * 获取机构未设置负责人的机构数量
     */
    @Override
    public int getNoHaveLeaderOrgNum() {
        List<Organization> orgList = organizationService.listOrganization();

        // Leaders are fetched in batches of 500 organization ids per query. For example, 1200
        // organizations run three queries, of 500, 500 and 200 ids.
        ListSplitUtils.batchList(orgList, 500, subList -> {
            // Collectors.toMap throws IllegalStateException if two leaders come back for the same
            // orgId. Organizations with no leader simply have no key in the map.
            Map<String, BizUser> leaderMap = bizUserDao.listOrgLeader(subList.stream().map(org -> org.getOrgId())
                            .collect(Collectors.toList()).toArray(new String[]{}))
                    .stream().collect(Collectors.toMap(BizUser::getOrgId, bizUser -> bizUser));
            // A null value is stored for organizations without a leader, which is what the count
            // below tests.
            subList.forEach(org -> org.setValue("orgLeader", leaderMap.get(org.getOrgId())));
        });

        // If three of the organizations have no leader, this returns 3.
        int result = orgList.stream().filter(org -> org.get("orgLeader") == null).collect(Collectors.toList()).size();
        return result;
    }

    /**
     * 判断此机构下是否存在负责人
     * 1、判断此机构下的岗位是否存在
     * 2、判断此机构下的岗位用户是否存在
     */
    @Override
    public Map<String, Object> checkOrgLeader(String orgId) {
        Map<String, Object> result = new HashMap<>();
        List<Position> positionList = kPositionService.getByOrgId(orgId, 1);

        if (positionList.isEmpty()) {
            result.put("isHaveLeader", false);
            result.put("type", 1);
            return result;
        }

        //判断岗位的负责人
        PositionUserQuery query = new PositionUserQuery();
        // Only the first returned position is checked for users.
        query.setPositionId(positionList.get(0).getPositionId());
        List<PositionUser> listPositionUser = positionUserService.listPositionUser(query, null);

        if (listPositionUser.isEmpty()) {
            result.put("isHaveLeader", false);
            result.put("type", 2);
            return result;
        }
        result.put("isHaveLeader", true);
        result.put("type", 0);
        return result;
    }
}
