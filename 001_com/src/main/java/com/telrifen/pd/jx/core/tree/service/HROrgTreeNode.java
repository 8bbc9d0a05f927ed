/*
 * Tree node for an organization that also carries the org's leader, as built by the HR tree
 * service.
 */
package com.telrifen.pd.jx.core.tree.service;

import com.telrifen.pd.jx.core.user.service.BizUser;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@ToString
public class HROrgTreeNode extends HRTreeNode {
    /**
     * May be null when the org has no leader.
     */
    private BizUser orgLeader;

    public HROrgTreeNode(String id, String name, NodeType type, String parentId,BizUser orgLeader) {
        super(id, name, type, parentId);
        this.orgLeader = orgLeader;
    }
}
