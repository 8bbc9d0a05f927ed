/*
 * Summary item for a mobile list, carrying an id, name, type, count and avatar, with caller-chosen
 * extra properties.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

@Data
public class MobileAchievementsPlanModel <T>{
    private String ObjectId;    //id
    private String ObjectName;  //名称
    private Integer ObjectType;  //类型
    private Integer agentCount; //代办事项
    private String headSculpture;   //头像
    /**
     * Its type is fixed by whoever creates the model.
     */
    private T propertys;
}
