/*
 * Stand-in for the speech SDK's callback handler (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.module.callback.handler;

import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.common.EngineParams;
import com.baidu.tts.model.TtsEvent;

public interface CallbackHandler {
    void setParams(EngineParams params);

    void setListener(TtsListener listener);

    void onEvent(TtsEvent event);
}
