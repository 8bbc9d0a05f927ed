/*
 * Maps one row of the jx_bsc_dimension table through MyBatis-Plus annotations, with Lombok
 * generating accessors whose setters return the object for chaining. The create date is read and
 * written as "yyyy-MM-dd HH:mm:ss", and JSON output uses GMT+8.
 */
package com.telrifen.pd.jx.module.admin.bscdimension.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

@TableName("jx_bsc_dimension")
@Data
@Accessors(chain = true)
public class BscDimension implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BSC维度ID
     */
    @TableId("BSC_DIMENSION_ID")
    private String bscDimensionId;
    /**
     * BSC维度名称
     */
    @TableField("BSC_NAME")
    private String bscName;
    /**
     * 创建时间
     */
    @TableField("CREATE_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createDate;

    /**
     * 排序
     */
    @TableField("ORDER_NUM")
    private Integer orderNum;

    /**
     * The controller fills this with the current user's position id.
     */
    @TableField("CREATE_USER")
    private String createUser;
    /**
     * Not a column; filled by listBscHaveIndex with the number of indicators in this dimension,
     * and 0 when none exist.
     */
    @TableField(exist = false)
    private long indexLibraryNum;
    /**
     * Not a column; holds this dimension's indicators, filtered by nature when one is given.
     */
    @TableField(exist = false)
    private List<IndexLibrary> indexLibraryList;
}
