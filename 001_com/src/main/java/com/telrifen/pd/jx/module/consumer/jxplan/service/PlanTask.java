/*
 * Maps a plan task to one row of table jx_plan_task through MyBatis-Plus, with planTaskId as the
 * key column and every other persisted field tied to its column by name. Fields marked exist =
 * false, such as names, counts and the follow or like flags, have no column and are not written by
 * MyBatis-Plus inserts or updates. Lombok generates accessors, equals, hashCode and toString, and
 * chain = true makes each setter return this so that calls can be chained. The state, end and
 * visibility columns are plain Integers, and the int constants below are the values they are
 * documented to hold.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 任务实体类
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("jx_plan_task")
public class PlanTask implements Serializable {

    /**
     * Pinned at 1L so that serialized instances are still accepted after fields change, since
     * changing this value makes older streams fail with InvalidClassException. Static constants
     * are not serialized and do not enter the Lombok equals and hashCode, but every instance field
     * does, including those with no column. The LocalDateTime fields are written to JSON as
     * yyyy-MM-dd HH:mm:ss in GMT+8 and are bound from request parameters with the same pattern.
     * For the boolean flags such as isFollow, Lombok generates isFollow() and setFollow(boolean),
     * so bean-based JSON sees the property as follow.
     */
    private static final long serialVersionUID=1L;

    /**
     * 任务状态字典值：待执行
     */
    public static final int TASK_STATE_0 = 0;

    /**
     * 任务状态字典值：执行中
     */
    public static final int TASK_STATE_1 = 1;

    /**
     * 任务状态字典值：暂停
     */
    public static final int TASK_STATE_2 = 2;

    /**
     * 任务状态字典值：已完成
     */
    public static final int TASK_STATE_3 = 3;

    /**
     * 任务状态字典值：已终止
     */
    public static final int TASK_STATE_4 = 4;

    /**
     * 是否结束字典值：否
     */
    public static final int IS_END_0 = 0;

    /**
     * 是否结束字典值：关闭
     */
    public static final int IS_END_1 = 1;

    /**
     * 是否结束字典值：结束
     */
    public static final int IS_END_2 = 2;

    /**
     * 是否可见字典值：否
     */
    public static final int SEE_NO = 0;

    /**
     * 是否可见字典值：是
     */
    public static final int SEE_YES = 1;


    /**
     * 任务ID
     */
    @TableId("PLAN_TASK_ID")
    private String planTaskId;

    /**
     * 任务状态
     *
     * @see this#TASK_STATE_0
     * @see this#TASK_STATE_1
     * @see this#TASK_STATE_2
     * @see this#TASK_STATE_3
     * @see this#TASK_STATE_4
     */
    @TableField("TASK_STATE")
    private Integer taskState;

    /**
     * 结束状态
     *
     * @see this#IS_END_0
     * @see this#IS_END_1
     * @see this#IS_END_2
     */
    @TableField("IS_END")
    private Integer isEnd;

    /**
     * 任务权重
     */
    @TableField("WEIGHT")
    private Integer weight;

    /**
     * 任务名称
     */
    @TableField("TASK_NAME")
    private String taskName;

    /**
     * 任务内容
     */
    @TableField("TASK_DESCRIBE")
    private String taskDescribe;

    /**
     * 任务性质
     */
    @TableField("TASK_NATURE")
    private Integer taskNature;

    /**
     * 任务类型
     */
    @TableField("TASK_TYPE")
    private Integer taskType;

    /**
     * 计量单位
     */
    @TableField("METERING_UNIT")
    private String meteringUnit;

    /**
     * 路径ID
     */
    @TableField("WAY_ID")
    private String wayId;

    /**
     * 是否手动标记
     */
    @TableField("IS_MANUAL_MARK")
    private Integer isManualMark;

    /**
     * 进展速度
     */
    @TableField("PLAN_SPEED")
    private Integer planSpeed;

    /**
     * 用户选项
     */
    @TableField("IS_USER_OPTION")
    private Integer isUserOption;

    /**
     * 指标解释
     */
    @TableField("INDEX_EXPLAIN")
    private String indexExplain;

    /**
     * 指标定义
     */
    @TableField("INDEX_DEFINE")
    private String indexDefine;

    /**
     * 数据来源
     */
    @TableField("DATA_SOURCE")
    private String dataSource;

    /**
     * 被考核主体类型
     */
    @TableField("ASSESS_SUBJECT_TYPE")
    private Integer assessSubjectType;

    /**
     * 考核主体ID
     */
    @TableField("SUBJECT_ID")
    private String subjectId;

    /**
     * 评分时间
     */
    @TableField("SCORE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime scoreTime;

    /**
     * 评分人员ID
     */
    @TableField("SUBJECT_USER_ID")
    private String subjectUserId;

    /**
     * 目标个数
     */
    @TableField("TARGET_NUMBER")
    private Integer targetNumber;

    /**
     * 目标描述
     */
    @TableField("TARGET_DESCRIBE")
    private String targetDescribe;

    /**
     * 评分说明
     */
    @TableField("SCORE_STANDARD")
    private String scoreStandard;

    /**
     * 更新时间
     */
    @TableField("UPDATE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime updateTime;

    /**
     * 开始时间
     */
    @TableField("START_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    @TableField("END_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    /**
     * 提醒时间
     */
    @TableField("REMIND_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime remindTime;

    /**
     * 上级可见
     *
     * @see this#SEE_NO
     * @see this#SEE_YES
     */
    @TableField("IS_SUPERIOR_SEE")
    private Integer isSuperiorSee;

    /**
     * 同级可见
     *
     * @see this#SEE_NO
     * @see this#SEE_YES
     */
    @TableField("IS_PEER_SEE")
    private Integer isPeerSee;

    /**
     * 下级可见
     *
     * @see this#SEE_NO
     * @see this#SEE_YES
     */
    @TableField("IS_SUBORDINATE_SEE")
    private Integer isSubordinateSee;

    /**
     * 本级可见
     *
     * @see this#SEE_NO
     * @see this#SEE_YES
     */
    @TableField("IS_TASK_SAME_SEE")
    private Integer isTaskSameSee;

    /**
     * 创建时间
     */
    @TableField("CREATE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;

    /**
     * 任务创建人员ID
     */
    @TableField("CREATE_USER")
    private String createUser;

    /**
     * 责任人员ID
     */
    @TableField("PERSON_LIABLE")
    private String personLiable;

    /**
     * 责任人所属组织ID
     */
    @TableField("PERSON_ORG_ID")
    private String personOrgId;

    /**
     * 责任人类型
     */
    @TableField("PERSON_TYPE")
    private Integer personType;

    /**
     * 年份
     */
    @TableField("YEAR")
    private Integer year;

    /**
     * 时间描述
     */
    @TableField("TIME_DESCRIBE")
    private Integer timeDescribe;

    /**
     * 周期时间类型
     */
    @TableField("CYCLE_TIME_TYPE")
    private Integer cycleTimeType;

    /**
     * 最终分值
     */
    @TableField("FINAL_SCORE")
    private Double finalScore;

    /**
     * 父任务ID
     */
    @TableField("PARENT_TASK_ID")
    private String parentTaskId;

    /**
     * 路径规划ID
     */
    @TableField("WAY_PLAN_ID")
    private String wayPlanId;

    /**
     * 规划组ID
     */
    @TableField("PLAN_GROUP_ID")
    private String planGroupId;

    /**
     * 指标ID
     */
    @TableField("INDEX_ID")
    private String indexId;

    /**
     * 自动得分
     */
    @TableField("AUTO_SCORE")
    private Double autoScore;

    /**
     * 完成数量
     */
    @TableField("FINISH_NUMBER")
    private Double finishNumber;

    /**
     * 状态描述
     */
    @TableField("STATE_DESCRIBE")
    private String stateDescribe;


    /**
     * 规划组名称
     */
    @TableField(exist = false)
    private String taskGroupName;

    /**
     * 路径名称
     */
    @TableField(exist = false)
    private String wayName;

    /**
     * 路径规划名称
     */
    @TableField(exist = false)
    private String wayPlanName;

    /**
     * 父任务名称
     */
    @TableField(exist = false)
    private String parentTaskName;

    /**
     * 创建人员名称
     */
    @TableField(exist = false)
    private String createUserName;

    /**
     * 责任人员名称
     */
    @TableField(exist = false)
    private String personLiableName;

    /**
     * 责任人所属组织名称
     */
    @TableField(exist = false)
    private String personOrgName;

    /**
     * 定制计划审核状态
     */
    @TableField(exist = false)
    private Integer planAuditState;

    /**
     * 定制计划ID
     */
    @TableField(exist = false)
    private String planId;

    /**
     * 累计汇报量
     */
    @TableField(exist=false)
    private Double reportNumber;

    /**
     * 是否锁定倍率
     */
    @TableField(exist=false)
    private Integer isLocked;

    /**
     * 进展汇报条数
     */
    @TableField(exist=false)
    private Integer progressReportNum;

    /**
     * 任务沟通次数
     */
    @TableField(exist=false)
    private Integer taskCommunicationNum;

    /**
     * 状态更新次数
     */
    @TableField(exist=false)
    private Integer taskStatusNum;

    /**
     * 任务关注次数
     */
    @TableField(exist=false)
    private Integer taskFollowNum;

    /**
     * 任务点赞次数
     */
    @TableField(exist=false)
    private Integer taskFabulousNum;

    /**
     * 是否我关注的
     */
    @TableField(exist = false)
    private boolean isFollow;

    /**
     * 是否自己点赞的
     */
    @TableField(exist = false)
    private boolean isFabulous;

    /**
     * 是否属于我的
     */
    @TableField(exist = false)
    private boolean isBelongMe;

    /**
     * 头像
     */
    @TableField(exist = false)
    private String headSculpture;
}
