package com.telrifen.pd.jx.core.algorithm.bean;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * A score band of an interval assessment: a value between floor and ceil earns score and rank.
 */
@Getter
@Setter
public class RegionAssess {
    private String rank;
    private Double score;
    private Double ceil;
    private Double floor;
    /**
     * Lombok would name accessors for a Boolean field isEqualOnCeil getIsEqualOnCeil. Turning them
     * off keeps the hand-written getEqualOnCeil and setEqualOnCeil names.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnCeil;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private Boolean isEqualOnFloor;

    /**
     * Boxed Boolean, so null is a third state besides true and false.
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
