/*
 * Holds one row of the jx_medal table as a mutable bean that MyBatis-Plus maps field by field to
 * the columns named in its annotations, with MEDAL_ID as the key. The setters return the same
 * instance, so calls can be chained. equals, hashCode and toString all cover the same nine fields,
 * so two instances holding equal values behave as the same key in hash collections.
 */
package com.telrifen.pd.jx.module.admin.medal.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 功  能：勋章设置实体
 */

@TableName("jx_medal")
public class Medal implements Serializable {

    /**
     * An explicit serial version stops Java serialization from deriving one from the class shape,
     * so adding a method alone does not make older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Primary key column; MedalServiceImpl excludes this id when it checks for duplicate names
     * during an update.
     */
    @TableId("MEDAL_ID")
    private String medalId;
    @TableField("MEDAL_DESCRIPTION")
    private String medalDescription;
    @TableField("MEDAL_NAME")
    private String medalName;
    @TableField("CORRESPONDING_POINTS")
    private Integer correspondingPoints;
    @TableField("MEDAL_THUMBNAIL")
    private String medalThumbnail;
    @TableField("MEDAL_USAGE")
    private Integer medalUsage;
    /**获取次数*/
    @TableField("MEDAL_COUNT")
    private Integer medalCount;
    @TableField("CREATE_USER")
    private String createUser;
    /**
     * JsonFormat sets the JSON text form and DateTimeFormat sets the form accepted from request
     * parameters. Both use the same year-to-seconds pattern, so a written value can be read back,
     * though any fractional seconds are dropped.
     */
    @TableField("CREATION_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime creationTime;

    public String getMedalId() {
        return medalId;
    }

    public String getMedalDescription() {
        return medalDescription;
    }

    public String getMedalName() {
        return medalName;
    }

    public Integer getCorrespondingPoints() {
        return correspondingPoints;
    }

    public String getMedalThumbnail() {
        return medalThumbnail;
    }

    public Integer getMedalUsage() {
        return medalUsage;
    }

    public Integer getMedalCount() {
        return medalCount;
    }

    public String getCreateUser() {
        return createUser;
    }

    public LocalDateTime getCreationTime() {
        return creationTime;
    }

    /**
     * Each setter returns this, so a medal can be built in one expression, e.g. new
     * Medal().setMedalName(n).setCorrespondingPoints(10).
     */
    public Medal setMedalId(String medalId) {
        this.medalId = medalId;
        return this;
    }

    public Medal setMedalDescription(String medalDescription) {
        this.medalDescription = medalDescription;
        return this;
    }

    public Medal setMedalName(String medalName) {
        this.medalName = medalName;
        return this;
    }

    public Medal setCorrespondingPoints(Integer correspondingPoints) {
        this.correspondingPoints = correspondingPoints;
        return this;
    }

    public Medal setMedalThumbnail(String medalThumbnail) {
        this.medalThumbnail = medalThumbnail;
        return this;
    }

    public Medal setMedalUsage(Integer medalUsage) {
        this.medalUsage = medalUsage;
        return this;
    }

    public Medal setMedalCount(Integer medalCount) {
        this.medalCount = medalCount;
        return this;
    }

    public Medal setCreateUser(String createUser) {
        this.createUser = createUser;
        return this;
    }

    public Medal setCreationTime(LocalDateTime creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, including description and thumbnail, so logged output can be long.
        return "Medal(medalId=" + this.getMedalId() + ", medalDescription=" + this.getMedalDescription() + ", medalName=" + this.getMedalName() + ", correspondingPoints=" + this.getCorrespondingPoints() + ", medalThumbnail=" + this.getMedalThumbnail() + ", medalUsage=" + this.getMedalUsage() + ", medalCount=" + this.getMedalCount() + ", createUser=" + this.getCreateUser() + ", creationTime=" + this.getCreationTime() + ")";
    }

    /**
     * Two medals are equal only when all nine fields match, with null matching null. Any change to
     * the compared fields must be mirrored in hashCode so that equal objects keep equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Medal)) return false;
        Medal other = (Medal) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass overrides canEqual to reject plain Medal instances.
        if (!other.canEqual(this)) return false;
        Object this$medalId = this.getMedalId();
        Object other$medalId = other.getMedalId();
        if (this$medalId == null ? other$medalId != null : !this$medalId.equals(other$medalId)) return false;
        Object this$medalDescription = this.getMedalDescription();
        Object other$medalDescription = other.getMedalDescription();
        if (this$medalDescription == null ? other$medalDescription != null : !this$medalDescription.equals(other$medalDescription))
            return false;
        Object this$medalName = this.getMedalName();
        Object other$medalName = other.getMedalName();
        if (this$medalName == null ? other$medalName != null : !this$medalName.equals(other$medalName)) return false;
        Object this$correspondingPoints = this.getCorrespondingPoints();
        Object other$correspondingPoints = other.getCorrespondingPoints();
        if (this$correspondingPoints == null ? other$correspondingPoints != null : !this$correspondingPoints.equals(other$correspondingPoints))
            return false;
        Object this$medalThumbnail = this.getMedalThumbnail();
        Object other$medalThumbnail = other.getMedalThumbnail();
        if (this$medalThumbnail == null ? other$medalThumbnail != null : !this$medalThumbnail.equals(other$medalThumbnail))
            return false;
        Object this$medalUsage = this.getMedalUsage();
        Object other$medalUsage = other.getMedalUsage();
        if (this$medalUsage == null ? other$medalUsage != null : !this$medalUsage.equals(other$medalUsage))
            return false;
        Object this$medalCount = this.getMedalCount();
        Object other$medalCount = other.getMedalCount();
        if (this$medalCount == null ? other$medalCount != null : !this$medalCount.equals(other$medalCount))
            return false;
        Object this$createUser = this.getCreateUser();
        Object other$createUser = other.getCreateUser();
        if (this$createUser == null ? other$createUser != null : !this$createUser.equals(other$createUser))
            return false;
        Object this$creationTime = this.getCreationTime();
        Object other$creationTime = other.getCreationTime();
        if (this$creationTime == null ? other$creationTime != null : !this$creationTime.equals(other$creationTime))
            return false;
        return true;
    }

    /**
     * A subclass that adds state overrides this to return true only for its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Medal;
    }

    /**
     * Folds in each field's hash in the same order as equals, multiplying the running value by 59
     * and adding 43 for a null field. With every field null, the first two steps give 1*59+43=102
     * and then 102*59+43=6061. Int overflow simply wraps. Because all fields are mutable, changing
     * one after the medal is used as a HashSet or HashMap key leaves it stored under its old hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $medalId = this.getMedalId();
        result = result * PRIME + ($medalId == null ? 43 : $medalId.hashCode());
        Object $medalDescription = this.getMedalDescription();
        result = result * PRIME + ($medalDescription == null ? 43 : $medalDescription.hashCode());
        Object $medalName = this.getMedalName();
        result = result * PRIME + ($medalName == null ? 43 : $medalName.hashCode());
        Object $correspondingPoints = this.getCorrespondingPoints();
        result = result * PRIME + ($correspondingPoints == null ? 43 : $correspondingPoints.hashCode());
        Object $medalThumbnail = this.getMedalThumbnail();
        result = result * PRIME + ($medalThumbnail == null ? 43 : $medalThumbnail.hashCode());
        Object $medalUsage = this.getMedalUsage();
        result = result * PRIME + ($medalUsage == null ? 43 : $medalUsage.hashCode());
        Object $medalCount = this.getMedalCount();
        result = result * PRIME + ($medalCount == null ? 43 : $medalCount.hashCode());
        Object $createUser = this.getCreateUser();
        result = result * PRIME + ($createUser == null ? 43 : $createUser.hashCode());
        Object $creationTime = this.getCreationTime();
        result = result * PRIME + ($creationTime == null ? 43 : $creationTime.hashCode());
        return result;
    }
}
