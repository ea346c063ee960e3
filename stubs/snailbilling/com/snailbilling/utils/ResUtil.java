/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: looks a string
 * resource up by its name in MyEngine's context.
 */
package com.snailbilling.utils;

import android.content.Context;
import android.content.res.Resources;

import com.snailbilling.os.MyEngine;

public class ResUtil {

    /** Throws Resources.NotFoundException when the package has no string of that name. */
    public static String getString(String name) {
        Context context = MyEngine.getEngine().getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException("string " + name);
        }
        return context.getString(id);
    }
}
