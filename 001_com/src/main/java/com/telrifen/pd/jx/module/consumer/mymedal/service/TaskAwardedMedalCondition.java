/*
 * Query condition carrying one filter, the grantee, for award record searches.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;

@Data
public class TaskAwardedMedalCondition implements QueryCondition{
    /**
     * 获得者
     */
    private String grantee;


}
