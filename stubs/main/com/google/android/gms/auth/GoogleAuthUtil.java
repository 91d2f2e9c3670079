/*
 * Stand-in for Google's token service: with no service here there is never a token.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        // In this stub every call throws, whereas Google's returns a token when one is granted.
        throw new IOException("No token service for " + accountName);
    }
}
