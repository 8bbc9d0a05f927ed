/*
 * Reads and changes accounts stored in an account table with a linked credential table, building
 * SQL through the framework's select and update builders. Lookups join account rows to credential
 * rows on accountId and wrap each result row as a KAccount. Credential lookup by name runs in two
 * steps: it first finds the account id by name alone, then fetches the joined row filtered by both
 * name and type. Password changes verify the old password against the stored hash before writing
 * the newly encoded one.
 */
package com.telrifen.pd.jx.core.account.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.dao.sqlbuilder.UpdateBuilder;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.utils.BeanDefUtils;
import com.telrifen.pd.jx.core.account.service.KAccount;
import com.telrifen.pd.jx.core.account.service.KAccountService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

@Service
public class KAccountServiceImpl extends DefaultService implements KAccountService {

    /**
     * Shared encoder used both to check the old password against the stored hash and to encode the
     * new one.
     */
    @Autowired
    private PasswordEncoder passwordEncoder;

    @Override
    public List<KAccount> listByUserIds(String[] userIds, Integer credentialType) {
        Map<String, Object> paramMap = ParamMap.create("userIds",userIds)
                .set("credentialType",credentialType)
                .toMap();

        BeanEntityDef accountDef = getEntityDef(K_TABLE_ACCOUNT);
        BeanEntityDef creDef = getEntityDef(K_TABLE_ACCOUNT_CREDENTIAL);

        SelectBuilder builder = new SelectBuilder(paramMap);
        // Selects every account field but only credentialType and credentialName from the
        // credential table, aliased as "cre", so credential ids and other columns stay out of the
        // result.
        builder.bindFields(K_TABLE_ACCOUNT,accountDef.getFieldList())
                .bindFields("cre", BeanDefUtils.includeField(creDef.getFieldList(),"credentialType","credentialName"));

        // Joins each credential row to its account on the accountId field.
        builder.from(K_TABLE_ACCOUNT,accountDef)
                .leftJoinOn("cre", creDef, "accountId");

        // Matches any of the given user ids, then keeps only credential rows of the requested
        // type.
        builder.where("account.USER_ID", ConditionBuilder.ConditionType.IN,"userIds")
                .and("cre.CREDENTIAL_TYPE", ConditionBuilder.ConditionType.EQUALS,"credentialType");

        ValueMapList list = list(builder.build());
        // Each result map becomes a KAccount, so callers get account fields plus the two
        // credential fields.
        return list.stream().map(item-> new KAccount(item)).collect(Collectors.toList());
    }

    @Override
    public KAccount getByCredentialName(String credentialName, Integer credentialType) {
        // Looks up by name alone first; an unknown name returns null without running the joined
        // query.
        String accountId = getAccountIdByCredentialName(credentialName);
        if(accountId == null){
            return null;
        }
        Map<String, Object> paramMap = ParamMap.create("accountId",accountId)
                .set("credentialType",credentialType)
                .set("credentialName",credentialName)
                .toMap();

        BeanEntityDef accountDef = getEntityDef(K_TABLE_ACCOUNT);
        BeanEntityDef creDef = getEntityDef(K_TABLE_ACCOUNT_CREDENTIAL);

        SelectBuilder builder = new SelectBuilder(paramMap);
        builder.bindFields(K_TABLE_ACCOUNT,accountDef.getFieldList())
                .bindFields("cre", BeanDefUtils.includeField(creDef.getFieldList(),"credentialType","credentialName"));

        builder.from(K_TABLE_ACCOUNT,accountDef)
                .leftJoinOn("cre", creDef, "accountId");

        // Both the credential name and the credential type must match; a name registered under
        // another type gives null.
        builder.where("cre.CREDENTIAL_NAME", ConditionBuilder.ConditionType.EQUALS,"credentialName")
                .and("cre.CREDENTIAL_TYPE", ConditionBuilder.ConditionType.EQUALS,"credentialType");

        // get yields null when no row matches, which this method passes on as null.
        ValueMap map = get(builder.build());
        if(map == null){
            return null;
        }
        return new KAccount(map);
    }

    /**
     * Returns the accountId of the credential row with this name regardless of type, or null when
     * none exists.
     */
    private String getAccountIdByCredentialName(String credentialName) {
        Map<String, Object> paramMap = ParamMap.create("credentialName",credentialName)
                .toMap();
        BeanEntityDef creDef = getEntityDef(K_TABLE_ACCOUNT_CREDENTIAL);
        SelectBuilder builder = new SelectBuilder(creDef,paramMap);
        builder.where("CREDENTIAL_NAME", ConditionBuilder.ConditionType.EQUALS, "credentialName");

        ValueMap valueMap = get(builder.build());
        if(valueMap == null){
            return null;
        }
        return valueMap.getValueAsString("accountId");
    }

    @Override
    public void updatePassword(String oldPwd, String newPwd, String userId) {
        // The account must be loaded first, because its stored encoded password is needed for the
        // check below.
        KAccount account = getByUserId(userId);
        boolean matches = passwordEncoder.matches(oldPwd, account.getPassword());
        // A mismatch throws before any write, leaving the stored password unchanged.
        if(!matches){
            throw new RuntimeException("旧密码错误，请重新输入");
        }
        // Only the encoded new password is written, to the rows whose USER_ID matches.
        Map<String, Object> paramMap = ParamMap.create("password",passwordEncoder.encode(newPwd))
                .set("userId",userId)
                .toMap();
        BeanEntityDef entityDef = getEntityDef(K_TABLE_ACCOUNT);

        UpdateBuilder builder = new UpdateBuilder(entityDef,paramMap);
        builder.where("USER_ID",ConditionBuilder.ConditionType.EQUALS,"userId");
        super.executeUpdate(builder.build());
    }

    private KAccount getByUserId(String userId) {
        Map<String, Object> paramMap = ParamMap.create("userId",userId).toMap();
        BeanEntityDef entityDef = getEntityDef(K_TABLE_ACCOUNT);
        SelectBuilder builder = new SelectBuilder(entityDef,paramMap);
        builder.where("USER_ID",ConditionBuilder.ConditionType.EQUALS,"userId");
        ValueMap valueMap = get(builder.build());
        return new KAccount(valueMap);
    }

    @Override
    public void deleteAccountCredential(String credentialName, Integer type) {
        // The type is bound under the key "type", which the condition below references by that
        // name.
        Map<String, Object> paramMap = ParamMap.create("credentialName",credentialName)
                .set("type",type)
                .toMap();

        BeanEntityDef creDef = getEntityDef(K_TABLE_ACCOUNT_CREDENTIAL);
        SelectBuilder builder = new SelectBuilder(creDef,paramMap);
        builder.where("CREDENTIAL_NAME", ConditionBuilder.ConditionType.EQUALS, "credentialName")
                .and("CREDENTIAL_TYPE", ConditionBuilder.ConditionType.EQUALS, "type");

        ValueMap valueMap = get(builder.build());
        // The row is deleted by its credentialId; when no credential matches both name and type,
        // nothing is deleted and no error is raised.
        if(valueMap != null){
            delete(K_TABLE_ACCOUNT_CREDENTIAL,new String[]{valueMap.getValueAsString("credentialId")});
        }

    }
}
