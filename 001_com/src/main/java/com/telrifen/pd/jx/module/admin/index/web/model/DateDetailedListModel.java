/*
 * Groups DateDetailed entries into separate year, season and month lists.
 */
package com.telrifen.pd.jx.module.admin.index.web.model;

import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import lombok.Data;

import java.util.List;

@Data
public class DateDetailedListModel {

    private List<DateDetailed> yearList;

    private List<DateDetailed> seasonList;

    private List<DateDetailed> monthList;

}
