/*
 * Builds the HR tree of organizations, optionally extended with positions and their assigned
 * users. getTree loads org nodes first and, by tree type, passes the kept org ids to the post or
 * user loader; for ORG_POST_USER the kept post ids then feed the user loader. Each loader drops a
 * record only when ignoreType equals its node type and the record's id is in ignoreIds. The flat
 * list, orgs first, is linked into a tree by id and parentId.
 */
package com.telrifen.pd.jx.core.tree.service.impl;

import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.telrifen.core.util.ListSplitUtils;
import com.telrifen.core.util.TreeNodeUtils;
import com.telrifen.pd.jx.core.tree.HRTreeType;
import com.telrifen.pd.jx.core.tree.service.HROrgTreeNode;
import com.telrifen.pd.jx.core.tree.service.HRTreeNode;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.pd.jx.core.user.dao.BizUserDao;
import com.telrifen.pd.jx.core.user.service.BizUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HRTreeServiceImpl implements HRTreeService {

    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private PositionService positionService;
    @Autowired
    private PositionUserService positionUserService;
    @Autowired
    private BizUserDao bizUserDao;

    /**
     * Fresh zero-length array, used as the toArray template and to replace a null ignoreIds.
     */
    private static final String[] emptyArray(){
        return new String[0];
    }

    @Override
    public List<TreeNodeUtils.Node<HRTreeNode>> getTree(HRTreeType treeType, HRTreeNode.NodeType ignoreType,
                                                        String[] ignoreIds) {
        List<HRTreeNode> treeNodes = new ArrayList<>();
        // Arrays.asList throws on a null array, so null becomes empty and every filter then keeps
        // everything.
        if(ignoreIds==null){
            ignoreIds = emptyArray();
        }

        List<HRTreeNode> orgNodes = getOrgNodes(ignoreType, ignoreIds);
        treeNodes.addAll(orgNodes);

        // Switching on a null treeType throws NullPointerException; ORG hits default and returns
        // organizations only.
        switch (treeType){
            case ORG_POST: treeNodes.addAll(getPostNodes(
                    orgNodes.stream().map(node -> node.getId()).collect(Collectors.toList()).toArray(emptyArray()),
                    ignoreType, ignoreIds)); break;
            // User lookup uses only the kept post ids, so posts that are ignored or lie under
            // ignored orgs bring no users; users hang under their post.
            case ORG_POST_USER:
                List<HRTreeNode> postNodes = getPostNodes(
                        orgNodes.stream().map(node->node.getId()).collect(Collectors.toList()).toArray(emptyArray()),
                        ignoreType, ignoreIds);
                treeNodes.addAll(postNodes);
                treeNodes.addAll(getPostUserNodes(
                        postNodes.stream().map(node->node.getId()).collect(Collectors.toList()).toArray(emptyArray()),
                        ignoreType, ignoreIds)); break;
            // Users hang directly under their org, with no post level.
            case ORG_USER:
                treeNodes.addAll(getOrgUserNodes(orgNodes.stream().map(node->node.getId()).collect(Collectors.toList())
                        .toArray(emptyArray()), ignoreType, ignoreIds));break;
            default:
        }

        return TreeNodeUtils.formatTreeNode(treeNodes, HRTreeNode::getId, HRTreeNode::getName, HRTreeNode::getParentId);
    }

    private List<HRTreeNode> getOrgNodes(HRTreeNode.NodeType ignoreType,String[] ignoreIds){
        List<HRTreeNode> nodeList = new ArrayList<>();
        // E.g. ignoreType ORG with ignoreIds {"A"} drops only org A; a null ignoreType keeps every
        // org.
        List<Organization> orgList =
                organizationService.listOrganization().stream().filter(org->
                        !HRTreeNode.NodeType.ORG.equals(ignoreType) || !Arrays.asList(ignoreIds).contains(org.getOrgId()))
                .collect(Collectors.toList());

        // One leader query per sublist given to the callback instead of one per org; nodes append
        // to nodeList in callback order.
        ListSplitUtils.batchList(orgList, 500, subList -> {
            // An org with no leader maps to null; two leaders for one org make toMap throw
            // IllegalStateException.
            Map<String, BizUser> leaderMap = bizUserDao.listOrgLeader(subList.stream().map(org -> org.getOrgId())
                        .collect(Collectors.toList()).toArray(emptyArray()))
                        .stream().collect(Collectors.toMap(BizUser::getOrgId, bizUser -> bizUser));

            subList.forEach(org ->
                nodeList.add(new HROrgTreeNode(org.getOrgId(), org.getOrgName(), HRTreeNode.NodeType.ORG,
                        org.getParentId(),leaderMap.get(org.getOrgId()))));
        });

        return nodeList;
    }

    private List<HRTreeNode> getPostNodes(String[] orgIds,HRTreeNode.NodeType ignoreType,String[] ignoreIds){
        // Id is the position id, parent is its org id; the POST ignore type matches position ids.
        return positionService.listByOrgIds(orgIds).stream().filter(orgPost->
                !HRTreeNode.NodeType.POST.equals(ignoreType) || !Arrays.asList(ignoreIds).contains(orgPost.getPositionId()))
                .map(orgPost-> new HRTreeNode(orgPost.getPositionId(), orgPost.getPositionName(), HRTreeNode.NodeType.POST, orgPost.getOrgId()))
                .collect(Collectors.toList());
    }

    private List<HRTreeNode> getPostUserNodes(String[] postIds,HRTreeNode.NodeType ignoreType,String[] ignoreIds){
        // Id is the position-user id, so POSITION ignoreIds must hold those ids; the parent is the
        // position id.
        return positionUserService.listByPositionIds(postIds).stream().filter(postUser->
                !HRTreeNode.NodeType.POSITION.equals(ignoreType) || !Arrays.asList(ignoreIds).contains(postUser.getPositionUserId()))
                .map(postUser-> new HRTreeNode(postUser.getPositionUserId(), postUser.getUserName(),
                        HRTreeNode.NodeType.POSITION, postUser.getPositionId())).collect(Collectors.toList());
    }

    private List<HRTreeNode> getOrgUserNodes(String[] orgIds,HRTreeNode.NodeType ignoreType,String[] ignoreIds){
        List<Position> positionList = positionService.listByOrgIds(orgIds);
        // No positions means no users, so the user query is skipped.
        if(positionList.isEmpty()){
            return Collections.emptyList();
        }

        // The parent is the org of the user's position, found by scanning positionList for its
        // position id.
        return positionUserService.listByPositionIds(positionList.stream()
                .map(Position::getPositionId).collect(Collectors.toList()).toArray(new String[0])).stream()
                .filter(postUser-> !HRTreeNode.NodeType.POSITION.equals(ignoreType) ||
                        !Arrays.asList(ignoreIds).contains(postUser.getPositionUserId()))
                .map(postUser-> new HRTreeNode(postUser.getPositionUserId(), postUser.getUserName(),
                            HRTreeNode.NodeType.POSITION,
                            positionList.stream().filter(item->item.getPositionId().equals(postUser.getPositionId()))
                                    .findFirst().get().getOrgId()))
                .collect(Collectors.toList());
    }
}
