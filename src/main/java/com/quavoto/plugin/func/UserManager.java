package com.quavoto.plugin.func;

import com.quavoto.plugin.helper.Tools;
import com.quavoto.plugins.callbacks.StringResultCB;

/**
 * The user is the device's own identifier, kept by Tools.createUserIdentifier; there is no
 * sign-in server.
 */
public class UserManager {

    public static void userLogin(StringResultCB cb) {
        String uid = getUID();
        if (cb != null) {
            cb.OnResult(uid);
        }
    }

    public static String getUID() {
        return Tools.createUserIdentifier();
    }
}
