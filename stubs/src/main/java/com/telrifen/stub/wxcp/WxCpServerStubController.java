// Stand-in for the WeChat Work (企业微信) server: answers the calls weixin-java-cp's WxCpServiceImpl makes to send a text message.
package com.telrifen.stub.wxcp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Base API URL of the stand-in: http://host:port/stub/wxcp (WxCpDefaultConfigImpl.setBaseApiUrl).
 * <ul>
 *     <li>GET /cgi-bin/gettoken?corpid=..&amp;corpsecret=.. issues an access token;</li>
 *     <li>POST /cgi-bin/message/send?access_token=.. takes a message and keeps it;</li>
 *     <li>GET /messages lists the messages received since the start, oldest first.</li>
 * </ul>
 * Answers carry errcode/errmsg as the real server's do (0 = ok).
 */
@RestController
@RequestMapping("/stub/wxcp")
public class WxCpServerStubController {

    private static final Logger logger = LoggerFactory.getLogger(WxCpServerStubController.class);

    private static final int EXPIRES_IN = 7200;

    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

    @GetMapping("/cgi-bin/gettoken")
    public Map<String, Object> getToken(@RequestParam(name = "corpid", required = false) String corpid,
                                        @RequestParam(name = "corpsecret", required = false) String corpsecret) {
        if (corpid == null || corpid.isEmpty()) {
            return answer(41002, "corpid missing");
        }
        if (corpsecret == null || corpsecret.isEmpty()) {
            return answer(41004, "corpsecret missing");
        }
        // Any non-empty corpid and corpsecret get a token in this stub, unlike the real WeChat
        // Work server, which rejects an unknown corp id or a wrong secret with an error code.
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens are never removed here, so one stays valid past expires_in, while the real server
        // stops accepting a token once it has expired.
        accessTokens.add(token);
        Map<String, Object> result = answer(0, "ok");
        result.put("access_token", token);
        result.put("expires_in", EXPIRES_IN);
        return result;
    }

    @PostMapping("/cgi-bin/message/send")
    @SuppressWarnings("unchecked")
    public Map<String, Object> sendMessage(@RequestParam(name = "access_token", required = false) String accessToken,
                                           @RequestBody Map<String, Object> body) {
        if (accessToken == null || !accessTokens.contains(accessToken)) {
            return answer(40014, "invalid access_token");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("receivedTime", new Date());
        message.put("agentid", body.get("agentid"));
        message.put("touser", body.get("touser"));
        message.put("msgtype", body.get("msgtype"));
        Object text = body.get("text");
        message.put("content", text instanceof Map ? ((Map<String, Object>) text).get("content") : null);
        message.put("body", body);
        messages.add(message);
        logger.info("企业微信替身收到消息：agentid={}, touser={}, msgtype={}, content={}",
                message.get("agentid"), message.get("touser"), message.get("msgtype"), message.get("content"));

        Map<String, Object> result = answer(0, "ok");
        // Always empty in this stub, unlike the real server, which lists here the recipients it
        // could not find.
        result.put("invaliduser", "");
        result.put("invalidparty", "");
        result.put("invalidtag", "");
        return result;
    }

    @GetMapping("/messages")
    public List<Map<String, Object>> listMessages() {
        return new ArrayList<>(messages);
    }

    private static Map<String, Object> answer(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("errcode", code);
        result.put("errmsg", message);
        return result;
    }
}
