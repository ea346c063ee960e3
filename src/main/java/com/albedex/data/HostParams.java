/*
 * Plain holder of server host strings and a picture session ID, each null until assigned.
 */
package com.albedex.data;

public class HostParams {

    public String hostSSO;

    public String hostSecurity;

    public String hostRegister;

    public String hostSMS;

    public String hostARK;

    public String hostBusiness;

    public String hostImprest;

    public String picSessionID;

}
