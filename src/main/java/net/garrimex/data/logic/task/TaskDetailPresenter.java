/*
 * Presenter for TaskDetailFragment. It fetches one task, turns its replies into message objects,
 * and posts the user's reply, rating, resolution and feedback as JSON. Reads report back through
 * the fragment. Posts pass no callback, so their outcome never returns here. BaseFragment builds
 * it reflectively with the fragment as its only argument.
 */
package net.garrimex.data.logic.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.garrimex.data.model.rpa.msg.UserMessage;
import net.garrimex.data.model.rpa.msg.base.FileMessage;
import net.garrimex.data.model.rpa.msg.base.Message;
import net.garrimex.data.model.task.TaskDetailEntity;
import net.garrimex.ui.task.detail.TaskDetailFragment;
import net.garrimex.utils.BackendClient;
import net.garrimex.utils.ResResolver;

public class TaskDetailPresenter {
    private final TaskDetailFragment view;

    public TaskDetailPresenter(TaskDetailFragment view) {
        this.view = view;
    }

    public void requestTaskContent(String taskCode) {
        view.showLoading(true);
        BackendClient.call("GET", "tasks/" + taskCode, null, new BackendClient.Callback() {
            @Override
            public void onResult(JSONObject task) {
                // The fragment's view may be gone by the time the response arrives. In that case
                // nothing is touched.
                if (view.getView() == null) return;
                if (task == null) {
                    view.showFailure(ResResolver.getString("garrimex_task_not_found"));
                    return;
                }
                List<Message> replies = new ArrayList<>();
                JSONArray array = task.optJSONArray("replies");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject r = array.optJSONObject(i);
                    int type = r.optInt("msgType");
                    Message msg;
                    // Types 105 and 204 also carry a file name and size. Every other type becomes
                    // a plain Message.
                    if (type == 105 || type == 204) {
                        FileMessage file = new FileMessage(type, r.optString("content"));
                        file.setFileInfo(r.optString("fileName"), r.optLong("fileSize"));
                        msg = file;
                    } else {
                        msg = new Message(type, r.optString("content"));
                    }
                    msg.setTimestamp(r.optLong("timestamp"));
                    replies.add(msg);
                }
                // Loading is switched off only on success, just before the content is shown.
                view.showLoading(false);
                view.refreshTaskContent(new TaskDetailEntity(task), replies);
            }
        });
    }

    /**
     * For example, score 3 with "Good" gives "★★★\nGood". An empty content gives "★★★", and score
     * 0 gives no stars.
     */
    public UserMessage buildEvaluationMessage(int score, String content, long timeMillis) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < score; i++) stars.append('\u2605');
        UserMessage msg = new UserMessage(content.isEmpty() ? stars.toString() : stars + "\n" + content);
        msg.setTimestamp(timeMillis);
        return msg;
    }

    public void onUserEvaluate(String taskCode, int score, String reasons, String content) {
        post(taskCode + "/evaluation", "score", score, "reasons", reasons, "content", content);
    }

    public void onUserResolve(String taskCode, boolean resolved) {
        post(taskCode + "/resolve", "resolved", resolved);
    }

    public void onUserFeedback(String taskCode, boolean isHelpful, int surveyUrgeId) {
        post(taskCode + "/feedback", "helpful", isHelpful, "surveyUrgeId", surveyUrgeId);
    }

    public void onUserReply(String taskCode, String content, int replyFormat) {
        post(taskCode + "/replies", "content", content, "replyFormat", replyFormat);
    }

    private void post(String path, Object... keyValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        // Keys sit at even positions and values at odd ones. The LinkedHashMap keeps argument
        // order in the JSON.
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        // For example, onUserFeedback("T1", true, 7) sends POST tasks/T1/feedback with
        // {"helpful":true,"surveyUrgeId":7} as UTF-8.
        BackendClient.call("POST", "tasks/" + path, new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8), null);
    }
}
