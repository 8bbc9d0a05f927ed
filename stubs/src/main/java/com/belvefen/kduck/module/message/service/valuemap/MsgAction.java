// Stand-in for the kduck framework's MsgAction (the maker's library is not served by any registry).
package com.belvefen.kduck.module.message.service.valuemap;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * The action of a message (k_msg_object ACTION_TYPE and ACTION_TARGET, the target with its ${key}
 * placeholders filled).
 */
public class MsgAction extends ValueMap {

    public MsgAction() {
    }

    public MsgAction(Map<String, Object> map) {
        super(map);
    }

    public String getActionType() {
        return getValueAsString("actionType");
    }

    public void setActionType(String actionType) {
        setValue("actionType", actionType);
    }

    public String getActionTarget() {
        return getValueAsString("actionTarget");
    }

    public void setActionTarget(String actionTarget) {
        setValue("actionTarget", actionTarget);
    }
}
