/*
 * Stand-in for the speech SDK's error factory (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.manager.error;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.constants.TtsErrorCode;

public class TtsErrorFactory {
    private static final TtsErrorFactory instance = new TtsErrorFactory();

    public static TtsErrorFactory getInstance() {
        return instance;
    }

    public TtsError createError(TtsErrorCode code) {
        return new TtsError(code);
    }
}
