/*
 * Stand-in for Firebase Auth's FirebaseUser (minimal, until the sign-in stand-in lands): a signed-in user's uid.
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
