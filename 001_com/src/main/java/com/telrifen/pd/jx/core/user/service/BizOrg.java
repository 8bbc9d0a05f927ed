/*
 * Organization extended with its leader and parent organization. The constructor copies matching
 * bean properties from the given Organization via Spring BeanUtils, then sets the leader;
 * parentOrg stays null until set.
 */
package com.telrifen.pd.jx.core.user.service;

import com.belvefen.kduck.module.organization.service.Organization;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.beans.BeanUtils;

@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@ToString
public class BizOrg extends Organization {
    /**组织负责人*/
    private BizUser orgLeader;
    /**上级组织信息*/
    private Organization parentOrg;

    public BizOrg(Organization org, BizUser orgLeader){
        BeanUtils.copyProperties(org, this);
        this.orgLeader = orgLeader;
    }
}
