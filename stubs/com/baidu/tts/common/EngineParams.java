/*
 * Stand-in for the speech SDK's engine parameters (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.common;

import com.baidu.tts.constants.ParamKey;

import java.util.EnumMap;

public class EngineParams extends EnumMap<ParamKey, String> implements SerializableCopyable {
    public EngineParams() {
        super(ParamKey.class);
    }
}
