/*
 * Queries and inserts rows of the k_position entity through the inherited DefaultService, building
 * each SELECT with SelectBuilder over a map of named parameters and wrapping the returned rows as
 * Position objects. addPositionByBenchmark copies benchmark positions into each given
 * organization. It first builds candidates keyed by org id plus name, then loads existing rows
 * with those names. It rejects the whole batch on any clash with a type-2 position, drops
 * candidates that already exist, and inserts the rest in one batchAdd.
 */
package com.telrifen.pd.jx.core.kposition.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.position.service.BenchmarkPosition;
import com.belvefen.kduck.module.position.service.BenchmarkPositionService;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMapList;
import com.telrifen.pd.jx.core.kposition.service.KPositionService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KPositionServiceImpl extends DefaultService implements KPositionService {

    @Autowired
    private BenchmarkPositionService benchmarkPositionService;
    @Autowired
    private OrganizationService organizationService;

    @Override
    public List<Position> getByOrgId(String orgId, Integer isLeader) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("isLeader", isLeader).toMap();

        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
                .and("IS_LEADER",ConditionBuilder.ConditionType.EQUALS,"isLeader");

        ValueMapList list = super.list(builder.build());

        return list.stream().map(item -> new Position(item)).collect(Collectors.toList());
    }

    @Override
    public boolean checkIsLeader(String orgId, String ignorePositionId) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgId", orgId).set("isLeader", 1).set("positionId",ignorePositionId).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("ORG_ID", ConditionBuilder.ConditionType.EQUALS, "orgId")
                .and("IS_LEADER",ConditionBuilder.ConditionType.EQUALS,"isLeader")
                .and("POSITION_ID",ConditionBuilder.ConditionType.NOT_EQUALS,"positionId");

        ValueMapList list = super.list(builder.build());

        if (list.isEmpty()) {
            return false;
        }

        return true;
    }

    @Override
    public void addPositionByBenchmark(String[] benchmarkIds, String[] orgIds) throws Exception{
        List<BenchmarkPosition> list = benchmarkPositionService.listBenchmarkPositionByIds(benchmarkIds);
        Map<String, Position> map = new HashMap<>();
        // Every benchmark is paired with every org, so 2 benchmarks and 3 orgs give up to 6
        // candidates. The key is org id concatenated with position name, so two benchmarks sharing
        // a name in the same org leave only the last one.
        for (BenchmarkPosition bp : list) {
            for (String orgId : orgIds) {
                Position p = new Position();
                p.setOrgId(orgId);
                // Type 1 marks a position derived from a benchmark; the clash check below treats
                // type 2 as a custom position.
                p.setPositionType(1);
                p.setBenchmarkId(bp.getBenchmarkId());
                p.setPositionName(bp.getPositionName());
                p.setOrderNum(bp.getOrderNum());
                map.put(p.getOrgId()+p.getPositionName(),p);
            }
        }
        String[] positionNames = list.stream().map(p -> p.getPositionName()).toArray(String[]::new);
        // Because every org receives every benchmark name, each row matched by org IN and name IN
        // corresponds to a candidate key.
        List<Position> positionList = listPositionByOrgIdsAndPositionNames(orgIds,positionNames);
        if(positionList!=null&& !positionList.isEmpty()){
            for (Position position : positionList) {
                // One existing custom position with a benchmark's name aborts the whole call
                // before anything is inserted, and the message names the organization and
                // position.
                if(position.getPositionType().intValue()==2){
                    Organization org = organizationService.getOrganization(position.getOrgId());
                    throw new RuntimeException(""+org.getOrgName()+"有自定义岗位"+position.getPositionName()+"，与添加的基准岗位重名，请调整自定义岗位名称后重新添加");
                }
                // An existing benchmark-derived row removes its candidate, so the same position is
                // not inserted twice.
                map.remove(position.getOrgId()+position.getPositionName());
            }
        }
        List<Position> result=  map.values().stream().collect(Collectors.toList());
        // When every candidate already exists, nothing is inserted and the call fails rather than
        // returning quietly.
        if (result.isEmpty()&&result.size()==0){
            throw new RuntimeException("所有选择的基准岗位均已存在，无需再次添加");
        }
        // New positions are always stored as non-leader, the IS_LEADER_NO value.
        result.forEach(item -> item.setValue("isLeader", 2));
        super.batchAdd("k_position", result);
    }

    /**
     * Both filters are IN over arrays, so the result holds every stored org/name combination drawn
     * from the two arrays.
     */
    private List<Position> listPositionByOrgIdsAndPositionNames(String[] orgIds, String[] positionNames) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("orgIds", orgIds).set("positionNames",positionNames).toMap();
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("ORG_ID",ConditionBuilder.ConditionType.IN,"orgIds")
                .and("POSITION_NAME",ConditionBuilder.ConditionType.IN,"positionNames");

        ValueMapList list = super.list(builder.build());
        List<Position> positions  = list.stream().map(p -> new Position(p)).collect(Collectors.toList());

        return positions;
    }

    @Override
    public List<Position> listByIds(String[] positionIds, Integer isLeader) {
        BeanEntityDef entityDef = super.getEntityDef("k_position");
        Map<String, Object> paramMap = ParamMap.create("positionIds", positionIds).set("isLeader", isLeader).toMap();

        SelectBuilder builder = new SelectBuilder(entityDef, paramMap);
        builder.where("POSITION_ID", ConditionBuilder.ConditionType.IN, "positionIds")
                .and("IS_LEADER",ConditionBuilder.ConditionType.EQUALS,"isLeader");

        ValueMapList list = super.list(builder.build());

        return list.stream().map(item -> new Position(item)).collect(Collectors.toList());
    }
}
