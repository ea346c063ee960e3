/*
 * Base for signed requests. Its constructor reloads the credentials. A subclass constructor queues
 * pairs with addBillingPair and then calls buildParamPair once. buildParamPair appends the access
 * pairs, turns each pair into a parameter and adds verify. getSecurity picks the credential set by
 * the sandbox flag at build time.
 */
package com.albedex.session.base;

import com.snailbilling.net.http.HttpPair;
import com.snailbilling.net.http.HttpSession;
import com.albedex.data.DataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 带接入方签名的请求：子类先addBillingPair，再buildParamPair。
 * 请求参数为各业务参数、接入方参数，最后是verify = MD5(各参数值依次相连 + accessKey)。
 */
public class DataInfoHttpSession extends HttpSession {

    private final List<HttpPair> billingPairs = new ArrayList<HttpPair>();

    public DataInfoHttpSession() {
        // Runs before any subclass constructor code, so credentials are refreshed from
        // importParams for each new request.
        BillingSecurity.load(DataCache.getInstance().importParams);
    }

    protected void addBillingPair(String name, String value) {
        // Null becomes an empty string, so a null value and an empty value produce the same
        // parameter and the same signature.
        billingPairs.add(new HttpPair(name, value == null ? "" : value));
    }

    /**
     * 接入方的accessId与accessType随参数发送
     */
    protected void addAccessPair(BillingSecurity security) {
        addBillingPair("accessId", security.accessId);
        addBillingPair("accessType", security.accessType);
    }

    protected void buildParamPair() {
        BillingSecurity security = getSecurity();
        addAccessPair(security);
        addBillingPair("accessPasswd", security.accessPasswd);

        StringBuilder values = new StringBuilder();
        for (HttpPair pair : billingPairs) {
            addParam(pair.getName(), pair.getValue());
            values.append(pair.getValue());
        }
        // Values are joined with no separator, so a=12,b=3 and a=1,b=23 both sign as 123 plus the
        // key, and the server must join them in the same order.
        addParam("verify", BillingEncode.MD5(values + security.accessKey));
    }

    /**
     * 得到安全对象
     */
    public BillingSecurity getSecurity() {
        if (DataCache.getInstance().isSandbox) {
            return BillingSecurity.securitySandbox;
        } else {
            return BillingSecurity.security;
        }
    }
}
