/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: the id token is "<server client id>/<account>".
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
