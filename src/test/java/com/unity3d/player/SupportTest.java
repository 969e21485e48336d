/*
 * Drives the GarriMex support screen end to end against a SupportBackend on port 18080, which is
 * started before each test and stopped after it. openNew creates a task on the backend. open asks
 * the bridge to show that task, builds SupportActivity from the intent it started, and waits until
 * the screen shows or a toast appears. The task JSON, which the backend changes as the screen
 * sends things, is read again after each action. Network work runs off the main thread, so checks
 * poll with waitFor instead of idling once.
 */
package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ValbeTec.CodeRnB.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.garrimex.init.GarriMexSupport;
import net.garrimex.ui.SupportActivity;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.utils.DateFormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import supportbackend.SupportBackend;

public class SupportTest extends BridgeTestBase {
    /**
     * Holds every opened screen so that teardown destroys them all, not only the last one.
     */
    private final List<ActivityController<SupportActivity>> opened = new ArrayList<>();
    private SupportBackend backend;
    private SupportActivity support;
    private JSONObject task;

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend(18080);
    }

    @After
    public void stopBackend() {
        for (ActivityController<SupportActivity> c : opened) c.pause().stop().destroy();
        // The language is static; resetting it keeps a language set by one test out of the next.
        GarriMexSupport.updateSDKLanguage(null);
        // Frees port 18080 for the next test's backend.
        backend.stop();
    }

    private void open(String taskCode) throws InterruptedException {
        BridgeActivity.supportShow(taskCode);
        // The bridge only starts an intent; the activity is built from that intent here, as
        // Android would launch it.
        ActivityController<SupportActivity> c = Robolectric.buildActivity(SupportActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        opened.add(c);
        support = c.get();
        // Loading is asynchronous: on success the root becomes visible, and on failure a toast is
        // shown.
        waitFor(() -> v(R.id.garrimex_rl_root).getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null);
    }

    private void openNew(String fields) throws Exception {
        task = backend.createTask(new JSONObject(fields));
        open(task.getString("taskCode"));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, idling the main looper and sleeping 10 ms between tries, so it
        // waits about 3 seconds before failing.
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private <T extends View> T v(int id) {
        return support.findViewById(id);
    }

    private JSONArray replies() {
        return task.optJSONArray("replies");
    }

    private View row(int position) {
        // Only rows the RecyclerView has laid out have a view holder; a row that is not laid out
        // gives null here.
        return ((RecyclerView) v(R.id.garrimex_rv_reply)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String rowText(int position) {
        // The text line of a message is the first child of the first child of the row's content
        // view.
        return text(((ViewGroup) ((ViewGroup) row(position).findViewById(R.id.garrimex_ll_content)).getChildAt(0)).getChildAt(0));
    }

    private int rowIcon(int id) {
        return row(0).findViewById(id).getVisibility();
    }

    private View bottom(int child) {
        // Which child of the bottom bar is which depends on the task's state, as the answer and
        // rating tests show.
        return ((ViewGroup) ((ViewGroup) v(R.id.garrimex_bottom_container)).getChildAt(0)).getChildAt(child);
    }

    private Dialog reply() {
        v(R.id.garrimex_btn_reply).performClick();
        // Idles so the work posted by the click runs before the newest dialog is taken.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsStepsRepliesContentAndTime() throws Exception {
        // Replies are listed in reverse order, so "Thanks" is row 0 and "We are on it" is row 1.
        openNew("{'content':'Game crashes\\nat level 3','status':1,'replies':[{'msgType':100,'content':'We are on it'},"
                + "{'msgType':200,'content':'Thanks'}]}");
        assertEquals("My task", support.getTitle());
        // Status 1 is the in-progress step; it shows 0 min because the task was just created.
        assertEquals("\u25CF In progress (0 min)", text(((ViewGroup) v(R.id.garrimex_step_view)).getChildAt(1)));
        assertEquals(View.VISIBLE, v(R.id.garrimex_btn_reply).getVisibility());
        assertEquals("Thanks", rowText(0));
        assertEquals("We are on it", rowText(1));
        assertEquals("at level 3", text(((ViewGroup) ((ViewGroup) v(R.id.garrimex_ll_task_content)).getChildAt(0)).getChildAt(1)));
        assertEquals(DateFormatUtil.dateFormat(task.getLong("createTime"), null), text(v(R.id.garrimex_tv_task_time)));
    }

    @Test
    public void repliesWithTextOnceForAFastDoubleTapAndSendsNoEmptyText() throws Exception {
        openNew("{}");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the other test's Reply tap
        Dialog dialog = reply();
        // A second tap 100 ms after the first opens no second dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        reply();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((EditText) dialog.findViewById(R.id.garrimex_et_input)).setText("Hello");
        dialog.findViewById(R.id.garrimex_btn_send).performClick();
        // The backend adds the sent reply to the task, so the wait ends once the reply list holds
        // it.
        waitFor(() -> replies().length() == 1);
        assertEquals("Hello", replies().getJSONObject(0).getString("content"));
        assertEquals("Hello", rowText(0));

        // After 600 ms the Reply tap is accepted again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog = reply();
        dialog.findViewById(R.id.garrimex_btn_send).performClick();
        // Sending with empty text closes the dialog and adds no row.
        assertFalse(dialog.isShowing());
        assertEquals(1, ((RecyclerView) v(R.id.garrimex_rv_reply)).getAdapter().getItemCount());
    }

    @Test
    public void repliesWithAFileWhoseFailedUploadIsRetried() throws Exception {
        openNew("{}");
        File log = new File(support.getFilesDir(), "log.txt");
        // The picked file starts out empty.
        log.createNewFile();
        reply().findViewById(R.id.garrimex_iv_attach).performClick();
        Intent picker = shadowOf(support).getNextStartedActivityForResult().intent;
        // Holds the backend's monitor while the file is picked, so the row can be checked in its
        // sending state.
        synchronized (backend) {
            shadowOf(support).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(log)));
            idle();
            assertEquals(View.VISIBLE, rowIcon(R.id.garrimex_iv_msg_sending));
        }
        waitFor(() -> rowIcon(R.id.garrimex_iv_msg_retry) == View.VISIBLE);
        // Retry uploads the copy in the cache directory. "crash log" is 9 bytes, which is the
        // fileSize checked below.
        Files.write(new File(support.getCacheDir(), "log.txt").toPath(), "crash log".getBytes());
        row(0).findViewById(R.id.garrimex_iv_msg_retry).performClick();
        waitFor(() -> replies().length() == 1 && rowIcon(R.id.garrimex_iv_msg_sending) == View.GONE);
        assertEquals(9, replies().getJSONObject(0).getInt("fileSize"));
    }

    @Test
    public void answersResolveYesAndNoThenOffersRating() throws Exception {
        for (boolean yes : new boolean[] {true, false}) {
            // Each pass uses a fresh task. Status 2 hides Reply, and children 1 and 2 of the
            // bottom bar answer yes and no.
            openNew("{'status':2}");
            assertEquals(View.GONE, v(R.id.garrimex_btn_reply).getVisibility());
            bottom(yes ? 1 : 2).performClick();
            waitFor(() -> task.has("resolved"));
            assertEquals(yes, task.getBoolean("resolved"));
            // Once the task is answered, the bottom bar offers a rating bar.
            assertEquals(RatingBar.class, bottom(1).getClass());
        }
    }

    @Test
    public void ratesTheService() throws Exception {
        // When the task is marked resolved, the rating is offered first. Child 2 picks a reason,
        // child 5 takes the comment and child 6 sends.
        openNew("{'status':2,'resolve':true}");
        ((RatingBar) bottom(1)).setRating(4);
        bottom(2).performClick();
        ((EditText) bottom(5)).setText("Great");
        bottom(6).performClick();
        idle();
        assertEquals(0, ((ViewGroup) v(R.id.garrimex_bottom_container)).getChildCount());
        // The rating appears in the chat as one star character per point, here four.
        assertEquals("\u2605\u2605\u2605\u2605", rowText(0));
        waitFor(() -> task.has("evaluation"));
        // The evaluation stores the score, the chosen reason and the comment.
        assertEquals("{\"score\":4,\"reasons\":\"Quick reply\",\"content\":\"Great\"}", task.getJSONObject("evaluation").toString());
    }

    @Test
    public void sendsOnlyTheLastFeedbackWithinHalfASecond() throws Exception {
        openNew("{'showFeedback':true,'goodFeedbackNum':3}");
        ViewGroup urging = v(R.id.garrimex_v_evaluate);
        assertEquals("Helpful (3)", text(urging.getChildAt(1)));
        // Both clicks fall within half a second, so only the second, unhelpful one is sent: the
        // good count stays 3 and the bad count becomes 1.
        urging.getChildAt(1).performClick();
        urging.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> task.optInt("badFeedbackNum") == 1);
        assertEquals(3, task.getInt("goodFeedbackNum"));
    }

    @Test
    public void fileRowOpensThePreviewAndItsDownloadIconTheBrowser() throws Exception {
        String url = "http://localhost:18080/files/1/guide.pdf";
        // msgType 105 shows as a file row.
        openNew("{'replies':[{'msgType':105,'content':'" + url + "','fileName':'guide.pdf'}]}");
        row(0).findViewById(R.id.garrimex_rl_file_container).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(support).getNextStartedActivity()).setup().get();
        // The preview screen shows the file name and url.
        assertEquals("guide.pdf\n" + url, text(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)));
        row(0).findViewById(R.id.garrimex_iv_download).performClick();
        Intent browser = shadowOf(support).getNextStartedActivity();
        // The download icon opens the url with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void aTaskTheBackendDoesNotKnowShowsAFailure() throws Exception {
        // An unknown code fails to load: a toast is shown and the root stays invisible.
        open("nope");
        assertEquals("This task could not be loaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, v(R.id.garrimex_rl_root).getVisibility());
    }

    @Test
    public void supportTakesTheLanguageSet() throws Exception {
        // Set before the screen opens, so its resources use that locale.
        BridgeActivity.supportSetLanguage("fr");
        openNew("{}");
        assertEquals("fr", support.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
