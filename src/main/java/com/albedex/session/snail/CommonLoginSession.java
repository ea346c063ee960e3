/*
 * Signs a password login on hostBusiness, sending the GBK-encoded name, the password digest, the
 * uuid, and the imported gameId, channelId and pid. The three-argument constructor treats pwd as
 * plain text and hashes it.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 通行证账号密码登录
 */
public class CommonLoginSession extends BuzHttpSession {

    public CommonLoginSession(String account, String pwd, String uuid) {
        this(account, pwd, uuid, false);
    }

    /**
     * isMd5为true时pwd已是MD5摘要，原样发送
     */
    public CommonLoginSession(String account, String pwd, String uuid, Boolean isMd5) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/login/login.do", host);
        setAddress(address);

        addBillingPair("loginName", BillingEncode.enCode(account, "GBK"));
        // With true, a stored digest is sent as is, while false hashes again, so a digest passed
        // with false would send the MD5 of that digest; a null Boolean throws on unboxing.
        addBillingPair("passwd", isMd5 ? pwd : BillingEncode.MD5(pwd));
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("gameId", DataCache.getInstance().importParams.gameId);
        addBillingPair("channelId", DataCache.getInstance().importParams.channelId);
        addBillingPair("pid", DataCache.getInstance().importParams.pid);

        buildParamPair();
    }
}
