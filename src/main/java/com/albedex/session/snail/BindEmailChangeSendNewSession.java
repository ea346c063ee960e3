/*
 * Posts an account and a new email address to the security host's sendnewemailtoken path, taking
 * the account from the data cache when only the email is given. Like the other email-change
 * sessions, it builds the path from getSecurity's accessId and accessType.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession2;

public class BindEmailChangeSendNewSession extends BuzHttpSession2 {

    public BindEmailChangeSendNewSession(String newEmail) {
        String account = DataCache.getInstance().account.account;
        init(account, newEmail);
    }

    public BindEmailChangeSendNewSession(String account, String newEmail) {
        init(account, newEmail);
    }

    private void init(String account, String newEmail) {
        String host = DataCache.getInstance().hostParams.hostSecurity;
        BillingSecurity security = getSecurity();
        String address = String.format("%s/api/%s/%s/sendnewemailtoken", host, security.accessId, security.accessType);
        setAddress(address);

        addBillingPair("account", account);
        // The email is added as given, with no encoding step.
        addBillingPair("email", newEmail);

        buildParamPair();
    }

}
