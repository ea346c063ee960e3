package com.albedex.data;

/**
 * 黑屏涉及的账号内容
 */
public class BlackDialogAccount {

    /** 账号 */
    public Account account;

    /** 是否是注册账号 */
    public String isRegister = "0";

    /** 用户ID */
    public String userId;

    /** token */
    public String token;

    /** secret */
    public String secret;

}
