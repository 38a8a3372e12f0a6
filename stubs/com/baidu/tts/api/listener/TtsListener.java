/*
 * Stand-in for the speech SDK's listener (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.api.listener;

import com.baidu.tts.model.TtsEvent;

public interface TtsListener {
    void onEvent(TtsEvent event);
}
