/*
 * Mutable bean for one grade band: its label, its ratio and its ceil/floor bounds with
 * inclusive-bound flags. The Boolean flags use hand-written accessors without the "is" prefix in
 * place of Lombok's.
 */
package com.telrifen.pd.jx.core.algorithm.bean;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RegionRank {
    private String rank;
    private Double ratio;
    private Double ceil;
    private Double floor;
    /**
     * Lombok skips this field, and the hand-written methods below expose it as "equalOnCeil".
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnCeil;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnFloor;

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
