/*
 * Stand-in for the speech SDK's default callback handler (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.module.callback.handler;

import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.common.EngineParams;
import com.baidu.tts.model.TtsEvent;

/**
 * Passes each event to the listener on the calling thread.
 */
public class DefaultCallbackHandler implements CallbackHandler {
    private EngineParams params;
    private TtsListener listener;

    @Override
    public void setParams(EngineParams params) {
        this.params = params;
    }

    @Override
    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(TtsEvent event) {
        LoggerProxy.d("DefaultCallbackHandler", event + " " + params);
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
