/*
 * Entity row of table jx_assess_relation_plan that links an assessment plan id to a content id.
 * MyBatis-Plus maps each field to the named column, and the Lombok setters return this, so calls
 * can be chained.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 考核关联计划表 实体
 */
@TableName("jx_assess_relation_plan")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class AssessRelationPlan implements Serializable {

    /**
     * Fixed serial version used when this entity is serialized with Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 考核关联计划表id
     */
    @TableId("ASSESS_RELATION_PLAN_ID")
    private String assessRelationPlanId;

    /**
     * 考核计划id
     */
    @TableField("ASSESS_PLAN_ID")
    private String assessPlanId;

    /**
     * 内容id
     */
    @TableField("CONTENT_ID")
    private String contentId;

}
