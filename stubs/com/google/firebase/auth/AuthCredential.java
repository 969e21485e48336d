/*
 * Stand-in for Firebase Authentication's AuthCredential: a provider and the account its id token names.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String account;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        account = idToken == null ? null : idToken.substring(idToken.lastIndexOf('/') + 1);
    }
}
