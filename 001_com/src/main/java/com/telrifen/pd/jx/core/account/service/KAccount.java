/*
 * Typed view over a key-value map holding one account row, with its credential fields when joined.
 * Each setter stores its value under a fixed string key, and each getter reads that key back
 * through the base class's typed conversion (string, integer or date). The service builds these
 * objects by wrapping query result maps, so the key names must match the field names those queries
 * return.
 */
package com.telrifen.pd.jx.core.account.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.Map;

public class KAccount extends ValueMap {

        /**
         * Map keys for each property; they are camelCase field names, matching the names the
         * service reads from result rows such as "accountId".
         */
        private static final String ACCOUNT_ID = "accountId";
        private static final String DISPLAY_NAME = "displayName";
        private static final String ACCOUNT_NAME = "accountName";
        private static final String ACCOUNT_STATE = "accountState";
        private static final String PHONE = "phone";
        private static final String EMAIL = "email";
        private static final String DESCRIPTION = "description";
        private static final String EXPIRED_TIME = "expiredTime";
        private static final String PASSWORD = "password";
        private static final String LOCKED_TIME = "lockedTime";
        private static final String ORIGIN_PWD = "originPwd";
        private static final String ENABLE_MFA = "enableMfa";
        private static final String LAST_MODIFY_TIME = "lastModifyTime";
        private static final String CREATE_TIME = "createTime";
    	private static final String USER_ID = "userId";

    /**
     * Creates an empty account whose properties are filled through the setters.
     */
    public KAccount() {

    }

    /**
     * Wraps an existing row map, as the service does for each query result, so the getters below
     * read the row's fields directly.
     */
    public KAccount(Map<String, Object> map) {
        super(map);
    }

    public void setAccountId(String accountId) {
        super.setValue(ACCOUNT_ID,accountId);
    }

    public String getAccountId() {
        return super.getValueAsString(ACCOUNT_ID);
    }

    public void setDisplayName(String displayName) {
        super.setValue(DISPLAY_NAME,displayName);
    }

    public String getDisplayName() {
        return super.getValueAsString(DISPLAY_NAME);
    }

    public void setAccountName(String accountName) {
        super.setValue(ACCOUNT_NAME,accountName);
    }

    public String getAccountName() {
        return super.getValueAsString(ACCOUNT_NAME);
    }

    /**
     * State is kept as an Integer, so a missing value reads back as null rather than a default
     * number.
     */
    public void setAccountState(Integer accountState) {
        super.setValue(ACCOUNT_STATE,accountState);
    }

    public Integer getAccountState() {
        return super.getValueAsInteger(ACCOUNT_STATE);
    }

    public void setPhone(String phone) {
        super.setValue(PHONE,phone);
    }

    public String getPhone() {
        return super.getValueAsString(PHONE);
    }

    public void setEmail(String email) {
        super.setValue(EMAIL,email);
    }

    public String getEmail() {
        return super.getValueAsString(EMAIL);
    }

    public void setDescription(String description) {
        super.setValue(DESCRIPTION,description);
    }

    public String getDescription() {
        return super.getValueAsString(DESCRIPTION);
    }

    /**
     * Time fields are stored as Date values and read back through the base class's date
     * conversion.
     */
    public void setExpiredTime(Date expiredTime) {
        super.setValue(EXPIRED_TIME,expiredTime);
    }

    public Date getExpiredTime() {
        return super.getValueAsDate(EXPIRED_TIME);
    }

    /**
     * The stored value is the encoded form: password changes compare against it with
     * PasswordEncoder.matches and write back only encoded text.
     */
    public void setPassword(String password) {
        super.setValue(PASSWORD,password);
    }

    public String getPassword() {
        return super.getValueAsString(PASSWORD);
    }

    public void setLockedTime(Date lockedTime) {
        super.setValue(LOCKED_TIME,lockedTime);
    }

    public Date getLockedTime() {
        return super.getValueAsDate(LOCKED_TIME);
    }

    public void setOriginPwd(String originPwd) {
        super.setValue(ORIGIN_PWD,originPwd);
    }

    public String getOriginPwd() {
        return super.getValueAsString(ORIGIN_PWD);
    }

    /**
     * Kept as an Integer flag, not a boolean, so null stays distinct from any set value.
     */
    public void setEnableMfa(Integer enableMfa) {
        super.setValue(ENABLE_MFA,enableMfa);
    }

    public Integer getEnableMfa() {
        return super.getValueAsInteger(ENABLE_MFA);
    }

    public void setLastModifyTime(Date lastModifyTime) {
        super.setValue(LAST_MODIFY_TIME,lastModifyTime);
    }

    public Date getLastModifyTime() {
        return super.getValueAsDate(LAST_MODIFY_TIME);
    }

    public void setCreateTime(Date createTime) {
        super.setValue(CREATE_TIME,createTime);
    }

    public Date getCreateTime() {
        return super.getValueAsDate(CREATE_TIME);
    }
    
    /**
     * The user id links the account to its user; the service filters on the USER_ID column both
     * when listing by user ids and when changing a password.
     */
    public void setUserId(String userId) {
        super.setValue(USER_ID,userId);
    }

    public String getUserId() {
        return super.getValueAsString(USER_ID);
    }

}
