/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: holds the
 * application context that resources and preferences are read from.
 */
package com.snailbilling.os;

import android.content.Context;

public class MyEngine {

    private static final MyEngine engine = new MyEngine();

    private Context context;

    public static MyEngine getEngine() {
        return engine;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }
}
