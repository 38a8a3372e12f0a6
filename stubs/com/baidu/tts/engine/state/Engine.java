/*
 * Stand-in for the speech SDK's engine (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.engine.state;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.common.EngineParams;
import com.baidu.tts.constants.EngineType;
import com.baidu.tts.model.SpeechRequest;

/**
 * Takes each request and makes no sound: the synthesis service is not rebuilt here.
 */
public class Engine {
    private final EngineType type;
    private EngineParams params;

    public Engine(EngineType type) {
        this.type = type;
    }

    public void setParams(EngineParams params) {
        this.params = params;
    }

    public TtsError initialize() {
        return null;
    }

    public void synthesize(SpeechRequest request) {
        LoggerProxy.d("Engine", type + " " + params + ": " + request.getText());
    }

    public void release() {
        params = null;
    }
}
