/*
 * Callbacks the task widgets fire when the player sends a reply, rates the service, answers
 * whether the task was resolved, or says whether an urge helped.
 */
package net.garrimex.ui.task;

import net.garrimex.data.model.rpa.msg.base.Message;

public interface ITaskEventListener {
    void onUserReply(Message msg);

    void onEvaluated(int score, String reasons, String content);

    void onResolutionSelected(boolean isResolved);

    void onUrged(boolean isHelpful, int surveyUrgeId);
}
