/*
 * Query filter for timing-detail lookups. It holds a single rule id or a list of rule ids, an
 * enable flag, a year, and lower and upper bounds on both the start time and the end time.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
public class DateDetailedCondition implements QueryCondition {
    /**
     * 计时规则id
     */
    private String cycleTimeId;
    /**
     * 是否启用
     */
    private Integer isEnable;
    /**
     * 关联年份
     */
    private Integer year;
    /**
     * 计时条件集合
     */
    private List<String> cycleTimeIds;

    /**
     * 开始时间范围
     */
    private LocalDateTime startTimeStart;
    /**
     * Upper bound of the start-time range, used together with startTimeStart.
     */
    private LocalDateTime startTimeEnd;
    /**
     * 结束时间范围
     */
    private LocalDateTime endTimeStart;
    /**
     * Upper bound of the end-time range, used together with endTimeStart.
     */
    private LocalDateTime endTimeEnd;
}
