/*
 * Checks how sharing reaches the game. Platform 1 goes through Facebook, whose result comes back
 * through the activity; other platforms and shareContent open the system share sheet. Results
 * arrive as ShareCallback entries recorded by BridgeTestBase, with code 0 for success, 1 for error
 * and 2 for cancel. XShare is also driven directly to show that sharing before Init with an
 * activity reports an error to its IShareListener.
 */
package com.limelight.xshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.unity3d.player.BridgeActivity;
import com.unity3d.player.BridgeTestBase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XShareTest extends BridgeTestBase {

    /**
     * Builds a real 2x2 PNG, so the shared image bytes are valid image data rather than arbitrary
     * bytes.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // Shares as the game does; the Facebook app answers through the activity's onActivityResult.
    private void shareToFacebook(int resultCode, Intent data) {
        BridgeActivity.share(1, png(), "my score");
        // getNextStartedActivityForResult also takes that start off the queue, so each call
        // answers only the share it just started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void facebookResultsReachTheGameThroughTheActivity() {
        shareToFacebook(Activity.RESULT_OK, null);
        shareToFacebook(Activity.RESULT_CANCELED, null);
        // An OK result that carries an error_message extra counts as an error, reported as a
        // FacebookException with that message.
        shareToFacebook(Activity.RESULT_OK, new Intent().putExtra("error_message", "rejected"));
        assertEquals("[ShareCallback[0, Shared.], ShareCallback[2, Share cancelled.], "
                + "ShareCallback[1, com.facebook.FacebookException: rejected]]", callbacks.toString());
    }

    @Test
    public void sharingBeforeInitIsAnError() {
        final List<String> outcomes = new ArrayList<>();
        XShare xShare = new XShare();
        xShare.SetShareListener(new IShareListener() {
            public void OnSuccess() { outcomes.add("success"); }
            public void OnCancel() { outcomes.add("cancel"); }
            public void OnError(String errMsg) { outcomes.add(errMsg); }
        });
        xShare.Init(null); // the activity is static: other tests may have set one
        // With no activity given to Init, the share goes straight to OnError with the message
        // checked below.
        xShare.ShareToFacebook(new byte[0]);
        new FacebookShare().OnActivityResult(1, Activity.RESULT_OK, null); // no share started: ignored
        assertEquals("[XShare not initialized.]", outcomes.toString());
    }

    @Test
    public void otherPlatformsAndShareContentUseTheSystemSheet() {
        BridgeActivity.share(0, png(), "my score");
        // The system sheet is started as a chooser, so the send intent itself is the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        // The image is handed over as a content uri from the app's file provider, not as a file
        // path.
        assertEquals("content://com.ValbeTec.CodeRnB.fileprovider/shared/share.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        BridgeActivity.shareContent(png(), "event-7");
        // share reports that the sheet opened; shareContent answers code 0 with the string it was
        // given.
        assertEquals("[ShareCallback[0, Share sheet opened.], ShareCallback[0, event-7]]", callbacks.toString());
    }
}
