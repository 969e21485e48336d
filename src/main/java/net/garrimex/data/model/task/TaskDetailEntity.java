/*
 * Wraps the backend's task JSON and reads each field on demand with the opt getters. A missing
 * scalar key therefore gives an empty string, 0 or false instead of throwing. The step list and
 * the finished flag are rebuilt from the JSON on every call and are never cached, so they always
 * match the wrapped object.
 */
package net.garrimex.data.model.task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A task as the backend sends it. status: index of the current step in statusList. resolve: the
 * player has answered whether it was resolved.
 */
public class TaskDetailEntity {
    private final JSONObject json;

    public TaskDetailEntity(JSONObject json) {
        this.json = json;
    }

    public String getStayTime() {
        return json.optString("stayTime");
    }

    public List<String> getStatusList() {
        List<String> list = new ArrayList<>();
        JSONArray array = json.optJSONArray("statusList");
        // The list keeps backend order, because status is read as an index into it.
        for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        return list;
    }

    public int getStatus() {
        return json.optInt("status");
    }

    public boolean isShowFeedback() {
        return json.optBoolean("showFeedback");
    }

    public boolean isViolationSla() {
        return json.optBoolean("violationSla");
    }

    public int getBadFeedbackNum() {
        return json.optInt("badFeedbackNum");
    }

    public int getGoodFeedbackNum() {
        return json.optInt("goodFeedbackNum");
    }

    public long getCreateTime() {
        return json.optLong("createTime");
    }

    public String getContent() {
        return json.optString("content");
    }

    public boolean isTaskFinished() {
        // Reaching the last step counts as finished. With three steps, status 2 gives 2 >= 2,
        // which is true, and any status past the end is also finished. With an empty list the
        // bound is -1, so every status of 0 or more counts as finished.
        return getStatus() >= getStatusList().size() - 1;
    }

    public boolean isResolve() {
        return json.optBoolean("resolve");
    }

    public boolean isEvaluate() {
        return json.optBoolean("evaluate");
    }
}
