/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: receives the
 * result of HttpApp.request on the main thread.
 */
package com.snailbilling.net.http;

public interface OnHttpResultListener {
    void onHttpResult(HttpResult httpResult);
}
