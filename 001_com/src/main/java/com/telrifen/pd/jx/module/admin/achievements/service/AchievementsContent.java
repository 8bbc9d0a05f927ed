/*
 * Maps one row of jx_achievements_content to a MyBatis-Plus entity whose setters return the entity
 * for chaining. The int constants name the codes used by groupType, isLock and specificCycle.
 * achievementsTaskList and objectName have no column and are left out of MyBatis-Plus SQL.
 * Accessors, toString, equals and hashCode are written out explicitly and cover all seventeen
 * fields.
 */
package com.telrifen.pd.jx.module.admin.achievements.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok does not add a method that is already written, so the explicit accessors, equals,
 * hashCode and toString below stay in force; a new field needs each of them edited by hand.
 */
@Data
@Accessors(chain = true)
@TableName("jx_achievements_content")
public class AchievementsContent implements Serializable {

	/**
	 * Fixed version ID, so serialized instances stay readable across compatible field edits.
	 */
	private static final long serialVersionUID=1L;
	/**
	 * 基础组
	 */
	public static final int GROUP_TYPE_ORDINARY = 1;

	/**
	 * 引用组
	 */
	public static final int GROUP_TYPE_QUOTE = 2;

	/**
	 * 互评组
	 */
	public static final int GROUP_TYPE_MARK = 3;

	/**
	 * 单选题组
	 */
	public static final int GROUP_TYPE_ONE_VOTE_NO = 4;
	/**
	 * 内容是锁定
	 */
	public static final int IS_LOCK_YES = 1;;

	/**
	 * 内容是不锁定
	 */
	public static final int IS_LOCK_NO = 2;;

	/**
	 * 周期相同
	 */
	public static final int SPECIFIC_CYCLE_SAME = 1;

	/**
	 * 跨周期
	 */
	public static final int SPECIFIC_CYCLE_SPAN = 2;


	/**
	 * 内容id
	 */
	@TableId(value = "CONTENT_ID")
	private String contentId;

	/**
	 * 组名字
	 */
	@TableField(value="GROUP_NAME")
	private String groupName;

	/**
	 * 组类型（1、基础组 2、引用组 3、互评组 4、单选题组）
	 */
	@TableField(value="GROUP_TYPE")
	private Integer groupType;

	/**
	 * 组性质（是否必选组）
	 */
	@TableField(value="GROUP_NATURE")
	private Integer groupNature;

	/**
	 * 权重
	 */
	@TableField(value="WEIGHT")
	private Integer weight;

	/**
	 * 是否锁定（1、锁定 2、不锁定）
	 */
	@TableField(value="IS_LOCK")
	private Integer isLock;

	/**
	 * 组内提交作业上限设置
	 */
	@TableField(value="TASK_LIMIT")
	private Integer taskLimit;

	/**
	 * 单元id
	 */
	@TableField(value="QUOTE_SOURCE")
	private String quoteSource;

	/**
	 * 主体id（教学平台对象id，评课就是课程id））
	 */
	@TableField(value="OBJECT_ID")
	private String objectId;

	/**
	 * 指定范围（1、指定人员,2单位指定，3分组指定）
	 */
	@TableField(value="SPECIFIC_RANGE")
	private Integer specificRange;

	/**
	 * 指定范围类型（1、指定人员，2、单位指定，3、分组指定）
	 */
	@TableField(value="SPECIFIC_RANGE_TYPE")
	private Integer specificRangeType;

	/**
	 * 指定周期
	 */
	@TableField(value="SPECIFIC_CYCLE")
	private Integer specificCycle;

	/**
	 * 创建时间
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField(value="CREATE_DATE")
	private LocalDateTime createDate;

	/**
	 * 创建人
	 */
	@TableField(value="CREATE_USER")
	private String createUser;

	/**
	 * 周期id
	 */
	@TableField(value="CYCLE_TIME_ID")
	private String cycleTimeId;

	/**
	 * 成果任务列表
	 */
	@TableField(exist = false)
	private List<AchievementsTask> achievementsTaskList;

	/**
	 * Like achievementsTaskList, exist = false keeps it out of inserts, updates and selects; its
	 * value comes from callers, not the table.
	 */
	@TableField(exist = false)
	private String objectName;

	/**
	 * Getters return fields as stored with no defaulting, so an unset Integer code comes back null
	 * rather than 0.
	 */
	public String getContentId() {
		return contentId;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Codes 1 to 4 are named by the GROUP_TYPE_ constants.
	 */
	public Integer getGroupType() {
		return groupType;
	}

	public Integer getGroupNature() {
		return groupNature;
	}

	public Integer getWeight() {
		return weight;
	}

	/**
	 * Comparing with == against IS_LOCK_YES (1) or IS_LOCK_NO (2) unboxes this Integer and throws
	 * NullPointerException when isLock is unset.
	 */
	public Integer getIsLock() {
		return isLock;
	}

	public Integer getTaskLimit() {
		return taskLimit;
	}

	public String getQuoteSource() {
		return quoteSource;
	}

	public String getObjectId() {
		return objectId;
	}

	public Integer getSpecificRange() {
		return specificRange;
	}

	public Integer getSpecificRangeType() {
		return specificRangeType;
	}

	/**
	 * SPECIFIC_CYCLE_SAME (1) and SPECIFIC_CYCLE_SPAN (2) are the named codes for this field.
	 */
	public Integer getSpecificCycle() {
		return specificCycle;
	}

	public LocalDateTime getCreateDate() {
		return createDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getCycleTimeId() {
		return cycleTimeId;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this entity and in its
	 * equals and hashCode.
	 */
	public List<AchievementsTask> getAchievementsTaskList() {
		return achievementsTaskList;
	}

	public String getObjectName() {
		return objectName;
	}

	/**
	 * Each setter assigns its field and returns this, so calls chain, e.g. new
	 * AchievementsContent().setContentId(id).setIsLock(IS_LOCK_NO).
	 */
	public AchievementsContent setContentId(String contentId) {
		this.contentId = contentId;
		return this;
	}

	public AchievementsContent setGroupName(String groupName) {
		this.groupName = groupName;
		return this;
	}

	/**
	 * Accepts any Integer, including null; values outside 1 to 4 are stored unchanged.
	 */
	public AchievementsContent setGroupType(Integer groupType) {
		this.groupType = groupType;
		return this;
	}

	public AchievementsContent setGroupNature(Integer groupNature) {
		this.groupNature = groupNature;
		return this;
	}

	public AchievementsContent setWeight(Integer weight) {
		this.weight = weight;
		return this;
	}

	public AchievementsContent setIsLock(Integer isLock) {
		this.isLock = isLock;
		return this;
	}

	public AchievementsContent setTaskLimit(Integer taskLimit) {
		this.taskLimit = taskLimit;
		return this;
	}

	public AchievementsContent setQuoteSource(String quoteSource) {
		this.quoteSource = quoteSource;
		return this;
	}

	public AchievementsContent setObjectId(String objectId) {
		this.objectId = objectId;
		return this;
	}

	public AchievementsContent setSpecificRange(Integer specificRange) {
		this.specificRange = specificRange;
		return this;
	}

	public AchievementsContent setSpecificRangeType(Integer specificRangeType) {
		this.specificRangeType = specificRangeType;
		return this;
	}

	public AchievementsContent setSpecificCycle(Integer specificCycle) {
		this.specificCycle = specificCycle;
		return this;
	}

	/**
	 * Stored as given; the yyyy-MM-dd HH:mm:ss patterns apply only when the value is written to or
	 * read from JSON or bound from a request.
	 */
	public AchievementsContent setCreateDate(LocalDateTime createDate) {
		this.createDate = createDate;
		return this;
	}

	public AchievementsContent setCreateUser(String createUser) {
		this.createUser = createUser;
		return this;
	}

	public AchievementsContent setCycleTimeId(String cycleTimeId) {
		this.cycleTimeId = cycleTimeId;
		return this;
	}

	/**
	 * Keeps the caller's list reference without copying, so the caller and this entity share one
	 * list.
	 */
	public AchievementsContent setAchievementsTaskList(List<AchievementsTask> achievementsTaskList) {
		this.achievementsTaskList = achievementsTaskList;
		return this;
	}

	public AchievementsContent setObjectName(String objectName) {
		this.objectName = objectName;
		return this;
	}

	/**
	 * Prints every field, the task list through each task's toString, so output grows with the
	 * number of tasks.
	 */
	@Override
	public String toString() {
		return "AchievementsContent(contentId=" + getContentId() + ", groupName=" + getGroupName() + ", groupType=" + getGroupType() + ", groupNature=" + getGroupNature() + ", weight=" + getWeight() + ", isLock=" + getIsLock() + ", taskLimit=" + getTaskLimit() + ", quoteSource=" + getQuoteSource() + ", objectId=" + getObjectId() + ", specificRange=" + getSpecificRange() + ", specificRangeType=" + getSpecificRangeType() + ", specificCycle=" + getSpecificCycle() + ", createDate=" + getCreateDate() + ", createUser=" + getCreateUser() + ", cycleTimeId=" + getCycleTimeId() + ", achievementsTaskList=" + getAchievementsTaskList() + ", objectName=" + getObjectName() + ")";
	}

	@Override
	public boolean equals(Object o) {
		// Same reference returns true before any field is compared.
		if (o == this) return true;
		if (!(o instanceof AchievementsContent)) return false;
		final AchievementsContent other = (AchievementsContent) o;
		// canEqual lets a subclass that overrides it refuse equality, which keeps equals symmetric
		// between this class and its subclasses.
		if (!other.canEqual((Object) this)) return false;
		final Object this$contentId = this.getContentId();
		final Object other$contentId = other.getContentId();
		// A field pair matches when both are null or equals holds; the first mismatch returns
		// false.
		if (this$contentId == null ? other$contentId != null : !this$contentId.equals(other$contentId)) return false;
		final Object this$groupName = this.getGroupName();
		final Object other$groupName = other.getGroupName();
		if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)) return false;
		final Object this$groupType = this.getGroupType();
		final Object other$groupType = other.getGroupType();
		if (this$groupType == null ? other$groupType != null : !this$groupType.equals(other$groupType)) return false;
		final Object this$groupNature = this.getGroupNature();
		final Object other$groupNature = other.getGroupNature();
		if (this$groupNature == null ? other$groupNature != null : !this$groupNature.equals(other$groupNature))
			return false;
		final Object this$weight = this.getWeight();
		final Object other$weight = other.getWeight();
		if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) return false;
		final Object this$isLock = this.getIsLock();
		final Object other$isLock = other.getIsLock();
		if (this$isLock == null ? other$isLock != null : !this$isLock.equals(other$isLock)) return false;
		final Object this$taskLimit = this.getTaskLimit();
		final Object other$taskLimit = other.getTaskLimit();
		if (this$taskLimit == null ? other$taskLimit != null : !this$taskLimit.equals(other$taskLimit)) return false;
		final Object this$quoteSource = this.getQuoteSource();
		final Object other$quoteSource = other.getQuoteSource();
		if (this$quoteSource == null ? other$quoteSource != null : !this$quoteSource.equals(other$quoteSource))
			return false;
		final Object this$objectId = this.getObjectId();
		final Object other$objectId = other.getObjectId();
		if (this$objectId == null ? other$objectId != null : !this$objectId.equals(other$objectId)) return false;
		final Object this$specificRange = this.getSpecificRange();
		final Object other$specificRange = other.getSpecificRange();
		if (this$specificRange == null ? other$specificRange != null : !this$specificRange.equals(other$specificRange))
			return false;
		final Object this$specificRangeType = this.getSpecificRangeType();
		final Object other$specificRangeType = other.getSpecificRangeType();
		if (this$specificRangeType == null ? other$specificRangeType != null : !this$specificRangeType.equals(other$specificRangeType))
			return false;
		final Object this$specificCycle = this.getSpecificCycle();
		final Object other$specificCycle = other.getSpecificCycle();
		if (this$specificCycle == null ? other$specificCycle != null : !this$specificCycle.equals(other$specificCycle))
			return false;
		final Object this$createDate = this.getCreateDate();
		final Object other$createDate = other.getCreateDate();
		if (this$createDate == null ? other$createDate != null : !this$createDate.equals(other$createDate))
			return false;
		final Object this$createUser = this.getCreateUser();
		final Object other$createUser = other.getCreateUser();
		if (this$createUser == null ? other$createUser != null : !this$createUser.equals(other$createUser))
			return false;
		final Object this$cycleTimeId = this.getCycleTimeId();
		final Object other$cycleTimeId = other.getCycleTimeId();
		if (this$cycleTimeId == null ? other$cycleTimeId != null : !this$cycleTimeId.equals(other$cycleTimeId))
			return false;
		final Object this$achievementsTaskList = this.getAchievementsTaskList();
		final Object other$achievementsTaskList = other.getAchievementsTaskList();
		// List equality compares tasks one by one in order, so the same tasks in another order
		// make two entities unequal.
		if (this$achievementsTaskList == null ? other$achievementsTaskList != null : !this$achievementsTaskList.equals(other$achievementsTaskList))
			return false;
		final Object this$objectName = this.getObjectName();
		final Object other$objectName = other.getObjectName();
		if (this$objectName == null ? other$objectName != null : !this$objectName.equals(other$objectName))
			return false;
		// Reached only when all seventeen fields match, the two non-column fields included, so two
		// objects with the same contentId but different attached tasks are not equal.
		return true;
	}

	/**
	 * True for this class and any subclass; a subclass that adds state should override it.
	 */
	protected boolean canEqual(Object other) {
		return other instanceof AchievementsContent;
	}

	@Override
	public int hashCode() {
		// Folds in the same fields that equals compares, so equal objects hash alike; changing any
		// field while the object is a hash set element or map key changes its hash.
		final int PRIME = 59;
		int result = 1;
		final Object $contentId = this.getContentId();
		// A null field adds 43, a non-null one its own hash; with all fields null: 1*59+43 = 102,
		// then 102*59+43 = 6061, and so on through seventeen fields, with int overflow wrapping.
		result = result * PRIME + ($contentId == null ? 43 : $contentId.hashCode());
		final Object $groupName = this.getGroupName();
		result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
		final Object $groupType = this.getGroupType();
		result = result * PRIME + ($groupType == null ? 43 : $groupType.hashCode());
		final Object $groupNature = this.getGroupNature();
		result = result * PRIME + ($groupNature == null ? 43 : $groupNature.hashCode());
		final Object $weight = this.getWeight();
		result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
		final Object $isLock = this.getIsLock();
		result = result * PRIME + ($isLock == null ? 43 : $isLock.hashCode());
		final Object $taskLimit = this.getTaskLimit();
		result = result * PRIME + ($taskLimit == null ? 43 : $taskLimit.hashCode());
		final Object $quoteSource = this.getQuoteSource();
		result = result * PRIME + ($quoteSource == null ? 43 : $quoteSource.hashCode());
		final Object $objectId = this.getObjectId();
		result = result * PRIME + ($objectId == null ? 43 : $objectId.hashCode());
		final Object $specificRange = this.getSpecificRange();
		result = result * PRIME + ($specificRange == null ? 43 : $specificRange.hashCode());
		final Object $specificRangeType = this.getSpecificRangeType();
		result = result * PRIME + ($specificRangeType == null ? 43 : $specificRangeType.hashCode());
		final Object $specificCycle = this.getSpecificCycle();
		result = result * PRIME + ($specificCycle == null ? 43 : $specificCycle.hashCode());
		final Object $createDate = this.getCreateDate();
		result = result * PRIME + ($createDate == null ? 43 : $createDate.hashCode());
		final Object $createUser = this.getCreateUser();
		result = result * PRIME + ($createUser == null ? 43 : $createUser.hashCode());
		final Object $cycleTimeId = this.getCycleTimeId();
		result = result * PRIME + ($cycleTimeId == null ? 43 : $cycleTimeId.hashCode());
		final Object $achievementsTaskList = this.getAchievementsTaskList();
		result = result * PRIME + ($achievementsTaskList == null ? 43 : $achievementsTaskList.hashCode());
		final Object $objectName = this.getObjectName();
		result = result * PRIME + ($objectName == null ? 43 : $objectName.hashCode());
		return result;
	}

}
