/*
 * Stand-in for the speech SDK's error codes (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.constants;

public enum TtsErrorCode {
    TTS_UNINITIAL(ErrorType.ENGINE_ERROR, "the tts engine is not initialized");

    public enum ErrorType {
        ENGINE_ERROR, MIX_ERROR
    }

    private final ErrorType errorType;
    private final String description;

    TtsErrorCode(ErrorType errorType, String description) {
        this.errorType = errorType;
        this.description = description;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getDescription() {
        return description;
    }
}
