/*
 * Contract for reading and creating position records by organization, leader flag and id.
 * IS_LEADER_YES and IS_LEADER_NO are the values stored in the leader flag.
 */
package com.telrifen.pd.jx.core.kposition.service;

import com.belvefen.kduck.module.position.service.Position;

import java.util.List;

public interface KPositionService {
    int IS_LEADER_YES = 1;
    int IS_LEADER_NO = 2;

    List<Position> getByOrgId(String orgId, Integer isLeader);

    boolean checkIsLeader(String orgId, String ignorePositionId);

    void addPositionByBenchmark(String[] benchmarkIds, String[] orgIds) throws Exception;

    List<Position> listByIds(String[] positionIds, Integer isLeader);
}
