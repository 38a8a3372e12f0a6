/*
 * Stand-in for the speech SDK's engine interface (no registry serves the SDK): a plain engine that makes no
 * sound, written from what the first commit's com.baidu.tts files call.
 */
package com.baidu.tts.api.engine;

import android.content.Context;

import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.TtsMode;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.player.Player;

public interface TtsEngine {
    TtsError initTts();

    void pause();

    void release();

    void setTtsListener(TtsListener listener);

    void setContext(Context context);

    void setTtsMode(TtsMode mode);

    Player getPlayer(TtsMode mode);

    int setParam(ParamKey key, String value);

    void handleRequest(SpeechRequest request);
}
