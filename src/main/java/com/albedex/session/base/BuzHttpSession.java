package com.albedex.session.base;

/**
 * 业务接口的请求
 */
public class BuzHttpSession extends DataInfoHttpSession {
}
