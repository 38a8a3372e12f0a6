/*
 * Stand-in for the speech SDK's engine types (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.constants;

public enum EngineType {
    ONLINE, OFFLINE, MIX
}
