/*
 * Wraps Handler so each queued message reaches a MessageListener that is looked up through a weak
 * reference at delivery time, and drops the message once that listener has been collected.
 */
package com.bytedance.sdk.openadsdk.i;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that keeps only a weak reference to its listener, so a pending
 * message does not keep the listener alive.
 */
public class WeakHandler extends Handler {
    private final WeakReference<MessageListener> listenerRef;

    /**
     * Binds to the calling thread's Looper, so this constructor must run on a thread that has one.
     */
    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        final MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
