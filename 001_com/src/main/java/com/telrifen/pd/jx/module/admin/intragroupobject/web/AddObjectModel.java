/*
 * Lombok data holder pairing an object group id with arrays of position ids and organization ids.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.web;

import lombok.Data;

@Data
public class AddObjectModel {
    private String objectGroupId;
    private String[] positionIds;
    private String[] orgIds;


}
