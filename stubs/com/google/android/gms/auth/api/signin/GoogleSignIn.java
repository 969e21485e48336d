/*
 * Stand-in for Google Sign-In's GoogleSignIn: the account chooser answers the sign-in intent with the
 * account's name under AccountManager.KEY_ACCOUNT_NAME; no name means the user cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Null data or no name fails with a plain Exception, where the real SDK gives an
        // ApiException.
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (account == null) {
            return Task.forException(new Exception("12501: sign-in cancelled"));
        }
        return Task.forResult(new GoogleSignInAccount(account, data.getStringExtra(EXTRA_SERVER_CLIENT_ID)));
    }
}
