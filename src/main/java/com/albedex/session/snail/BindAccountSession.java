/*
 * Builds a request to the security host that attaches an alias to an account and sets a new
 * password. The short constructor takes the account and the stored password from the current
 * account. The address embeds the accessId and accessType from getSecurity, so the sandbox flag
 * decides which values appear in the path.
 */
package com.albedex.session.snail;

import com.albedex.data.AccountManager;
import com.albedex.data.DataCache;
import com.albedex.session.base.BillingEncode;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession2;

public class BindAccountSession extends BuzHttpSession2 {

    public BindAccountSession(String aliase, String newPwd) {
        String account = AccountManager.getCurrentAccount().getAccount();
        String pwd = AccountManager.getCurrentAccount().getPwd();
        init(account, pwd, aliase, newPwd);
    }

    public BindAccountSession(String account, String pwd, String aliase, String newPwd) {
        init(account, pwd, aliase, newPwd);
    }

    private void init(String account, String pwd, String aliase, String newPwd) {
        String host = DataCache.getInstance().hostParams.hostSecurity;
        // getSecurity is called during construction; its override here reads only the data cache,
        // so it does not depend on fields of this object.
        BillingSecurity security = getSecurity();
        String address = String.format("%s/api/%s/%s/bindaliase", host, security.accessId, security.accessType);
        setAddress(address);

        addBillingPair("account", account);
        // The old password is sent as an MD5 hash, while the new one goes only through enCode with
        // UTF-8, so the server receives the two in different forms.
        addBillingPair("oldPwd", BillingEncode.MD5(pwd));
        addBillingPair("aliase", aliase);
        addBillingPair("newPwd", BillingEncode.enCode(newPwd, "UTF-8"));

        buildParamPair();
    }

    @Override
    public BillingSecurity getSecurity() {
        if (DataCache.getInstance().isSandbox) {
            return BillingSecurity.securitySandbox;
        } else {
            return BillingSecurity.security;
        }
    }
}
