/*
 * Stand-in for the speech SDK's engine manager (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.manager.engine;

import android.content.Context;

import com.baidu.tts.api.engine.TtsError;

public class EngineManager {
    private static final EngineManager instance = new EngineManager();
    private Context context;

    public static EngineManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Nothing is loaded: the stand-in engine needs no model files.
     */
    public TtsError initTts() {
        return null;
    }

    public void release() {
        context = null;
    }
}
