/*
 * Holds shared constants for the assessment domain: enable and usage flags, assessment level
 * codes, error codes 5001 to 5004, rounding modes, score directions, rule expression operators and
 * separators. It also holds numbered states for review, feedback, work-agreement applications and
 * post types. Yes/no flags use 1 and 2, not 0 and 1, so a zero value matches neither. Several
 * values are boxed Integer, and 5001 and up lie outside the Integer cache, so compare them with
 * equals, not ==.
 */
package com.telrifen.pd.jx;

/**
 * ASSESS_SPLIT_STR & is half of the && used by LEVEL_SPLIT_STR and LOGICAL_OPERATOR, so splitting
 * "a&&b" on & first gives a, an empty string and b. Likewise, < is a prefix of <=, so a check for
 * LESS_THAN made before LESS_THAN_OR_EQUALS_TO also matches <= text. TASK_LIMIT_INFINITI is a -1
 * sentinel, not a count. ADD_SUBTRACT_SCORE holds {1, 2}, taken from ADD_SCORE and SUBTRACT_SCORE
 * at class initialisation.
 */
public class Constants {
    /**
     * 启用
     */
    public static final Integer IS_ENABLE_Y= 1;
    /**
     * 不启用
     */
    public static final Integer IS_ENABLE_N= 2;
    /**
     * 同级
     */
    public static final String SAME_CODE = "samecode";
    /**
     * 上级
     */
    public static final String UP_CODE = "upcode";
    /**
     * 下级
     */
    public static final String DOWN_CODE = "downcode";
    /**
     * 自评
     */
    public static final String ONE_SELF = "oneself";
    /**
     * 考评级别名称 自评
     */
    public static final String ONE_SELF_NAME = "自评";
    /**
     * 指标评估
     */
    public static final String INDEX_EVALUATION = "指标评估";
    /**
     * 自定义
     */
    public static final String CUSTOM = "custom";
    /**
     * 字符串分割符
     */
    public static final String SEPARATOR = ",";
    /**
     * 基层组织根节点id
     */
    public static final String BASE_ORG_ID = "-1";
    /**
     * 次数限制-无限次
     */
    public static final  int TASK_LIMIT_INFINITI = -1;

    /**
     * 周期时限类型 年月日
     */
    public static final  int[] CYCLE_TIME_TYPE_ARRAY = {1, 2, 3};
    /**
     * 周期时限类型 年月日
     */
    public static final  int[] TIME_DE_TYPE_ARRAY = {1, 2, 3};

    /**
     * 名称重复
     */
    public static final Integer NAME_REPEAT = 5001;
    /**
     * 方案使用中,不允许修改和方案下项目权重和挂靠
     */
    public static final Integer IS_USE_EDIT = 5002;
    /**
     * 方案使用中,不允许删除方案关联项目和方案下项目
     */
    public static final Integer IS_USE_DEL = 5003;
    /**
     * 规则名称重复
     */
    public static final Integer RULE_NAME_REPEAT = 5004;
    /**
     * 舍入方式：四舍五入
     */
    public static final Integer ROUND = 0;
    /**
     * 舍入方式：进一法
     */
    public static final Integer CEIL = 1;
    /**
     * 舍入方式：去尾法
     */
    public static final Integer ROUND_DOWN = 2;
    /**
     * 加分
     */
    public static final Integer ADD_SCORE = 1;
    /**
     * 减分
     */
    public static final Integer SUBTRACT_SCORE = 2;
    /**
     * 加减分数
     */
    public static final int[] ADD_SUBTRACT_SCORE = {ADD_SCORE, SUBTRACT_SCORE};
    /**
     * 已启用
     */
    public static final int IS_USE_YES = 1;
    /**
     * 未启用
     */
    public static final int IS_USE_NO = 2;
    /**
     * 级别打分分割 &&
     */
    public static final String LEVEL_SPLIT_STR = "&&";
    /**
     * 考评级别分割 &
     */
    public static final String ASSESS_SPLIT_STR = "&";
    /**
     * <
     */
    public static final String LESS_THAN = "<";
    /**
     * <=
     */
    public static final String LESS_THAN_OR_EQUALS_TO = "<=";
    /**
     * +
     */
    public static final String PLUS = "+";
    /**
     * -
     */
    public static final String SUBTRACT = "-";
    /**
     * &&
     */
    public static final String LOGICAL_OPERATOR = "&&";
    /**
     * 是一票否决的规则
     */
    public static final int IS_VETO_Y = 1;
    /**
     * 否
     */
    public static final int IS_VETO_N = 2;
    /**
     * 1、未提交
     */
    public static final int UNCOMMITTED = 1;
    /**
     * 2、下级未审核(提交)
     */
    public static final int LOWER_LEVEL_NO_EXAMINE = 2;
    /**
     * 3、下级被驳回
     */
    public static final int LOWER_LEVEL_REJECT = 3;
    /**
     * 4、自评未审核(提交)
     */
    public static final int ONESELT_NO_EXAMINE = 4;
    /**
     * 5、自评被驳回
     */
    public static final int ONESELT_REJECT = 5;
    /**
     * 6、上级未审核(提交)
     */
    public static final int UP_LEVEL_NO_EXAMINE = 6;
    /**
     * 7、上级被驳回
     */
    public static final int UP_LEVEL_REJECT = 7;
    /**
     * 8、已通过(审核完成)
     */
    public static final int ALREADY_PASSED = 8;

    /**
     * 是手工打分
     */
    public static final int IS_MANUAL_MARK_YES = 1;
    /**
     * 否手工打分
     */
    public static final int IS_MANUAL_MARK_NO = 2;

    /**
     * 是否存在待办 状态 1 待办不存在
     */
    public static final int FEEDBACK_STATE_1 = 1;
    /**
     * 是否存在待办 状态 2 存在但是未同意
     */
    public static final int FEEDBACK_STATE_2 = 2;
    /**
     * 是否存在待办 状态 3 存在但是已经同意
     */
    public static final int FEEDBACK_STATE_3 = 3;

    /**
     * 工作同意申请状态 1 未申请
     */
    public static final int TASKAPPERL_STATE_1 = 1;
    /**
     * 工作同意申请状态 2 已提交
     */
    public static final int TASKAPPERL_STATE_2 = 2;
    /**
     * 工作同意申请状态 3 待我处理
     */
    public static final int TASKAPPERL_STATE_3 = 3;
    /**
     * 工作同意申请状态 4 审核未通过
     */
    public static final int TASKAPPERL_STATE_4 = 4;
    /**
     * 工作同意申请状态 5 已完成
     */
    public static final int TASKAPPERL_STATE_5 = 5;
    /**
     * 1、是同意
     */
    public static final int IS_AGREE_YES = 1;
    /**
     * 2、否
     */
    public static final int IS_AGREE_NO = 2;

    /**
     * 岗位类型，是否使用 1使用
     */
    public static final int TREE_IS_USE_OK = 1;
    /**
     * 岗位类型，是否使用 2不使用
     */
    public static final int TREE_IS_USE_NO = 2;
    /**
     * 岗位类型，是否使用 3只能分组
     */
    public static final int TREE_IS_USE_GROUP = 3;
}
