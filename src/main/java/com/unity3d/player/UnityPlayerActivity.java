package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import cn.thinkingdata.analytics.TDAnalytics;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;

import net.garrimex.init.GarriMexSupport;

/**
 * The game's activity. BridgeActivity reaches the running one through getInstance and forwards the
 * engine's requests to it; results go back through BridgeActivity's static callbacks, code 0 for
 * success and 1 for failure.
 */
public class UnityPlayerActivity extends Activity {
    private static final String TAG = "UnityPlayerActivity";
    private static UnityPlayerActivity instance;
    private String fcmToken = "";
    private static final int PLATFORM_GUEST = 0;
    private static final int PLATFORM_GOOGLE = 1;
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private String serverClientID;
    // whether the Google account that comes back is to be linked rather than signed in with
    private boolean linkPending;

    /**
     * The running activity, or null before onCreate and after onDestroy.
     */
    public static UnityPlayerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        TDAnalytics.init(this);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult();
                } else {
                    Log.e(TAG, "FCM token unavailable", task.getException());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            return;
        }
        final boolean link = linkPending;
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "Google sign-in failed", task.getException());
                    if (link) {
                        BridgeActivity.OnLinkCallBack(1, message(task));
                    } else {
                        BridgeActivity.loginCallback(1, "", "", message(task));
                    }
                    return;
                }
                AuthCredential credential = GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null);
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                if (!link) {
                    FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(signedIn());
                } else if (user == null) {
                    BridgeActivity.OnLinkCallBack(1, "not signed in");
                } else {
                    user.linkWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            BridgeActivity.OnLinkCallBack(task.isSuccessful() ? 0 : 1, message(task));
                        }
                    });
                }
            }
        });
    }

    /**
     * The token Firebase Messaging gave, "" until it has answered.
     */
    public String getFcmtoken() {
        return fcmToken;
    }

    // ---- sign-in (issue 4) ----

    /**
     * Platform 0 signs in as a guest, 1 with Google (the account comes back in onActivityResult);
     * the answer is loginCallback(code, uid, idToken, message).
     */
    public void sdkLogin(int platform, String serverClientID) {
        this.serverClientID = serverClientID;
        if (platform == PLATFORM_GUEST) {
            FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(signedIn());
        } else if (platform == PLATFORM_GOOGLE) {
            startGoogleSignIn(false);
        } else {
            BridgeActivity.loginCallback(1, "", "", "unknown platform " + platform);
        }
    }

    public void linkSdk(int platform) {
        if (platform == PLATFORM_GOOGLE && FirebaseAuth.getInstance().getCurrentUser() != null) {
            startGoogleSignIn(true);
        } else {
            BridgeActivity.OnLinkCallBack(1, "cannot link platform " + platform);
        }
    }

    public void unlinkSdk(int platform) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (platform != PLATFORM_GOOGLE || user == null) {
            BridgeActivity.OnUnlinkCallBack(1, "cannot unlink platform " + platform);
            return;
        }
        user.unlink(GoogleAuthProvider.PROVIDER_ID).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                BridgeActivity.OnUnlinkCallBack(task.isSuccessful() ? 0 : 1, message(task));
            }
        });
    }

    public boolean isLinkSdk(int platform) {
        return platform == PLATFORM_GOOGLE && linkedProviders().contains(GoogleAuthProvider.PROVIDER_ID);
    }

    public boolean isLinkAnySdk() {
        return !linkedProviders().isEmpty();
    }

    public int getLinkNum() {
        return linkedProviders().size();
    }

    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    public String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? "" : user.getUid();
    }

    /**
     * Forces a new id token, answered through RefreshTokenCallback(code, uid, idToken).
     */
    public void refreshToken() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            BridgeActivity.RefreshTokenCallback(1, "", "");
        } else {
            sendIdToken(user, true);
        }
    }

    private void startGoogleSignIn(boolean link) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientID)
                .build();
        linkPending = link;
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    private OnCompleteListener<AuthResult> signedIn() {
        return new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    sendIdToken(task.getResult().getUser(), false);
                } else {
                    Log.e(TAG, "Firebase sign-in failed", task.getException());
                    BridgeActivity.loginCallback(1, "", "", message(task));
                }
            }
        };
    }

    // Answers a sign-in through loginCallback, a refresh through RefreshTokenCallback.
    private void sendIdToken(final FirebaseUser user, final boolean refresh) {
        user.getIdToken(refresh).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                int code = task.isSuccessful() ? 0 : 1;
                String token = task.isSuccessful() ? task.getResult().getToken() : "";
                if (refresh) {
                    BridgeActivity.RefreshTokenCallback(code, user.getUid(), token);
                } else {
                    BridgeActivity.loginCallback(code, user.getUid(), token, message(task));
                }
            }
        });
    }

    // The current user's providers other than "firebase", which every user has.
    private static List<String> linkedProviders() {
        List<String> providers = new ArrayList<>();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            for (UserInfo info : user.getProviderData()) {
                if (!"firebase".equals(info.getProviderId())) providers.add(info.getProviderId());
            }
        }
        return providers;
    }

    private static String message(Task<?> task) {
        return task.isSuccessful() ? "" : String.valueOf(task.getException().getMessage());
    }

    // ---- ads, purchases, review, sharing (issue 5) ----

    public void initAd(String[] data) {
    }

    public boolean getAdIsReady(String type) {
        return false;
    }

    public void showRewardAd(String placementName) {
    }

    public void queryProductDetails(String productId, String type) {
    }

    public void queryPurchases() {
    }

    public void requestInAppReview() {
    }

    public void share(int platform, byte[] datas, String content) {
    }

    public void shareContentIntent(String eventID, byte[] data) {
    }

    // ---- support ----

    public void showAi(String data) {
        GarriMexSupport.show(this, data);
    }

    public void setAiLanguage(String language) {
        GarriMexSupport.updateSDKLanguage(language);
    }
}
