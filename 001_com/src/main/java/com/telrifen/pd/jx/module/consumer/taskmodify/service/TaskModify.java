/*
 * Represents one row of jx_task_modify: a single changed field of a plan task, with its value
 * before and after, who changed it and when. MyBatis-Plus reads the table and column annotations
 * to map it, and the two fields marked exist = false live only on the object.
 * TaskModifyServiceImpl.contrastTaskModify creates one of these for each field that differs and
 * saves it. Every setter returns the instance, so calls can be chained. Lombok derives equals,
 * hashCode and toString from all fields.
 */
package com.telrifen.pd.jx.module.consumer.taskmodify.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * KPI修改记录
 * </p>
 */
@TableName("jx_task_modify")
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class TaskModify implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key column. contrastTaskModify leaves it unset before save, so any value it has
	 * after an insert comes from MyBatis-Plus.
	 */
	@TableId(value = "TASK_MODIFY_ID")
	private String taskModifyId;

    /**
     * KPI编号
     */
	@TableField("PLAN_TASK_ID")
	private String planTaskId;

    /**
     * 修改字段
     */
	@TableField("MODIFY_FIELD")
	private String modifyField;

    /**
     * 修改前数值
     */
	@TableField("MODIFY_FRONT")
	private String modifyFront;

    /**
     * 修改后数值
     */
	@TableField("MODIFY_AFTER")
	private String modifyAfter;

    /**
     * 修改人
     */
	@TableField("MODIFY_USER")
	private String modifyUser;

	/**
	 * JSON output and form binding both use second precision, and JSON renders it in GMT+8.
	 */
	@TableField("MODIFY_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime modifyTime;

	/**
	 * Has no column, so the mapper neither reads nor writes it. contrastTaskModify does not fill
	 * it either.
	 */
	@TableField(exist = false)
	private String taskName;

	/**
	 * Has no column, and each new instance starts with "taskModify" unless setObjectType replaces
	 * it.
	 */
	@TableField(exist = false)
	private String objectType = "taskModify";

	public String getTaskModifyId() {
		return taskModifyId;
	}

	public String getPlanTaskId() {
		return planTaskId;
	}

	public String getModifyField() {
		return modifyField;
	}

	public String getModifyFront() {
		return modifyFront;
	}

	public String getModifyAfter() {
		return modifyAfter;
	}

	public String getModifyUser() {
		return modifyUser;
	}

	public LocalDateTime getModifyTime() {
		return modifyTime;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getObjectType() {
		return objectType;
	}

	/**
	 * Returns this so that setter calls can be chained on one expression.
	 */
	public TaskModify setTaskModifyId(String taskModifyId) {
		this.taskModifyId = taskModifyId;
		return this;
	}

	public TaskModify setPlanTaskId(String planTaskId) {
		this.planTaskId = planTaskId;
		return this;
	}

	public TaskModify setModifyField(String modifyField) {
		this.modifyField = modifyField;
		return this;
	}

	public TaskModify setModifyFront(String modifyFront) {
		this.modifyFront = modifyFront;
		return this;
	}

	public TaskModify setModifyAfter(String modifyAfter) {
		this.modifyAfter = modifyAfter;
		return this;
	}

	public TaskModify setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
		return this;
	}

	public TaskModify setModifyTime(LocalDateTime modifyTime) {
		this.modifyTime = modifyTime;
		return this;
	}

	public TaskModify setTaskName(String taskName) {
		this.taskName = taskName;
		return this;
	}

	public TaskModify setObjectType(String objectType) {
		this.objectType = objectType;
		return this;
	}
}
