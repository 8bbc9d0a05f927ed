/*
 * Message sender for the send way outer:wx:work, which delivers text through
 * WxCpSendMessageService. validReceivers splits users by whether they have a non-empty user id.
 * send loads the WXCP-type accounts of all receivers at once and sends to each receiver's matching
 * credential name. Each receiver's outcome, a success or a failure with a reason, is passed to the
 * given MessageSenderPostExecutor.
 */
package com.belvefen.kduck.module.message.sender.impl;

import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.message.sender.MessageSenderPostExecutor;
import com.belvefen.kduck.module.message.sender.ValidReceiver;
import com.belvefen.kduck.module.message.service.valuemap.MsgAction;
import com.belvefen.kduck.module.user.service.User;
import com.telrifen.ms.authentication.baseaccount.service.AccountCredential;
import com.telrifen.pd.jx.core.account.service.KAccount;
import com.telrifen.pd.jx.core.account.service.KAccountService;
import com.telrifen.pd.jx.module.mobile.wx.config.WxCpConfiguration;
import com.telrifen.pd.jx.module.mobile.wx.service.WxCpSendMessageService;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class WxCpMessageSender implements MessageSender {
    @Autowired
    private KAccountService kAccountService;
    @Autowired
    private WxCpSendMessageService wxCpSendMessageService;

    @Override
    public boolean support(String sendWayCode) {
        // Exact, case-sensitive match; null gives false.
        return sendWayCode != null && sendWayCode.equals("outer:wx:work");
    }

    @Override
    public ValidReceiver validReceivers(List<User> userList) {
        Assert.notNull(userList, "userList参数不能为空");

        ValidReceiver validReceiver = new ValidReceiver();

        for (int i = 0; i < userList.size(); i++) {
            String userId = userList.get(i).getUserId();
            // Users with a null or empty user id are kept as invalid users rather than dropped.
            if(userId != null && ! "".equals(userId)){
                validReceiver.addReceiver(userList.get(i));
            }else {
                validReceiver.addInvalidUser(userList.get(i));
            }
        }

        return validReceiver;
    }

    @Override
    public void send(MsgAction action, String content, Map<String, String> paramMap, List<User> receivers, MessageSenderPostExecutor executor) {
        // One batch lookup of WXCP-type accounts for all receiver user ids, instead of one query
        // per receiver.
        List<KAccount> accountList = kAccountService.listByUserIds(receivers.stream().map(User::getUserId).collect(Collectors.toList()).toArray(new String[]{}), AccountCredential.CREDENTIALTYPE_WXCP);

        for (User receiver : receivers) {
            // A match needs the same user id and a non-null credentialName. If several accounts
            // match, only the first in list order is used, so each receiver gets at most one
            // message.
            Optional<KAccount> findFirst = accountList.stream().filter(item -> item.getUserId().equals(receiver.getUserId()) && item.get("credentialName") != null).findFirst();

            if (findFirst.isPresent()) {
                wxCpSendMessageService.sendTextMessage(WxCpConfiguration.getAgentId(), new String[]{findFirst.get().getValueAsString("credentialName")},content);
                executor.execute(true ,content, receiver,null,null);
            } else {
                // Nothing is sent for this receiver; the executor records a failure with the
                // reason text.
                executor.execute(false, content, receiver, null, "该用户没有绑定企业微信");
            }
        }
    }

}
