package com.briralin.base.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event posted on EventBus. Only subscribers whose receiver name equals receiverName handle it
 * (see BaseActivity/BaseFragment.onEventMainThread); action says what happened and map carries
 * the data.
 */
public class EventReceiver {

    private String receiverName;

    private int action;

    private Map<String, Object> map = new HashMap<>();

    public EventReceiver(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }
}
