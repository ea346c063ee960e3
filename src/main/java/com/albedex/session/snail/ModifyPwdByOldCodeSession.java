/*
 * Signs a password change for the cached account, sending the session id, uuid, aid, old password
 * and the MD5 of the new password. The three-argument constructor hashes the old password. The
 * four-argument one hashes it only when isOldMd5 is false.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BuzHttpSession;

/**
 * 凭旧密码修改当前账号的密码
 */
public class ModifyPwdByOldCodeSession extends BuzHttpSession {

    public ModifyPwdByOldCodeSession(String oldPwd, String newPwd, String uuid) {
        this(oldPwd, newPwd, uuid, false);
    }

    /**
     * isOldMd5为true时旧密码已是MD5摘要，原样发送
     */
    public ModifyPwdByOldCodeSession(String oldPwd, String newPwd, String uuid, Boolean isOldMd5) {
        String host = DataCache.getInstance().hostParams.hostBusiness;
        String address = String.format("%s/passport/update/updatePasswd.do", host);
        setAddress(address);

        addBillingPair("sessionId", BillingEncode.enCode(DataCache.getInstance().account.sessionId, "GBK"));
        addBillingPair("uuid", BillingEncode.enCode(uuid, "GBK"));
        addBillingPair("aid", "" + DataCache.getInstance().account.aid);
        // isOldMd5 is unboxed, so null throws NullPointerException, and the new password is hashed
        // in both constructors.
        addBillingPair("oldPasswd", isOldMd5 ? oldPwd : BillingEncode.MD5(oldPwd));
        addBillingPair("newPasswd", BillingEncode.MD5(newPwd));

        buildParamPair();
    }
}
