/*
 * A signed request whose parameters and verify string leave out accessId and accessType but keep
 * accessPasswd.
 */
package com.albedex.session.base;

/**
 * 安全中心接口的请求：accessId与accessType已在地址 /api/{accessId}/{accessType}/ 中
 */
public class BuzHttpSession2 extends DataInfoHttpSession {

    @Override
    protected void addAccessPair(BillingSecurity security) {
    }
}
