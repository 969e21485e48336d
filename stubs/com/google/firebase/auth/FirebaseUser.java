/*
 * Stand-in for Firebase Authentication's FirebaseUser: a uid, the providers linked to it (always
 * "firebase" first, as the real provider data lists) and an id token that a forced refresh replaces.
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
    private final FirebaseAuth auth;
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    private String idToken = UUID.randomUUID().toString();

    FirebaseUser(FirebaseAuth auth) {
        this.auth = auth;
        providers.put("firebase", uid);
    }

    public String getUid() {
        return uid;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (forceRefresh) idToken = UUID.randomUUID().toString();
        return Task.forResult(new GetTokenResult(idToken));
    }

    public synchronized List<UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        for (String provider : providers.keySet()) data.add(new UserInfo(provider));
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    public Task<AuthResult> unlink(String provider) {
        synchronized (auth) {
            if ("firebase".equals(provider) || providers.remove(provider) == null) {
                return Task.forException(new IllegalStateException("No such provider: " + provider));
            }
        }
        return Task.forResult(new AuthResult(this));
    }
}
