/*
 * Base for the engine states: implements the TtsEngine calls that behave the same in every state
 * by delegating to the shared EngineContext, leaving initTts, pause, release and handleRequest to
 * subclasses. State objects keep no data of their own; everything they read or change lives in the
 * context.
 */
package com.baidu.tts.engine.state2;

import android.content.Context;

import com.baidu.tts.api.engine.TtsEngine;
import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.TtsMode;
import com.baidu.tts.model.TtsConfig;
import com.baidu.tts.player.Player;

public abstract class EngineStateBase implements TtsEngine {

    /**
     * The context that owns this state; every delegated call and every state change goes through
     * it.
     */
    protected EngineContext controller;

    public EngineStateBase(EngineContext controller) {
        this.controller = controller;
    }

    @Override
    public void setTtsListener(TtsListener listener) {
        controller.setListener(listener);
    }

    public TtsListener getListener() {
        return controller.getCurrentListener();
    }

    @Override
    public void setContext(Context context) {
        controller.initContext(context);
    }

    @Override
    public void setTtsMode(TtsMode mode) {
        controller.setMode(mode);
    }

    public TtsMode getMode() {
        return controller.getCurrentMode();
    }

    @Override
    public Player getPlayer(TtsMode mode) {
        return controller.createPlayer(mode);
    }

    @Override
    public int setParam(ParamKey key, String value) {
        return controller.setParameter(key, value);
    }

    public TtsConfig getConfig() {
        return controller.getCurrentConfig();
    }

    /**
     * Public wrapper over the context's package-private setter, so subclasses can switch the
     * context to another state object.
     */
    public void setState(EngineStateBase state) {
        controller.setState(state);
    }

}
