/*
 * Serializable Lombok bean pairing a parent position id with the current position. The
 * two-argument constructor fills both fields, while the empty constructor leaves them null for
 * setters to fill.
 */
package com.telrifen.pd.jx.core.kpositionuser.service;

import lombok.Data;

import java.io.Serializable;

@Data
public class PersonnelHierarchy implements Serializable {

    private static final long serialVersionUID = 1L;

    public PersonnelHierarchy(String parentPositionId, String currectPosition) {
        this.parentPositionId = parentPositionId;
        this.currectPosition = currectPosition;
    }

    public PersonnelHierarchy() {
    }

    private String parentPositionId;

    private String currectPosition;

}
