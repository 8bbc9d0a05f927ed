/*
 * Holds one granted medal: its name, integral value, grant reason, granting user and time, plus
 * grantee and from/to strings; Lombok generates accessors.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.web.model;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class MedalInfo {
    //勋章名称
    private String medalName;
    //勋章含金量
    private Integer integral;
    //授予理由
    private String grantReason;
    //授予人员
    private String grantUser;
    //授予时间
    private LocalDateTime grantTime;

    private String grantee;

    private String medalFrom;
    private String medalTo;

}
