/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: runs an
 * HttpSession off the main thread and hands the result to the listener on the main looper. It
 * shows no progress dialog or error toast; the SDK turns both off.
 */
package com.snailbilling.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HttpApp {

    private OnHttpResultListener onHttpResultListener;

    public HttpApp(Context context) {
    }

    public void setDialogUseful(boolean dialogUseful) {
    }

    public void setShowErrorToast(boolean showErrorToast) {
    }

    public void setOnHttpResultListener(OnHttpResultListener onHttpResultListener) {
        this.onHttpResultListener = onHttpResultListener;
    }

    public void request(final HttpSession httpSession) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult httpResult = httpSession.execute();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onHttpResultListener != null) {
                            onHttpResultListener.onHttpResult(httpResult);
                        }
                    }
                });
            }
        }).start();
    }
}
