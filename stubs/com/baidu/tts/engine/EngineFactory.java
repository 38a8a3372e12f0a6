/*
 * Stand-in for the speech SDK's engine factory (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.engine;

import com.baidu.tts.constants.EngineType;
import com.baidu.tts.engine.state.Engine;

public class EngineFactory {
    private static final EngineFactory instance = new EngineFactory();

    public static EngineFactory getInstance() {
        return instance;
    }

    public Engine createEngine(EngineType type) {
        return new Engine(type);
    }
}
