/*
 * Stand-in for Firebase Authentication's FirebaseUser: a uid, linked providers and a refreshable id token.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseUser {
    final Map<String, String> providers = new LinkedHashMap<>();
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    private String idToken = UUID.randomUUID().toString();

    FirebaseUser() {
        providers.put("firebase", uid);
    }

    public String getUid() {
        return uid;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // A random UUID, not a JWT, and it never expires, so without forceRefresh the same token
        // comes back.
        if (forceRefresh) idToken = UUID.randomUUID().toString();
        return Task.forResult(new GetTokenResult(idToken));
    }

    public synchronized List<UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : providers.keySet()) data.add(new UserInfo(provider));
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    public Task<AuthResult> unlink(String provider) {
        synchronized (FirebaseAuth.getInstance()) {
            if (providers.remove(provider) == null) {
                return Task.forException(new IllegalStateException("No such provider: " + provider));
            }
        }
        return Task.forResult(new AuthResult(this));
    }
}
