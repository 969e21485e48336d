/*
 * Declares the callbacks through which native results reach their handler: login and token refresh
 * with user id and ID token, store review, ad and purchase revenue, rewarded-ad play and display,
 * purchase results, ping output, sharing, and account link or unlink, most of them carrying an int
 * result code and a message.
 */
package com.unity3d.player;

public interface BridgeActivityInterface
{
    void LoginCallBack(int code,String userId,String idToken,String message);


    void RefreshTokenCallback(int code,String userId,String idToken,String message);

    void onReviewCallBack(int code,String msg);
    void AdPaidCallBack(String currency, double micros);
    void PayPaidCallBack(String productId, double micros,String currency);

    void PlayRewardAdCallback(int code,String message);

    void showAdCallback();

    void OnPayCallback(int code,String productId,String result,String orderId);

    void PingCallback(String host, String output);

    void ShareCallback(int code,String msg);
    void OnLinkCallBack(int code,String message);

    void OnUnlinkCallBack(int code,String message);
}
