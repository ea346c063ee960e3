/*
 * Process-wide singleton holding session state shared across the SDK: integration parameters,
 * server hosts, sandbox and SSL flags, the current account and login identifiers. All fields are
 * public and start at Java defaults, except isIgnoreSSL, which is set to false.
 */
package com.albedex.data;

/**
 * 数据的缓存类
 */
public class DataCache {

    private static DataCache instance;

    public static DataCache getInstance() {

        // Created on the first call; getInstance always returns a plain DataCache even though the
        // constructor is protected.
        if (instance == null) {
            instance = new DataCache();

        }
        return instance;
    }

    protected DataCache() {

    }

    /** 接入方信息 */
    public ImportParams importParams;

    /** 服务器信息 */
    public HostParams hostParams;

    /** 是否是沙箱模式 */
    public boolean isSandbox;

    /** 账号登录SDK还是手机登录SDK */
    public int sdkType;

    /** 当前账号 */
    public Account account;

    /** 黑屏登录的唯一ID */
    public String currentLoginUUID;

    /** 随机注册的账号名称 */
    public String randomRegisterName;

    /** 是否忽略SSL证书 */
    public boolean isIgnoreSSL = false;

}
