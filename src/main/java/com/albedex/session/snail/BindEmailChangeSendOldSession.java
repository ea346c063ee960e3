/*
 * Posts only an account to the security host's change/sendemailtoken path. The no-argument
 * constructor uses the account stored in the data cache. The path is built from getSecurity's
 * accessId and accessType.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession2;

public class BindEmailChangeSendOldSession extends BuzHttpSession2 {

    public BindEmailChangeSendOldSession() {
        String account = DataCache.getInstance().account.account;
        init(account);
    }

    public BindEmailChangeSendOldSession(String account) {
        init(account);
    }

    private void init(String account) {
        String host = DataCache.getInstance().hostParams.hostSecurity;
        BillingSecurity security = getSecurity();
        // Unlike the sendnewemailtoken and validoldemailtoken paths, this one has an extra change
        // segment before the action.
        String address = String.format("%s/api/%s/%s/change/sendemailtoken", host, security.accessId, security.accessType);
        setAddress(address);

        addBillingPair("account", account);

        buildParamPair();
    }
}
