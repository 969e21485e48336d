package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SignInTest extends BridgeTestBase {
    private static final String CLIENT = "123-web.apps.googleusercontent.com";
    // accounts outlive a test in the in-memory stand-in, so each test picks its own
    private final String player = UUID.randomUUID() + "@example.com";

    @Before
    public void nobodySignedIn() {
        BridgeActivity.signOut();
    }

    // Answers the Google sign-in intent as the account chooser does; null account means cancel.
    private void chooseGoogleAccount(String account) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent(request).putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        shadowOf(activity).receiveResult(request, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : data);
        idle();
    }

    // Signs in and returns the LoginCallBack arguments: code, uid, token, message.
    private String[] login(int platform, String googleAccount) {
        callbacks.clear();
        BridgeActivity.loginSdk(platform, CLIENT);
        idle();
        if (platform == 1) chooseGoogleAccount(googleAccount);
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0), callbacks.get(0).startsWith("LoginCallBack["));
        return callbacks.get(0).replaceAll("^LoginCallBack\\[|\\]$", "").split(", ", -1);
    }

    private String loggedUid() {
        ShadowLog.clear();
        BridgeActivity.logEventFireBase("check", "");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.get(logs.size() - 1).msg.replaceAll(".*userid=([^,}]*).*", "$1");
    }

    @Test
    public void guestLoginGivesTheUidThatEventsCarry() {
        String[] answer = login(0, null);
        assertEquals("0", answer[0]);
        assertNotEquals("", answer[2]);
        assertEquals(answer[1], loggedUid());
        assertEquals(0, BridgeActivity.getLinkCountNum());
    }

    @Test
    public void aGoogleAccountSignsInToTheSameUserEachTime() {
        String[] first = login(1, player);
        assertEquals("0", first[0]);
        assertTrue(BridgeActivity.isLink(1));
        BridgeActivity.signOut();
        assertEquals(first[1], login(1, player)[1]);
        assertNotEquals(first[1], login(1, "other" + player)[1]);
    }

    @Test
    public void googleLinksToAGuestAndUnlinks() {
        String uid = login(0, null)[1];
        assertFalse(BridgeActivity.IsLinkAnyPlatform());
        callbacks.clear();
        BridgeActivity.link(1);
        chooseGoogleAccount(player);
        assertEquals("[OnLinkCallBack[0, ]]", callbacks.toString());
        assertTrue(BridgeActivity.isLink(1));
        assertTrue(BridgeActivity.IsLinkAnyPlatform());
        assertEquals(1, BridgeActivity.getLinkCountNum());
        assertEquals(uid, loggedUid());

        BridgeActivity.signOut();
        assertEquals(uid, login(1, player)[1]);
        BridgeActivity.unlink(1);
        BridgeActivity.unlink(1);
        idle();
        assertEquals("OnUnlinkCallBack[0, ]", callbacks.get(1));
        assertTrue(callbacks.get(2), callbacks.get(2).startsWith("OnUnlinkCallBack[1, "));
        assertFalse(BridgeActivity.isLink(1));
        assertEquals(0, BridgeActivity.getLinkCountNum());
    }

    @Test
    public void aGoogleAccountOfAnotherUserDoesNotLink() {
        login(1, player);
        login(0, null);
        callbacks.clear();
        BridgeActivity.link(1);
        chooseGoogleAccount(player);
        assertTrue(callbacks.toString(), callbacks.get(0).startsWith("OnLinkCallBack[1, "));
        assertEquals(0, BridgeActivity.getLinkCountNum());
    }

    @Test
    public void refreshGivesANewToken() {
        String[] answer = login(0, null);
        callbacks.clear();
        BridgeActivity.refreshTokenFireBase();
        idle();
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).startsWith("RefreshTokenCallback[0, " + answer[1] + ", "));
        assertFalse(callbacks.get(0).contains(answer[2]));
    }

    @Test
    public void signOutLeavesNoUid() {
        login(0, null);
        BridgeActivity.signOut();
        assertEquals("", loggedUid());
    }

    @Test
    public void unknownPlatformAndCancelledGoogleSignInFail() {
        assertEquals("1", login(7, null)[0]);
        String[] cancelled = login(1, null);
        assertEquals("1", cancelled[0]);
        assertEquals("", cancelled[1]);
    }
}
