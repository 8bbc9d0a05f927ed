package com.telrifen.pd.jx.module.admin.cycletime.utils;

import java.time.LocalDate;

/**
 * 获取LocalDate
 */
public class GetLocalDate {
    /**
     * 获取年开始时间
     * @param year
     * @return
     */
    public static LocalDate getYearFirstDay(Integer year){
       // Day 1 of the year, January 1.
       return LocalDate.ofYearDay(year,1);
    }

    /**
     * 获取季开始时间
     * @param year
     * @param season
     * @return
     */
    public static LocalDate getSeasonFirstDay(Integer year,Integer season){
        // Quarter to its first month: season 2 gives 2*3-2 = 4, April 1; values outside 1-4 throw
        // DateTimeException.
        return LocalDate.of(year,season*3-2,1);
    }

    /**
     * 获取月开始时间
     * @param year
     * @param month
     * @return
     */
    public static LocalDate getMonthFirstDay(Integer year,Integer month){
        // Month outside 1-12 throws DateTimeException.
        return LocalDate.of(year,month,1);
    }
}
