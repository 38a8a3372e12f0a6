/*
 * State entered after initTts succeeds or fails with a mix-mode error. Pause and requests go
 * straight to the synthesizer, and a repeated initTts returns null without rebuilding anything.
 */
package com.baidu.tts.engine.state2;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.model.SpeechRequest;

public class ReleasedState extends EngineStateBase {

    public ReleasedState(EngineContext controller) {
        super(controller);
    }

    @Override
    public TtsError initTts() {
        return null;
    }

    @Override
    public void pause() {
        controller.pauseEngine();
    }

    @Override
    public void release() {
        controller.releaseEngine();
        // After teardown the context returns to InitialState, so the next initTts creates a fresh
        // synthesizer.
        setState(controller.getInitialState());
    }

    @Override
    public void handleRequest(SpeechRequest request) {
        controller.sendRequest(request);
    }

}
