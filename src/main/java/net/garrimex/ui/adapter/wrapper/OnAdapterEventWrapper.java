/*
 * Callback base with an empty method, so subclasses override only what they need.
 * onRetrySendingMessage is called each time a retried reply's status changes.
 */
package net.garrimex.ui.adapter.wrapper;

import net.garrimex.data.model.rpa.msg.base.Message;

public class OnAdapterEventWrapper {

    public void onRetrySendingMessage(int position, Message msg) {
    }
}
