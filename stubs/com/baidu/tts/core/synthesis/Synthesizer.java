/*
 * Stand-in for the speech SDK's synthesizer (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.core.synthesis;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.model.SpeechRequest;

public class Synthesizer {
    private SynthesisController controller;

    public void setController(SynthesisController controller) {
        this.controller = controller;
    }

    public void setListener(TtsListener listener) {
        controller.setListener(listener);
    }

    public TtsError initialize() {
        return controller.initialize();
    }

    public void handleRequest(SpeechRequest request) {
        controller.synthesize(request);
    }

    /**
     * Each request is done when handleRequest returns, so there is nothing to pause.
     */
    public void pause() {
    }

    public void release() {
        controller.release();
    }
}
