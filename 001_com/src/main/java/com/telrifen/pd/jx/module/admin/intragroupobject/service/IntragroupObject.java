/*
 * Maps one row of table jx_intragroup_object, which is a member of an object group tied to a user,
 * an organization and a post.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.telrifen.pd.jx.core.user.service.BizUser;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@TableName("jx_intragroup_object")
@Accessors(chain = true)
public class IntragroupObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @TableId("INTRAGROUP_OBJECT_ID")
    private String intragroupObjectId;

    @TableField("OBJECT_GROUP_ID")
    private String objectGroupId;

    /**
     * The service fills this column with a position id taken from BizUser or the organization
     * leader, not with a user id.
     */
    @TableField("USER_ID")
    private String userId;

    @TableField("ORGANIZATION_ID")
    private String organizationId;

    @TableField("POST_ID")
    private String postId;

    /**
     * Marked exist = false, so it is never read from or written to the table.
     */
    @TableField(exist = false)
    private BizUser user;
}
