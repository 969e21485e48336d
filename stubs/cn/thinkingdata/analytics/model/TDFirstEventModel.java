/*
 * Stand-in for ThinkingData's TDFirstEventModel: an event counted once per check id.
 */
package cn.thinkingdata.analytics.model;

import org.json.JSONObject;

public class TDFirstEventModel {
    private final String eventName;
    private final JSONObject properties;
    private String firstCheckId;

    public TDFirstEventModel(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public String getFirstCheckId() {
        return firstCheckId;
    }
}
