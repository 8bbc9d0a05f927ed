/*
 * Carries a veto flag and its explanation for one achievement plan.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import lombok.Data;

@Data
public class OneVoteVetoModel {
	private String achievementsPlanId;
	private Integer isVeto;
	private String vetoExplain;
}
