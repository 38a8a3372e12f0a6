/*
 * Stand-in for the speech SDK's config (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.model;

import com.baidu.tts.common.EngineParams;
import com.baidu.tts.constants.ParamKey;

/**
 * Keeps the params that setParam sets; every mode and the callbacks read the same ones.
 */
public class TtsConfig {
    private final EngineParams params = new EngineParams();

    public int setParam(ParamKey key, String value) {
        params.put(key, value);
        return 0;
    }

    public EngineParams getOnlineParams() {
        return params;
    }

    public EngineParams getOfflineParams() {
        return params;
    }

    public EngineParams getMixParams() {
        return params;
    }

    public EngineParams getCallbackParams() {
        return params;
    }
}
