package com.limelight.xshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.unity3d.player.BridgeActivity;
import com.unity3d.player.BridgeTestBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class XShareTest extends BridgeTestBase {
    private final List<String> outcomes = new ArrayList<>();

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private XShare xShare() {
        XShare xShare = new XShare();
        xShare.SetShareListener(new IShareListener() {
            public void OnSuccess() { outcomes.add("success"); }
            public void OnCancel() { outcomes.add("cancel"); }
            public void OnError(String errMsg) { outcomes.add(errMsg); }
        });
        return xShare;
    }

    /** Answers the activity the share started, through the activity's own onActivityResult. */
    private void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void facebookResultsReachTheListenerThroughTheActivity() {
        XShare xShare = xShare();
        xShare.Init(activity);
        activity.SetLifeCycle(xShare);
        xShare.ShareToFacebook(png());
        answer(Activity.RESULT_OK, new Intent());
        xShare.ShareToFacebook(png());
        answer(Activity.RESULT_CANCELED, null);
        xShare.ShareToFacebook(png());
        answer(Activity.RESULT_OK, new Intent().putExtra("error_message", "rejected"));
        assertEquals("[success, cancel, com.facebook.FacebookException: rejected]", outcomes.toString());
    }

    @Test
    public void sharingBeforeInitIsAnError() {
        XShare xShare = xShare();
        xShare.Init(null); // the activity is static: other tests may have set one
        xShare.ShareToFacebook(png());
        assertEquals("[XShare not initialized.]", outcomes.toString());
    }

    @Test
    public void theGameSharesToFacebookOnce() {
        BridgeActivity.share(1, png(), "my score");
        answer(Activity.RESULT_OK, null);
        assertEquals("[ShareCallback[0, Shared.]]", callbacks.toString());
    }

    @Test
    public void otherPlatformsAndShareContentUseTheSystemSheet() throws Exception {
        byte[] image = png();
        BridgeActivity.share(0, image, "my score");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.ValbeTec.CodeRnB.fileprovider/shared/share.png", uri.toString());
        assertArrayEquals(image, Files.readAllBytes(new File(activity.getCacheDir(), "shared/share.png").toPath()));
        BridgeActivity.shareContent(image, "event-7");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[ShareCallback[0, Share sheet opened.], ShareCallback[0, event-7]]", callbacks.toString());
    }
}
