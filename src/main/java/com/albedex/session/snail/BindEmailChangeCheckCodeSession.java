/*
 * Posts an account and an email code to the security host's validoldemailtoken path. The
 * single-argument constructor reads the account from the data cache. The path segments come from
 * getSecurity, which this class inherits rather than overriding.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession2;

public class BindEmailChangeCheckCodeSession extends BuzHttpSession2 {

    public BindEmailChangeCheckCodeSession(String emailCode) {
        String account = DataCache.getInstance().account.account;
        init(account, emailCode);
    }

    public BindEmailChangeCheckCodeSession(String account, String emailCode) {
        init(account, emailCode);
    }

    private void init(String account, String emailCode) {
        String host = DataCache.getInstance().hostParams.hostSecurity;
        BillingSecurity security = getSecurity();
        // accessId and accessType come from the inherited getSecurity, so sandbox handling here is
        // whatever the base class provides.
        String address = String.format("%s/api/%s/%s/validoldemailtoken", host, security.accessId, security.accessType);
        setAddress(address);

        addBillingPair("account", account);
        addBillingPair("emailtoken", emailCode);

        buildParamPair();
    }

}
