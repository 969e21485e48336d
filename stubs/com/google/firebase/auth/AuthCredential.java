/*
 * Stand-in for Firebase Authentication's AuthCredential: names its provider and carries the
 * provider's id token, whose last "/" part is the account (see the GoogleSignInAccount stand-in).
 */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }

    String account() {
        return idToken == null ? null : idToken.substring(idToken.lastIndexOf('/') + 1);
    }
}
