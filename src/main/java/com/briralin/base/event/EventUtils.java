package com.briralin.base.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送事件
 */
public class EventUtils {

    /**
     * Posts an event with no data to the screens registered under receiverName.
     */
    public static void postEvent(String receiverName, int action) {
        EventReceiver receiver = new EventReceiver(receiverName);
        receiver.setAction(action);
        postEvent(receiver);
    }

    public static void postEvent(EventReceiver receiver) {
        EventBus.getDefault().post(receiver);
    }
}
