/*
 * Stand-in for the speech SDK's synthesis controller (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.core.synthesis;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.engine.state.Engine;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.TtsConfig;
import com.baidu.tts.model.TtsEvent;
import com.baidu.tts.module.callback.handler.CallbackHandler;

/**
 * Hands each request to the engine and reports its start and end through the callback handler;
 * the engine already holds its params from the config.
 */
public class SynthesisController {
    private final Engine engine;
    private final CallbackHandler callbackHandler;

    public SynthesisController(Engine engine, CallbackHandler callbackHandler, TtsConfig config) {
        this.engine = engine;
        this.callbackHandler = callbackHandler;
    }

    void setListener(TtsListener listener) {
        callbackHandler.setListener(listener);
    }

    TtsError initialize() {
        return engine.initialize();
    }

    void synthesize(SpeechRequest request) {
        callbackHandler.onEvent(TtsEvent.start(request));
        engine.synthesize(request);
        callbackHandler.onEvent(TtsEvent.end(request));
    }

    void release() {
        engine.release();
    }
}
