/*
 * State before a successful initialization. initTts builds the engine, pause and handleRequest
 * report TTS_UNINITIAL through the context, and release does nothing.
 */
package com.baidu.tts.engine.state2;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.constants.TtsErrorCode;
import com.baidu.tts.model.SpeechRequest;

public class InitialState extends EngineStateBase {

    public InitialState(EngineContext controller) {
        super(controller);
    }

    @Override
    public TtsError initTts() {

        TtsError error = controller.createEngine();

        // Success moves to ReleasedState, and so does an error whose type is MIX_ERROR. Any other
        // error, or one without an error code, leaves the context here so initTts can be called
        // again.
        if (error != null) {
            TtsErrorCode errorCode = error.getErrorCode();
            if (errorCode != null) {
                TtsErrorCode.ErrorType errorType = errorCode.getErrorType();
                if (TtsErrorCode.ErrorType.MIX_ERROR.equals(errorType)) {
                    // 混合模式错误时也切换到ReleasedState
                    setState(controller.getReleasedState());
                }
            }
        } else {
            // 初始化成功，切换到ReleasedState
            setState(controller.getReleasedState());
        }

        return error;
    }

    @Override
    public void pause() {
        controller.handleUninitialized();
    }

    @Override
    public void release() {
        // nothing
    }

    @Override
    public void handleRequest(SpeechRequest request) {
        // The request is not kept; it is answered with an uninitialized error event, or an
        // IllegalStateException when no listener is set.
        controller.handleUninitialized();
    }

}
