/*
 * Requests a service ticket from the SSO host by POSTing the service name to the ticket resource
 * of a given TGT. getST saves the whole response body, untrimmed and unparsed, as account.st and
 * returns it.
 */
package com.albedex.session.snail;

import com.snailbilling.net.http.HttpSession;
import com.snailbilling.net.http.HttpsConfig;
import com.albedex.data.DataCache;

/**
 * 取得ST
 */
public class SSOGetSTSession extends HttpSession {

    public SSOGetSTSession(String tgt, String service) {
        String host = DataCache.getInstance().hostParams.hostSSO;
        if (DataCache.getInstance().isIgnoreSSL) {
            HttpsConfig.run();
        }

        // tgt is joined into the format pattern itself before String.format runs, so a % in it
        // would be read as a format specifier.
        String address = String.format("%s/v1/tickets/" + tgt, host);
        setAddress(address);
        setHttpMethod(HttpMethod.POST);
        addParam("service", service);
    }

    /**
     * 请求Response字符串
     */
    public static String getST(String responseString) {
        // 保存ST
        DataCache.getInstance().account.st = responseString;
        return responseString;
    }
}
