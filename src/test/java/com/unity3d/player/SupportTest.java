package com.unity3d.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ValbeTec.CodeRnB.R;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import supportbackend.SupportBackend;

public class SupportTest extends BridgeTestBase {
    private final List<ActivityController<SupportActivity>> opened = new ArrayList<>();
    private SupportBackend backend;
    private SupportActivity support;
    private String code;

    @Before
    public void startBackend() throws Exception {
        backend = new SupportBackend(18080);
        backend.start();
        BridgeActivity.GarrimexLogin("player1", "Hero", "s1", 500);
    }

    @After
    public void stopBackend() {
        for (ActivityController<SupportActivity> c : opened) c.pause().stop().destroy();
        GarriMexSupport.updateSDKLanguage(null);
        backend.stop();
    }

    private void open(String taskCode) {
        code = taskCode;
        BridgeActivity.supportShow(taskCode);
        ActivityController<SupportActivity> c = Robolectric.buildActivity(SupportActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        opened.add(c);
        support = c.get();
        waitFor(() -> v(R.id.garrimex_rl_root).getVisibility() == View.VISIBLE || ShadowToast.getLatestToast() != null);
    }

    private void openNew(String fields) throws Exception {
        open(backend.createTask(new JSONObject(fields)).getString("taskCode"));
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        return (T) support.findViewById(id);
    }

    private JSONObject task() {
        return backend.getTask(code);
    }

    private JSONArray replies() {
        return task().optJSONArray("replies");
    }

    private View row(int position) {
        return ((RecyclerView) v(R.id.garrimex_rv_reply)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        ViewGroup lines = (ViewGroup) ((ViewGroup) row(position).findViewById(R.id.garrimex_ll_content)).getChildAt(0);
        return ((TextView) lines.getChildAt(0)).getText().toString();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View bottom(int child) {
        return ((ViewGroup) ((ViewGroup) v(R.id.garrimex_bottom_container)).getChildAt(0)).getChildAt(child);
    }

    private Dialog reply() {
        v(R.id.garrimex_btn_reply).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void pick(Dialog dialog, File file) {
        dialog.findViewById(R.id.garrimex_iv_attach).performClick();
        ShadowActivity.IntentForResult request = shadowOf(support).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(support).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static void write(File file, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
    }

    @Test
    public void showsStepsRepliesContentAndTime() throws Exception {
        openNew("{'content':'Game crashes\\nat level 3','status':1,'replies':[{'msgType':100,'content':'We are on it','timestamp':1000},"
                + "{'msgType':200,'content':'Thanks','timestamp':2000}]}");
        assertEquals("My task", support.getTitle());
        ViewGroup steps = v(R.id.garrimex_step_view);
        assertEquals(3, steps.getChildCount());
        assertEquals("\u25CF In progress (0 min)", ((TextView) steps.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, v(R.id.garrimex_btn_reply).getVisibility());
        assertEquals("Thanks", rowText(0));
        assertEquals("We are on it", rowText(1));
        assertTrue(row(0).getY() > row(1).getY());
        ViewGroup content = (ViewGroup) ((ViewGroup) v(R.id.garrimex_ll_task_content)).getChildAt(0);
        assertEquals("at level 3", ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals(DateFormatUtil.dateFormat(task().getLong("createTime"), null), text(support.getWindow().getDecorView(), R.id.garrimex_tv_task_time));
    }

    @Test
    public void repliesWithTextOnceForAFastDoubleTapAndSendsNoEmptyText() throws Exception {
        openNew("{}");
        Dialog dialog = reply();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        v(R.id.garrimex_btn_reply).performClick();
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((EditText) dialog.findViewById(R.id.garrimex_et_input)).setText("Hello");
        dialog.findViewById(R.id.garrimex_btn_send).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> replies().length() == 1);
        assertEquals("Hello", replies().getJSONObject(0).getString("content"));
        assertEquals(200, replies().getJSONObject(0).getInt("msgType"));
        assertEquals("Hello", rowText(0));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog = reply();
        dialog.findViewById(R.id.garrimex_btn_send).performClick();
        assertFalse(dialog.isShowing());
        idle();
        assertEquals(1, ((RecyclerView) v(R.id.garrimex_rv_reply)).getAdapter().getItemCount());
    }

    @Test
    public void repliesWithAFileAndRetriesAFailedUpload() throws Exception {
        openNew("{}");
        File log = new File(support.getFilesDir(), "log.txt");
        write(log, "crash log");
        synchronized (backend) {
            pick(reply(), log);
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.garrimex_iv_msg_sending).getVisibility());
        }
        waitFor(() -> replies().length() == 1);
        waitFor(() -> row(0).findViewById(R.id.garrimex_iv_msg_sending).getVisibility() == View.GONE);
        JSONObject sent = replies().getJSONObject(0);
        assertEquals(204, sent.getInt("msgType"));
        assertEquals("log.txt", sent.getString("fileName"));
        assertEquals(9, sent.getInt("fileSize"));

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        File empty = new File(support.getFilesDir(), "empty.txt");
        write(empty, "");
        pick(reply(), empty);
        waitFor(() -> row(0).findViewById(R.id.garrimex_iv_msg_retry).getVisibility() == View.VISIBLE);
        assertEquals("empty.txt", text(row(0), R.id.garrimex_tv_file_name));
        write(new File(support.getCacheDir(), "empty.txt"), "now filled");
        synchronized (backend) {
            row(0).findViewById(R.id.garrimex_iv_msg_retry).performClick();
            idle();
            assertEquals(View.VISIBLE, row(0).findViewById(R.id.garrimex_iv_msg_sending).getVisibility());
        }
        waitFor(() -> replies().length() == 2);
        assertEquals(10, replies().getJSONObject(1).getInt("fileSize"));
        assertEquals(2, ((RecyclerView) v(R.id.garrimex_rv_reply)).getAdapter().getItemCount());
    }

    @Test
    public void answersResolveYesAndNoThenOffersRating() throws Exception {
        for (boolean yes : new boolean[] {true, false}) {
            openNew("{'status':2}");
            assertEquals(View.GONE, v(R.id.garrimex_btn_reply).getVisibility());
            bottom(yes ? 1 : 2).performClick();
            waitFor(() -> task().has("resolved"));
            assertEquals(yes, task().getBoolean("resolved"));
            assertTrue(bottom(1) instanceof RatingBar);
        }
    }

    @Test
    public void ratesTheService() throws Exception {
        openNew("{'status':2,'resolve':true}");
        ((RatingBar) bottom(1)).setRating(4);
        ((CheckBox) bottom(2)).setChecked(true);
        ((EditText) bottom(5)).setText("Great");
        bottom(6).performClick();
        idle();
        assertEquals(0, ((ViewGroup) v(R.id.garrimex_bottom_container)).getChildCount());
        assertEquals("\u2605\u2605\u2605\u2605", rowText(0));
        waitFor(() -> task().has("evaluation"));
        JSONObject evaluation = task().getJSONObject("evaluation");
        assertEquals(4, evaluation.getInt("score"));
        assertEquals("Quick reply", evaluation.getString("reasons"));
        assertEquals("Great", evaluation.getString("content"));
    }

    @Test
    public void sendsOnlyTheLastFeedbackWithinHalfASecond() throws Exception {
        openNew("{'showFeedback':true,'goodFeedbackNum':3}");
        ViewGroup urging = v(R.id.garrimex_v_evaluate);
        assertEquals(View.VISIBLE, urging.getVisibility());
        assertEquals("Helpful (3)", ((TextView) urging.getChildAt(1)).getText().toString());
        urging.getChildAt(1).performClick();
        urging.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> task().optInt("badFeedbackNum") == 1);
        assertEquals(3, task().getInt("goodFeedbackNum"));
    }

    @Test
    public void fileRowOpensThePreviewAndItsDownloadIconTheBrowser() throws Exception {
        String url = "http://localhost:18080/files/1/guide.pdf";
        openNew("{'replies':[{'msgType':105,'content':'" + url + "','fileName':'guide.pdf','fileSize':2048,'timestamp':1}]}");
        assertEquals("2.0 KB", text(row(0), R.id.garrimex_tv_file_size));
        row(0).findViewById(R.id.garrimex_rl_file_container).performClick();
        Intent preview = shadowOf(support).getNextStartedActivity();
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        TextView shown = (TextView) ((ViewGroup) previewActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("guide.pdf\n" + url, shown.getText().toString());
        row(0).findViewById(R.id.garrimex_iv_download).performClick();
        Intent browser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    @Test
    public void aTaskTheBackendDoesNotKnowShowsAFailure() {
        open("nope");
        assertEquals("This task could not be loaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, v(R.id.garrimex_rl_root).getVisibility());
    }

    @Test
    public void supportTakesTheLanguageSet() throws Exception {
        BridgeActivity.supportSetLanguage("fr");
        openNew("{}");
        assertEquals("fr", support.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
