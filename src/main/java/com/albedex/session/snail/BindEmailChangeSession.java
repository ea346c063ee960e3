/*
 * Posts an account, a new address and an email code to the security host's changeemail path. The
 * code uses the same emailtoken key as the validoldemailtoken request. The account defaults to the
 * data cache entry when it is not given.
 */
package com.albedex.session.snail;

import com.albedex.data.DataCache;
import com.albedex.session.base.BillingSecurity;
import com.albedex.session.base.BuzHttpSession2;

public class BindEmailChangeSession extends BuzHttpSession2 {

    public BindEmailChangeSession(String newEmail, String emailCode) {
        String account = DataCache.getInstance().account.account;
        init(account, newEmail, emailCode);
    }

    public BindEmailChangeSession(String account, String newEmail, String emailCode) {
        init(account, newEmail, emailCode);
    }

    private void init(String account, String newEmail, String emailCode) {
        String host = DataCache.getInstance().hostParams.hostSecurity;
        BillingSecurity security = getSecurity();
        // Follows the same path pattern as the other security-host sessions: host, then accessId
        // and accessType from getSecurity, then the action.
        String address = String.format("%s/api/%s/%s/changeemail", host, security.accessId, security.accessType);
        setAddress(address);

        addBillingPair("account", account);
        addBillingPair("email", newEmail);
        addBillingPair("emailtoken", emailCode);

        buildParamPair();
    }

}
