/*
 * Checks guest and Google sign-in, linking, token refresh and sign-out through BridgeActivity.
 * Google sign-in starts an activity for result. chooseGoogleAccount answers that request with an
 * account name or a cancel, and login wraps a whole sign-in and returns the LoginCallBack
 * arguments split out of the recorded string.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

import org.junit.Test;

public class SignInTest extends BridgeTestBase {
    // accounts outlive a test in the in-memory stand-in, so each test picks its own
    private final String player = UUID.randomUUID() + "@example.com";

    // Answers the Google sign-in intent as the account chooser does; null account means cancel.
    private void chooseGoogleAccount(String account) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The answer copies the request intent and adds the chosen account name.
        shadowOf(activity).receiveResult(request, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent(request).putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
        idle();
    }

    // Signs in and returns the LoginCallBack arguments: code, uid, token, message.
    private String[] login(int platform, String googleAccount) {
        // Cleared so that this sign-in's single answer sits at index 0 and the size check means
        // exactly one answer arrived.
        callbacks.clear();
        BridgeActivity.loginSdk(platform, "123-web.apps.googleusercontent.com");
        idle();
        // Only platform 1 waits on the account chooser; the other platforms answer directly.
        if (platform == 1) chooseGoogleAccount(googleAccount);
        assertEquals(1, callbacks.size());
        // Strips the name and the brackets, then splits on ", " with limit -1 so that empty
        // trailing fields survive. For example "LoginCallBack[0, u, t, ]" gives four entries.
        return callbacks.get(0).replaceAll("^LoginCallBack\\[|\\]$", "").split(", ", -1);
    }

    @Test
    public void guestLoginGivesAUidAndToken() {
        String[] answer = login(0, null);
        assertEquals("0", answer[0]);
        assertEquals(answer[1], activity.getUid());
        assertNotEquals("", answer[2]);
    }

    @Test
    public void googleLinksToAGuestSignsInThroughTheActivityResultAndUnlinks() {
        String uid = login(0, null)[1];
        callbacks.clear();
        BridgeActivity.link(1);
        chooseGoogleAccount(player);
        // Linking answers code 0 with an empty message.
        assertEquals("[OnLinkCallBack[0, ]]", callbacks.toString());
        assertTrue(BridgeActivity.isLink(1));
        assertTrue(BridgeActivity.IsLinkAnyPlatform());
        assertEquals(1, BridgeActivity.getLinkCountNum());
        BridgeActivity.signOut();
        // After sign-out, signing in with the linked Google account returns the guest's uid.
        assertEquals(uid, login(1, player)[1]);

        BridgeActivity.unlink(1);
        idle();
        // Index 1, because the answer to the sign-in above is at index 0.
        assertEquals("OnUnlinkCallBack[0, ]", callbacks.get(1));
        assertFalse(BridgeActivity.IsLinkAnyPlatform());
    }

    @Test
    public void refreshGivesANewToken() {
        String[] answer = login(0, null);
        callbacks.clear();
        BridgeActivity.refreshTokenFireBase();
        idle();
        // Refreshing keeps the same uid and gives a token that differs from the one given at
        // login.
        assertTrue(callbacks.get(0).startsWith("RefreshTokenCallback[0, " + answer[1] + ", "));
        assertFalse(callbacks.get(0).contains(answer[2]));
    }

    @Test
    public void signOutLeavesNoUid() {
        login(0, null);
        BridgeActivity.signOut();
        assertEquals("", activity.getUid());
    }

    @Test
    public void unknownPlatformAndCancelledGoogleSignInFail() {
        // Platform 7 is unknown, and a null account cancels the chooser; both answer code 1.
        assertEquals("1", login(7, null)[0]);
        assertEquals("1", login(1, null)[0]);
    }
}
