/*
 * Gathers users, per-index rows, score adjustments, veto models, an assess flag and addScore and
 * subtractScore for several people.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * 描述：多人考核数据
 */
@Data
public class MorePeopleAssessModel {

    private List<UserModel> userList = Collections.emptyList();

    private List<IndexListModel> indexModels = Collections.emptyList();

    /**
     * Null until set, as is oneVoteVetoModelList, unlike the two empty lists above.
     */
    private List<AddSubtractScore> addSubtractScoreList;

    private List<OneVoteVetoModel> oneVoteVetoModelList;

    private boolean canAssess;

    private Integer addScore;

    private Integer subtractScore;

}
