/*
 * Mutable Lombok bean holding step, score-bound and count-limit settings for an assessment. Lombok
 * makes accessors for every field except the two Boolean flags, which get hand-written accessors
 * whose names drop the "is" prefix.
 */
package com.telrifen.pd.jx.core.algorithm.bean;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DiffRegionAssess {
    private Double stepPercent;
    private Double stepScore;
    private Double maxAbsScore;
    private Double minAbsScore;
    //个数不足上限
    private Double ceil;
    //个数不足下限
    private Double floor;
    //个数超上限同个数等级
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnCeil;
    //个数超下限同个数等级
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnFloor;

    /**
     * Written by hand because Lombok skips this field, so JavaBeans-based code sees the property
     * as "equalOnCeil", not "isEqualOnCeil".
     */
    public Boolean getEqualOnCeil() {
        return isEqualOnCeil;
    }

    public void setEqualOnCeil(Boolean equalOnCeil) {
        isEqualOnCeil = equalOnCeil;
    }

    public Boolean getEqualOnFloor() {
        return isEqualOnFloor;
    }

    public void setEqualOnFloor(Boolean equalOnFloor) {
        isEqualOnFloor = equalOnFloor;
    }
}
