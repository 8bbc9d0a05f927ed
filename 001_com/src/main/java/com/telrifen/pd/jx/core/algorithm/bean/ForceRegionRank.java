/*
 * Mutable bean describing one grade band: its label, its ratio, per-band headcount limits held as
 * Double and Integer arrays, and the ceil/floor bounds with flags for whether each bound is
 * inclusive. The constructor fills everything except upLimitValue. The two Boolean flags use
 * hand-written accessors named without the "is" prefix.
 */
package com.telrifen.pd.jx.core.algorithm.bean;

import java.util.Arrays;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ForceRegionRank {
    //等级
    private String rank;
    //比率
    private Double ratio;
    //人数上限
    private Double[] upLimit;
    //人数上限
    private Integer[] upLimitValue;
    //区间上限
//    生效: 小于
    private Double ceil;
    //区间下限
//    生效: 大于
    private Double floor;
    //区间上限边界是否相等 => 是否等值
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnCeil;
    //区间下限边界是否相等 => 是否等值
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnFloor;

    /**
     * upLimitValue is not among the parameters and stays null until setUpLimitValue is called.
     */
    public ForceRegionRank(String rank, Double ratio, Double[] upLimit, Double ceil, Double floor, Boolean isEqualOnCeil, Boolean isEqualOnFloor) {
        this.rank = rank;
        this.ratio = ratio;
        // The array reference is stored as given, with no copy, so later changes the caller makes
        // to its elements show through this object.
        this.upLimit = upLimit;
        this.ceil = ceil;
        this.floor = floor;
        this.isEqualOnCeil = isEqualOnCeil;
        this.isEqualOnFloor = isEqualOnFloor;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array contents rather than an identity hash, and prints
        // "null" for a null array such as an unset upLimitValue.
        return "com.telrifen.pd.jx.core.algorithm.bean.ForceRegionRank{" +
                "rank='" + rank + '\'' +
                ", ratio=" + ratio +
                ", upLimit=" + Arrays.toString(upLimit) +
                ", upLimitValue=" + Arrays.toString(upLimitValue) +
                ", ceil=" + ceil +
                ", floor=" + floor +
                ", isEqualOnCeil=" + isEqualOnCeil +
                ", isEqualOnFloor=" + isEqualOnFloor +
                '}';
    }

    /**
     * Hand-written because Lombok skips this field, so the bean property is named "equalOnCeil".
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
