/*
 * Deletes a TGT on the SSO host by sending an HTTP DELETE, with no parameters, to that ticket's
 * own resource. The tgt is joined into the format pattern, so it must not contain %.
 */
package com.albedex.session.snail;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.net.http.HttpsConfig;
import com.albedex.data.DataCache;

/**
 * 删除TGT
 */
public class SSOLogoutTGTSession extends HttpSession {

    public SSOLogoutTGTSession(String tgt) {
        super();

        String host = DataCache.getInstance().hostParams.hostSSO;
        if (DataCache.getInstance().isIgnoreSSL) {
            HttpsConfig.run();
        }

        String address = String.format("%s/v1/tickets/" + tgt, host);
        setAddress(address);
        setHttpMethod(HttpMethod.DELETE);
    }
}
