/*
 * Maps one row of jx_my_medal, tying a medal's ID, name, description and integral points to the
 * user who holds it, plus a grant flag. Lombok @Data supplies the getters, equals/hashCode and
 * toString. Because the setters are written by hand, Lombok does not generate its own void
 * versions, so each setter returns this and a row can be built in one chain, e.g. new
 * MyMedal().setMedalId(m).setUserId(u).setIsGrant(GRANT_STATUS_is).
 */
package com.telrifen.pd.jx.module.consumer.mymedal.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 我的奖章
 * </p>
 *
 */
@Data
@EqualsAndHashCode
@TableName("jx_my_medal")
public class MyMedal implements Serializable {

    /**
     * Fixed so serialized instances stay readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 我的奖章关联Id
     */
    @TableId(value = "MY_MEDAL_ID")
    private String myMedalId;

    /**
     * 奖章ID
     */
    @TableField("MEDAL_ID")
    private String medalId;
    /**
     * 奖章名称
     */
    @TableField("MEDAL_NAME")
    private String medalName;
    /**
     * 奖章描述
     */
    @TableField("MEDALDESCRIPTION")
    private String medaldescription;
    /**
     * 奖章积分
     */
    @TableField("INTEGRAL")
    private Integer integral;
    /**
     * 获奖人ID
     */
    @TableField("USER_ID")
    private String userId;
    /**
     * 是否获奖：1已获奖；2未获奖
     */
    @TableField("IS_GRANT")
    private Integer isGrant;

    /**
     * Value stored in IS_GRANT when the medal has been awarded; compare with equals, since these
     * are Integer objects, not ints.
     */
    public static final Integer GRANT_STATUS_is = 1;
    /**
     * Value stored in IS_GRANT when the medal has not been awarded.
     */
    public static final Integer GRANT_STATUS_no = 2;


    public MyMedal setMyMedalId(String myMedalId) {
        this.myMedalId = myMedalId;
        return this;
    }

    public MyMedal setMedalId(String medalId) {
        this.medalId = medalId;
        return this;
    }

    public MyMedal setMedalName(String medalName) {
        this.medalName = medalName;
        return this;
    }

    public MyMedal setMedaldescription(String medaldescription) {
        this.medaldescription = medaldescription;
        return this;
    }

    public MyMedal setIntegral(Integer integral) {
        this.integral = integral;
        return this;
    }

    public MyMedal setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Nothing here restricts the value to the two grant constants, so callers must pass one of
     * them themselves.
     */
    public MyMedal setIsGrant(Integer isGrant) {
        this.isGrant = isGrant;
        return this;
    }


}
