/*
 * Serializable Lombok bean describing one position-user relation together with its position level
 * details, department name and own position id, as returned by listByPositionUserId.
 */
package com.telrifen.pd.jx.core.kpositionuser.service;

import lombok.Data;

import java.io.Serializable;

@Data
public class LayersManage implements Serializable {

    private static final long serialVersionUID = 1L;
    private String levelName; // 岗位等级名称
    private String levelCode; // 岗位等级code
    private String levelValue; // 岗位等级值
    private String positionUserId; // 岗位人员关系id
    private String positionUserName; // 岗位人员关系名称
    private String positionOrgName; // 部门名称
    private String oneselfPositionId; // 岗位id

}
