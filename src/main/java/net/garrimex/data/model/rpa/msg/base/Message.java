/*
 * Holds one reply's type, send status, creation time and content. Subclasses override
 * getReplyFormat to pick a row layout. The status and content are changed in place on the same
 * object the list holds, as the file retry action does.
 */
package net.garrimex.data.model.rpa.msg.base;

import net.garrimex.data.model.rpa.msg.UserMessage;

/**
 * A reply. Types: 100 agent text, 105 agent file, 200 player text, 204 player file. Status: 1
 * sent, 2 sending, 3 failed.
 */
public class Message {
    private int msgType;
    /**
     * New replies count as sent until something sets another status.
     */
    private int msgStatus = 1;
    /**
     * Stamped when the object is built, not when the reply reaches the backend.
     */
    private long timestamp = System.currentTimeMillis();
    private String content;

    public Message(int msgType, String content) {
        this.msgType = msgType;
        this.content = content;
    }

    public static UserMessage getUserTextMsg(String content) {
        return new UserMessage(content);
    }

    public boolean isAgentMessage() {
        // Any type below 200 counts as from the agent, so 100 and 105 are agent replies and 200
        // and 204 are player replies.
        return msgType < 200;
    }

    /**
     * Plain replies use format 1; FileMessage overrides this and returns 2.
     */
    public int getReplyFormat() {
        return 1;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
