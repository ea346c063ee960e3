package com.albedex.data;

/**
 * 接入方各种参数
 */
public class ImportParams {

    /** 接入方渠道号 */
    public String seed;

    /** gameId */
    public String gameId = "36";

    /** 接入方服务器号 */
    public String serverId;

    /** 接入方区域号 areaId */
    public String areaId;

    /** channelId 大渠道号 */
    public String channelId = "0";

    /** pid */
    public String pid = "7";

    /** 游戏名字 */
    public String gameName;

    /** 服务器名字 */
    public String serverName;

    /** accesstype */
    public String accessType;

    /** accessid */
    public String accessId;

    /** 游戏角色名字 */
    public String gameRoleName;

    /** 短信登录的平台商 */
    public String smsLoginType = "TESTING";

    /** 普通账号注册的平台商 */
    public String commonRegisterType = "SJ";

    /** 一键注册的平台商 */
    public String oneKeyRegisterType = "SWA";

    /** 一键注册的来源值 */
    public String oneKeyFromValue;

    /** ACCESSPASSWD */
    public String accessPasswd;

}
