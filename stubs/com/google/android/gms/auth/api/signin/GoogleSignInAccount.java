/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: the chosen account and, when a server client id
 * asked for one, its id token, "<server client id>/<account>".
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String account, String serverClientId) {
        idToken = serverClientId == null ? null : serverClientId + "/" + account;
    }

    public String getIdToken() {
        return idToken;
    }
}
