/*
 * Maps one row of the jx_index_library table through MyBatis-Plus annotations, with Lombok
 * generating accessors, equals, hashCode and toString. Because of chain = true, each setter
 * returns the same instance, so calls can be chained. The constants give the integer codes stored
 * in indexNature, indexType and isUserOption. Fields marked exist = false are not columns:
 * MyBatis-Plus skips them on insert, update and select, so they hold values only when code sets
 * them on the object.
 */
package com.telrifen.pd.jx.module.admin.indexlibrary.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**  @description:  指标库   
 */
@Data
@Accessors(chain = true)
@TableName("jx_index_library")
public class IndexLibrary implements Serializable {

    /**
     * A fixed version id keeps Java serialization from deriving one from the class shape, which
     * would change whenever a field is added.
     */
    private static final long serialVersionUID = 1L;

    /**  指标分类  */
    public static final int INDEX_TYPE_1 = 1;
    /**
     * Codes for indexType: 1 marks a result value index and 2 a driving behaviour index, per the
     * field's own comment.
     */
    public static final int INDEX_TYPE_2 = 2;
    /**  是否用户选项：是  */
    public static final int IS_USER_OPTION_YES = 1;
    /**  是否用户选项：否 */
    public static final int IS_USER_OPTION_NO = 2;
    /**  指标性质：自定义 */
    public static final int INDEX_NATURE_1 = 1;
    /**  指标性质：系统内置  */
    public static final int INDEX_NATURE_2 = 2;

    /**
     * Primary key, held as a String in column INDEX_ID.
     */
    @TableId("INDEX_ID")
    private String indexId;

    /** 指标名称 */
    @TableField("INDEX_NAME")
    private String indexName;

    /** 指标性质 1-自定义 2- 系统内置 */
    @TableField("INDEX_NATURE")
    private Integer indexNature;

    /** 指标分类 1-结果性价值指标 2-驱动性行为指标 */
    @TableField("INDEX_TYPE")
    private Integer indexType;

    /** 计量单位 */
    @TableField("METERING_UNIT")
    private String meteringUnit;

    @TableField("WAY_ID")
    private String wayId;

    /** 是否可手动补录 */
    @TableField("IS_MANUAL_MARK")
    private Integer isManualMark;

    /** 是否用户参与选择 */
    @TableField("IS_USER_OPTION")
    private Integer isUserOption;

    /** 指标说明 */
    @TableField("INDEX_EXPLAIN")
    private String indexExplain;

    /** 指标定义 */
    @TableField("INDEX_DEFINE")
    private String indexDefine;

    /** 指标计算公式 */
    @TableField("COMPUTE_FORMULA")
    private String computeFormula;

    /** 数据来源路径*/
    @TableField("DATA_SOURCE")
    private String dataSource;

    /** 所属绩效方案ID */
    @TableField("WAY_PLAN_ID")
    private String wayPlanId;

    /** 考核主体类型 */
    @TableField("ASSESS_SUBJECT_TYPE")
    private Integer assessSubjectType;

    /** 考核主体ID */
    @TableField("SUBJECT_ID")
    private String subjectId;

    /**  联动BSC维度id */
    @TableField("BSC_DIMENSION_ID")
    private String bscDimensionId;

    /** 创建时间 */
    @TableField("CREATE_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createDate;

    /** 创建人 ID */
    @TableField("CREATE_USER")
    private String createUser;

    /** 得分评定标准 */
    @TableField("SCORE_STANDARD")
    private String scoreStandard;

    /**  所属绩效方案名称 */
    @TableField(exist = false)
    private String wayName;

    /**  适用对象组 */
    @TableField(exist = false)
    private List<ObjectGroup> suitObject ;

    /**
     * Not a column; it is never filled from a query result, so it stays null unless set on the
     * object.
     */
    @TableField(exist = false)
    private String dataSourceName;

    /**
     * Not a column, like dataSourceName, so it is null unless set.
     */
    @TableField(exist = false)
    private String subjectName;

    /**
     * Not a column, like dataSourceName, so it is null unless set.
     */
    @TableField(exist = false)
    private String bscName;
}
