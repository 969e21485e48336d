/*
 * Player text reply; the type is fixed at 200, which isAgentMessage treats as a player message.
 */
package net.garrimex.data.model.rpa.msg;

import net.garrimex.data.model.rpa.msg.base.Message;

public class UserMessage extends Message {

    public UserMessage(String content) {
        super(200, content);
    }
}
