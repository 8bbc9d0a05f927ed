/*
 * Maps one row of jx_assess_result_modify, which records one change to an assessment result. Each
 * row stores the kind of field changed, the before and after values as text, who made the change
 * and when, and an assessResultId pointing to the AssessResult primary key. modifyTime uses the
 * same "yyyy-MM-dd HH:mm:ss" pattern for Jackson output in GMT+8 and for Spring request binding.
 * modifyUserName has exist = false, so MyBatis-Plus leaves it out of SQL and it is never
 * persisted.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 考核结果修改记录
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName(value = "jx_assess_result_modify")
public class AssessResultModify implements Serializable {

    /**
     * Fixed at 1L so that serialized records stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 修改字段类型
     */
    public static final int MODITY_FIELD_TYPE_SCORE = 1;
    /**
     * These are the values for modifyFieldType: 1 means a score change and 2 means a level change.
     */
    public static final int MODITY_FIELD_TYPE_LEVEL = 2;

    /**
     * 主键id
     */
    @TableId(value="ASSESS_RESULT_MODIFY_ID")
    private String assessResultModifyId;

    /**
     * 修改字段类型
     */
    @TableField(value="MODIFY_FIELD_TYPE")
    private Integer modifyFieldType;

    /**
     * 修改之前
     */
    @TableField(value="MODIFY_BEFORE")
    private String modifyBefore;

    /**
     * 修改之后
     */
    @TableField(value="MODIFY_AFTER")
    private String modifyAfter;

    /**
     * 修改人
     */
    @TableField(value="MODIFY_USER")
    private String modifyUser;

    /**
     * 修改时间
     */
    @TableField(value="MODIFY_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime modifyTime;

    /**
     * 修改描述
     */
    @TableField(value="MODIFY_DESCRIBE")
    private String modifyDescribe;

    /**
     * 考核结果ID
     */
    @TableField(value="ASSESS_RESULT_ID")
    private String assessResultId;

    /**
     * 修改人姓名
     */
    @TableField(exist = false)
    private String modifyUserName;

}
