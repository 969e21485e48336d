/*
 * Stand-in for Firebase Authentication's FirebaseAuth: users kept in memory for this process, since
 * no Firebase project is reached. A user keeps its uid and the accounts linked to it; a Google
 * credential signs in to the user that account is linked to, or to a new one.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<FirebaseUser> users = new ArrayList<>();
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
        String account = credential.account();
        if (account == null) {
            return Task.forException(new IllegalArgumentException("The credential holds no account"));
        }
        FirebaseUser user = owner(credential.getProvider(), account);
        if (user == null) {
            user = newUser();
            user.providers.put(credential.getProvider(), account);
        }
        return signIn(user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String account = credential.account();
        if (account == null) {
            return Task.forException(new IllegalArgumentException("The credential holds no account"));
        }
        if (user.providers.containsKey(credential.getProvider()) || owner(credential.getProvider(), account) != null) {
            return Task.forException(new IllegalStateException("This credential is already linked to a user"));
        }
        user.providers.put(credential.getProvider(), account);
        return Task.forResult(new AuthResult(user));
    }

    private FirebaseUser owner(String provider, String account) {
        for (FirebaseUser user : users) {
            if (account.equals(user.providers.get(provider))) return user;
        }
        return null;
    }

    private FirebaseUser newUser() {
        FirebaseUser user = new FirebaseUser(this);
        users.add(user);
        return user;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Task.forResult(new AuthResult(user));
    }
}
