/*
 * Stand-in for the speech SDK's error (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.api.engine;

import com.baidu.tts.constants.TtsErrorCode;

public class TtsError {
    private final TtsErrorCode errorCode;

    public TtsError(TtsErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public TtsErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorCode.getDescription();
    }
}
