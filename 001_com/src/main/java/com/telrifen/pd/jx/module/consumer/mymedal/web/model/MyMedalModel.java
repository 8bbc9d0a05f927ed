/*
 * Groups one person's position id, name, organization and post with their MedalInfo list and two
 * stored totals, medalCount and integralCount.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.web.model;

import lombok.Data;

import java.util.List;

@Data
public class MyMedalModel {
    private String positionid;
    private String name;
    private String orgName;
    private String postName;
    private List<MedalInfo> medalInfo;

    private Integer medalCount;
    private Integer integralCount;


}
