/*
 * Stand-in for the speech SDK's modes (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.constants;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
