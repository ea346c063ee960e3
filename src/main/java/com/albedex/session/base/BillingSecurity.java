/*
 * Holds the credentials used to sign requests in two shared instances, and getSecurity chooses
 * between them by the sandbox flag. load writes the same imported values into both, with seed
 * becoming accessKey.
 */
package com.albedex.session.base;

import com.albedex.data.ImportParams;

/**
 * 接入方的安全参数：accessId、accessType、accessPasswd与签名用的accessKey。
 * 取自InitParams/initData写入DataCache.importParams的值，每个请求创建时刷新。
 */
public class BillingSecurity {

    /** 正式环境 */
    public static final BillingSecurity security = new BillingSecurity();

    /** 沙箱环境 */
    public static final BillingSecurity securitySandbox = new BillingSecurity();

    public String accessId;

    public String accessType;

    public String accessPasswd;

    public String accessKey;

    /**
     * Each DataInfoHttpSession constructor calls this, so both instances hold the importParams
     * values as of the most recently built request.
     */
    static void load(ImportParams params) {
        for (BillingSecurity s : new BillingSecurity[]{security, securitySandbox}) {
            s.accessId = params.accessId;
            s.accessType = params.accessType;
            s.accessPasswd = params.accessPasswd;
            s.accessKey = params.seed;
        }
    }
}
