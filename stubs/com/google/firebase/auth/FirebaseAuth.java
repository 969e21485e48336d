/*
 * Stand-in for Firebase Authentication's FirebaseAuth: users kept in memory for this process.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<FirebaseUser> users = new ArrayList<>();
    /**
     * Lost when the process ends, unlike Firebase, which keeps the signed-in user on the device.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        return signIn(newUser());
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.account == null) return noAccount();
        FirebaseUser user = owner(credential);
        if (user == null) {
            user = newUser();
            user.providers.put(credential.provider, credential.account);
        }
        return signIn(user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        if (credential.account == null) return noAccount();
        if (user.providers.containsKey(credential.provider) || owner(credential) != null) {
            // Plain IllegalStateException here; Firebase raises a FirebaseAuthException subclass
            // instead.
            return Task.forException(new IllegalStateException("This credential is already linked to a user"));
        }
        user.providers.put(credential.provider, credential.account);
        return Task.forResult(new AuthResult(user));
    }

    private static Task<AuthResult> noAccount() {
        return Task.forException(new IllegalArgumentException("The credential holds no account"));
    }

    private FirebaseUser owner(AuthCredential credential) {
        for (FirebaseUser user : users) {
            if (credential.account.equals(user.providers.get(credential.provider))) return user;
        }
        return null;
    }

    private FirebaseUser newUser() {
        FirebaseUser user = new FirebaseUser();
        users.add(user);
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Task.forResult(new AuthResult(user));
    }
}
