/*
 * Native side of the game's engine bridge: it signs players in with Firebase Auth (anonymously or
 * with a Google account), links and unlinks Google, runs Play Billing purchases, rewarded ads, the
 * in-app review, sharing and a support screen. Each public method starts asynchronous work and
 * answers later through a BridgeActivity callback. Some state lives between calls: linkPending
 * carries the sign-in purpose from startGoogleSignIn to onActivityResult, serverClientID from
 * sdkLogin is reused by linkSdk, and productDetails is filled by queryProductDetails and read by
 * handlePurchase. onCreate must run first, because it builds billingClient.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.thinkingdata.analytics.TDAnalytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.limelight.xshare.IShareListener;
import com.limelight.xshare.XShare;

import net.garrimex.init.GarriMexSupport;

/**
 * The game's activity. BridgeActivity reaches the running one through getInstance and forwards the
 * engine's requests to it; results go back through BridgeActivity's static callbacks, code 0 for
 * success and 1 for failure.
 */
public class UnityPlayerActivity extends Activity {
    private static final String TAG = "UnityPlayerActivity";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at the activity being
     * destroyed. A newer activity created before the old one is destroyed therefore keeps its
     * reference.
     */
    private static UnityPlayerActivity instance;
    /**
     * Stays "" until the messaging token task succeeds, and stays "" if the task fails.
     */
    private String fcmToken = "";
    private static final int PLATFORM_GUEST = 0;
    private static final int PLATFORM_GOOGLE = 1;
    /**
     * Marks the Google sign-in result so onActivityResult can tell it apart from other results.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    /**
     * Stored by sdkLogin and read by startGoogleSignIn. linkSdk uses whatever the last sdkLogin
     * stored.
     */
    private String serverClientID;
    // whether the Google account that comes back is to be linked rather than signed in with
    private boolean linkPending;
    /**
     * Null until initAd runs. showRewardAd and getAdIsReady check for that.
     */
    private RewardedAdManager rewardedAdManager;
    private BillingClient billingClient;
    /**
     * Keyed by product id and filled only when a details query returns. A purchase's price is
     * reported only for ids found here, so a purchase restored by queryPurchases before any query
     * in this process gets no PayPaidCallBack.
     */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();
    /**
     * The last product passed to queryProductDetails. Failed purchase updates carry no purchases,
     * so this id labels their OnPayCallback.
     */
    private String payingProductId = "";
    /**
     * One instance is reused for every share. share replaces its listener each time.
     */
    private final XShare xShare = new XShare();

    public static UnityPlayerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so BridgeActivity can reach the activity as soon as creation
        // starts.
        instance = this;
        TDAnalytics.init(this);
        // Builds billingClient here, because every billing method dereferences it.
        startBilling();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    fcmToken = task.getResult();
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
        // Only the Google sign-in result is handled. Every other request code is ignored.
        if (requestCode != RC_GOOGLE_SIGN_IN) {
            return;
        }
        // Copied now because a later startGoogleSignIn could change linkPending before this
        // asynchronous task completes.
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
                // The Google ID token becomes a Firebase credential. No access token is passed.
                AuthCredential credential = GoogleAuthProvider.getCredential(task.getResult().getIdToken(), null);
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Sign-in goes through signedIn and answers by loginCallback. Linking needs a
                // current Firebase user and answers only by OnLinkCallBack.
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

    public String getFcmtoken() {
        return fcmToken;
    }

    // ---- sign-in ----

    // 0 guest, 1 Google (the account comes back in onActivityResult)
    public void sdkLogin(int platform, String serverClientID) {
        // Stored before the Google flow starts, because startGoogleSignIn reads it.
        this.serverClientID = serverClientID;
        if (platform == PLATFORM_GUEST) {
            FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(signedIn());
        } else if (platform == PLATFORM_GOOGLE) {
            startGoogleSignIn(false);
        } else {
            BridgeActivity.loginCallback(1, "", "", "unknown platform " + platform);
        }
    }

    /**
     * Only Google can be linked, and only onto a signed-in user. The outcome arrives through
     * onActivityResult.
     */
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

    /**
     * Reads the user's provider data synchronously. It is true only for platform 1 when the
     * "google.com" provider is present.
     */
    public boolean isLinkSdk(int platform) {
        return platform == PLATFORM_GOOGLE && linkedProviders().contains(GoogleAuthProvider.PROVIDER_ID);
    }

    public boolean isLinkAnySdk() {
        return !linkedProviders().isEmpty();
    }

    /**
     * Counts providers other than "firebase". For example, a user with Firebase and Google entries
     * gives 1.
     */
    public int getLinkNum() {
        return linkedProviders().size();
    }

    /**
     * Ends both the Firebase session and the Google client session. No callback is made.
     */
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    /**
     * Returns "" when no one is signed in.
     */
    public String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? "" : user.getUid();
    }

    public void refreshToken() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            BridgeActivity.RefreshTokenCallback(1, "", "");
        } else {
            // Passing true forces a fresh ID token, and the answer goes to RefreshTokenCallback.
            sendIdToken(user, true);
        }
    }

    private void startGoogleSignIn(boolean link) {
        // Asks Google for an ID token for serverClientID. onActivityResult turns that token into
        // the Firebase credential.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientID)
                .build();
        // Set before the picker launches, so the result is routed to link or to sign-in.
        linkPending = link;
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    /**
     * One listener shape is shared by guest and Google sign-in. On success it fetches an ID token
     * without forcing a refresh.
     */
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
                // On failure the token is "", but the uid is still sent.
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
                // For example, providers ["firebase", "google.com"] give ["google.com"].
                if (!"firebase".equals(info.getProviderId())) providers.add(info.getProviderId());
            }
        }
        return providers;
    }

    private static String message(Task<?> task) {
        // Gives "" on success. On failure it gives the exception's message, or the text "null"
        // when that message is null, because of String.valueOf.
        return task.isSuccessful() ? "" : String.valueOf(task.getException().getMessage());
    }

    // ---- ads, purchases, review, sharing ----

    public void initAd(String[] data) {
        // Only the first element is used. A second call replaces the manager.
        rewardedAdManager = new RewardedAdManager(this, data[0]);
    }

    public boolean getAdIsReady(String type) {
        return rewardedAdManager != null && rewardedAdManager.isAdLoaded();
    }

    public void showRewardAd(String placementName) {
        if (rewardedAdManager == null) {
            BridgeActivity.playRewardAdCallback(1, "Ads are not initialized.");
            return;
        }
        rewardedAdManager.showRewardedAd();
    }

    private void startBilling() {
        // Receives every purchase update. On OK, each purchase is consumed and reported. Otherwise
        // the code is 2 for a user cancel and 1 for any other response.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else {
                    int code = billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED ? 2 : 1;
                    BridgeActivity.OnPayCallback(code, payingProductId, billingResult.getDebugMessage(), "");
                }
            }
        }).enablePendingPurchases().build();
        // The setup and disconnect results are only logged. No callback reaches the engine.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d(TAG, "Billing setup finished: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected");
            }
        });
    }

    /**
     * Consumed, then reported; PayPaidCallBack (price in micros) once the product has been queried.
     */
    private void handlePurchase(final Purchase purchase) {
        // Only the first product id of the purchase is used for the reports and the price lookup.
        final String productId = purchase.getProducts().get(0);
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // The purchase is consumed before success is reported, so the same product can be bought
        // again. Success carries the purchase token.
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    BridgeActivity.OnPayCallback(1, productId, billingResult.getDebugMessage(), purchase.getOrderId());
                    return;
                }
                BridgeActivity.OnPayCallback(0, productId, purchaseToken, purchase.getOrderId());
                ProductDetails details = productDetails.get(productId);
                if (details != null) {
                    ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                    // The price is in micros. For example, 1990000 with "USD" means 1.99 USD.
                    BridgeActivity.PayPaidCallBack(productId, offer.getPriceAmountMicros(), offer.getPriceCurrencyCode());
                }
            }
        });
    }

    public void queryProductDetails(final String productId, String type) {
        // Set before the query, so a failed or cancelled flow reports this id.
        payingProductId = productId;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(type).build()))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                // An empty result means the id or type matched nothing. The engine gets code 1 and
                // the flow never opens.
                if (list.isEmpty()) {
                    BridgeActivity.OnPayCallback(1, productId, "Unknown product. " + billingResult.getDebugMessage(), "");
                    return;
                }
                // The details are cached before the flow opens, so handlePurchase can report the
                // price. The result comes through the listener built in startBilling.
                productDetails.put(productId, list.get(0));
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(list.get(0)).build()))
                        .build();
                billingClient.launchBillingFlow(UnityPlayerActivity.this, flowParams);
            }
        });
    }

    public void queryPurchases() {
        // Covers one-time products only. Each owned purchase goes through handlePurchase, so
        // unconsumed ones are consumed and reported as successes.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        });
    }

    public void requestInAppReview() {
        final ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (!task.isSuccessful()) {
                    // The message is the exception's string form, which includes its class name.
                    BridgeActivity.onReviewCallBack(1, String.valueOf(task.getException()));
                    return;
                }
                manager.launchReviewFlow(UnityPlayerActivity.this, task.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> flow) {
                        // Code 0 means the review flow finished. The review API does not tell
                        // whether a review was actually left.
                        BridgeActivity.onReviewCallBack(flow.isSuccessful() ? 0 : 1, "Review flow finished.");
                    }
                });
            }
        });
    }

    /**
     * Platform 1 is Facebook, through XShare (activity results reach it as the lifecycle); others
     * the system share sheet.
     */
    public void share(int platform, byte[] datas, String content) {
        if (platform == 1) {
            xShare.Init(this);
            xShare.SetShareListener(new IShareListener() {
                @Override
                public void OnSuccess() {
                    BridgeActivity.ShareCallback(0, "Shared.");
                }

                @Override
                public void OnCancel() {
                    BridgeActivity.ShareCallback(2, "Share cancelled.");
                }

                @Override
                public void OnError(String errMsg) {
                    BridgeActivity.ShareCallback(1, errMsg);
                }
            });
            // The lifecycle is wired to XShare only when this activity is a LimelightActivity.
            if (this instanceof LimelightActivity) {
                ((LimelightActivity) this).SetLifeCycle(xShare);
            }
            xShare.ShareToFacebook(datas);
        } else if (openShareSheet(datas, content)) {
            BridgeActivity.ShareCallback(0, "Share sheet opened.");
        } else {
            BridgeActivity.ShareCallback(1, "Share failed.");
        }
    }

    public void shareContentIntent(String eventID, byte[] data) {
        // eventID is returned as the callback's message. No text is attached.
        BridgeActivity.ShareCallback(openShareSheet(data, null) ? 0 : 1, eventID);
    }

    private boolean openShareSheet(byte[] image, String text) {
        // The same cache file is overwritten by every share.
        File dir = new File(getCacheDir(), "shared");
        File file = new File(dir, "share.png");
        // The result of mkdirs is not checked. If the folder is missing, the write throws and the
        // method returns false.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        } catch (IOException e) {
            Log.e(TAG, "Cannot write the shared image", e);
            return false;
        }
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        startActivity(Intent.createChooser(intent, null));
        return true;
    }

    // ---- support ----

    public void showAi(String data) {
        // Hands the data string straight to GarriMexSupport, with this activity as its context.
        GarriMexSupport.show(this, data);
    }

    public void setAiLanguage(String language) {
        GarriMexSupport.updateSDKLanguage(language);
    }
}
