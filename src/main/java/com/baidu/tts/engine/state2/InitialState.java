package com.baidu.tts.engine.state2;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.constants.TtsErrorCode;
import com.baidu.tts.model.SpeechRequest;

/**
 * State before initTts succeeds. Pause and requests are answered with TTS_UNINITIAL.
 */
public class InitialState extends EngineStateBase {

    public InitialState(EngineContext controller) {
        super(controller);
    }

    @Override
    public TtsError initTts() {

        TtsError engineException = controller.createEngine();

        if (engineException != null) {
            TtsErrorCode ttsError = engineException.getErrorCode();
            if (ttsError != null) {
                TtsErrorCode.ErrorType ttsErrorType = ttsError.getErrorType();
                // Any other error, or a null error code, leaves the engine here, so initTts can be
                // called again.
                if (TtsErrorCode.ErrorType.MIX_ERROR.equals(ttsErrorType)) {
                    // 混合模式错误时也切换到ReleasedState
                    setState(controller.getReleasedState());
                }
            }
        } else {
            // 初始化成功，切换到ReleasedState
            setState(controller.getReleasedState());
        }

        return engineException;
    }

    @Override
    public void pause() {
        // Throws IllegalStateException if no listener is set.
        controller.handleUninitialized();
    }

    @Override
    public void release() {
        // nothing
    }

    @Override
    public void handleRequest(SpeechRequest request) {
        controller.handleUninitialized();
    }

}
