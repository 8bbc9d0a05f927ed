package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import lombok.Data;

/**
 * A column header of the person list table shown by the front end.
 */
@Data
public class UserListTableHeader {

    private String title;

    /**
     * title is the visible label; key identifies the column.
     */
    private String key;
}
