/*
 * Holds one TTS engine's mode, configuration, listener and synthesizer, and forwards the TtsEngine
 * calls to whichever state object is current. The InitialState and ReleasedState objects call back
 * into the package-private operators below and switch the current state through setState. The
 * context starts in InitialState. There, initTts builds the synthesizer, and a success moves the
 * context to ReleasedState. In ReleasedState, pause and requests reach the synthesizer, and
 * release tears everything down and returns to InitialState. Listener, mode and parameters are
 * handled by the shared base-class code in both states, so they can be set before or after
 * initialization.
 */
package com.baidu.tts.engine.state2;

import android.content.Context;

import com.baidu.tts.api.engine.TtsEngine;
import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.common.EngineParams;
import com.baidu.tts.constants.EngineType;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.TtsErrorCode;
import com.baidu.tts.constants.TtsMode;
import com.baidu.tts.core.synthesis.SynthesisController;
import com.baidu.tts.core.synthesis.Synthesizer;
import com.baidu.tts.manager.engine.EngineManager;
import com.baidu.tts.manager.error.TtsErrorFactory;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.TtsConfig;
import com.baidu.tts.model.TtsEvent;
import com.baidu.tts.module.callback.handler.CallbackHandler;
import com.baidu.tts.module.callback.handler.DefaultCallbackHandler;
import com.baidu.tts.engine.EngineFactory;
import com.baidu.tts.engine.state.Engine;
import com.baidu.tts.player.Player;
import com.baidu.tts.player.PlayerFactory;

public class EngineContext implements TtsEngine {

    // The key point for logic.
    // state maybe accessed by multi threads, use volatile to synchronized to main memory
    private volatile EngineStateBase state;

    // save the current params applied
    private TtsConfig config = new TtsConfig();
    // engine container and controller
    private Synthesizer synthesizer;
    // save current listener, but can be null
    private TtsListener listener;
    // save current mode
    private TtsMode mode;

    // all states
    private InitialState initialState;
    /**
     * Both state objects are created once per context and reused on every transition;
     * isReleasedState relies on this by comparing identity.
     */
    private ReleasedState releasedState;

    // construct
    public EngineContext() {
        initialState = new InitialState(this);
        releasedState = new ReleasedState(this);
        // Starting in InitialState means pause and handleRequest only report TTS_UNINITIAL until
        // initTts has built a synthesizer.
        state = initialState;
    }

    @Override
    public TtsError initTts() {
        return state.initTts();
    }

    @Override
    public void pause() {
        state.pause();
    }

    @Override
    public void release() {
        state.release();
    }

    @Override
    public void setTtsListener(TtsListener listener) {
        state.setTtsListener(listener);
    }

    public TtsListener getListener() {
        return state.getListener();
    }

    @Override
    public void setContext(Context context) {
        state.setContext(context);
    }

    @Override
    public void setTtsMode(TtsMode mode) {
        state.setTtsMode(mode);
    }

    public TtsMode getMode() {
        return state.getMode();
    }

    @Override
    public Player getPlayer(TtsMode mode) {
        return state.getPlayer(mode);
    }

    @Override
    public int setParam(ParamKey key, String value) {
        return state.setParam(key, value);
    }

    @Override
    public void handleRequest(SpeechRequest request) {
        state.handleRequest(request);
    }

    public TtsConfig getConfig() {
        return state.getConfig();
    }

    /**
     * Package-private; states reach it through EngineStateBase.setState, and the volatile field
     * makes the new state visible to other threads.
     */
    void setState(EngineStateBase state) {
        this.state = state;
    }

    public InitialState getInitialState() {
        return initialState;
    }

    public ReleasedState getReleasedState() {
        return releasedState;
    }

    //-------------------------------------------- real internal operators ----------------------------------------//

    /**
     * 创建synthesizer
     */
    TtsError createEngine() {
        // default mode and config
        if (this.mode == null) {
            // Without an explicit setTtsMode call, initialization builds an online engine.
            this.mode = TtsMode.ONLINE;
        }
        if (this.config == null) {
            this.config = new TtsConfig();
        }

        // An error here is returned at once. Otherwise the result of initTts comes from engine
        // creation or from synthesizer.initialize.
        TtsError ttsError = EngineManager.getInstance().initTts();
        if (ttsError != null) {
            return ttsError;
        }

        Engine engine = null;
        EngineParams engineParams = null;
        // The mode picks both the engine type and the matching parameter set from config, e.g. MIX
        // yields EngineType.MIX with config.getMixParams().
        switch (this.mode) {
        case ONLINE:
            engine = EngineFactory.getInstance().createEngine(EngineType.ONLINE);
            engineParams = config.getOnlineParams();
            break;
        case OFFLINE:
            engine = EngineFactory.getInstance().createEngine(EngineType.OFFLINE);
            engineParams = config.getOfflineParams();
            break;
        case MIX:
            engine = EngineFactory.getInstance().createEngine(EngineType.MIX);
            engineParams = config.getMixParams();
            break;
        default:
            break;
        }

        // A null engine from the factory, or a mode that matched no case, is reported as
        // TTS_UNINITIAL without creating a synthesizer.
        if (engine == null || engineParams == null) {
            ttsError = TtsErrorFactory.getInstance().createError(TtsErrorCode.TTS_UNINITIAL);
        } else {
            engine.setParams(engineParams);

            // callback connector
            CallbackHandler callbackContainer = new DefaultCallbackHandler();
            callbackContainer.setParams(config.getCallbackParams());

            // Each call builds a new Synthesizer and controller, and the controller is given this
            // context's config object.
            synthesizer = new Synthesizer();
            SynthesisController controller =
                    new SynthesisController(engine, callbackContainer, config);
            synthesizer.setController(controller);

            // A listener registered before initialization is handed over here; later changes reach
            // the synthesizer through setListener.
            if (listener != null) {
                synthesizer.setListener(listener);
            }

            ttsError = synthesizer.initialize();
        }

        return ttsError;
    }

    /**
     * 暂停
     */
    void pauseEngine() {
        // Relies on synthesizer having been created by createEngine.
        synthesizer.pause();
    }

    /**
     * 真正释放Engine
     */
    void releaseEngine() {
        // The synthesizer is released before the shared PlayerFactory and EngineManager instances.
        // Listener and mode are kept, so a later initTts reuses them.
        synthesizer.release();
        PlayerFactory.getInstance().release();
        EngineManager.getInstance().release();

        // reset config when released.
        this.config = new TtsConfig();
    }

    /**
     * 设置Listener，synthesizer已创建时同时设置给synthesizer
     * 
     * @param listener
     */
    void setListener(TtsListener listener) {
        // Because null is ignored, a listener can be replaced but never cleared through this
        // method.
        if (listener == null || listener == this.listener) {
            // ignore if listener is null, or repeatable
            return;
        }

        this.listener = listener;
        if (this.synthesizer != null) {
            this.synthesizer.setListener(this.listener);
        }
    }

    TtsListener getCurrentListener() {
        return this.listener;
    }

    void initContext(Context context) {
        EngineManager.getInstance().setContext(context);
    }

    void setMode(TtsMode mode) {
        this.mode = mode;
    }

    TtsMode getCurrentMode() {
        return this.mode;
    }

    Player createPlayer(TtsMode mode) {
        // Players are built from the current config, so parameters set before this call apply to
        // them.
        return PlayerFactory.getInstance().createPlayer(mode, config);
    }

    int setParameter(ParamKey key, String value) {
        // Returns 0 when there is no config; otherwise returns whatever TtsConfig.setParam
        // reports.
        int result = 0;
        if (config != null) {
            result = config.setParam(key, value);
        }
        return result;
    }

    void sendRequest(SpeechRequest request) {
        // Relies on synthesizer having been created by createEngine.
        synthesizer.handleRequest(request);
    }

    TtsConfig getCurrentConfig() {
        return config;
    }

    // --------------------------------------------------------------shared method ------------------------------

    public int handleUninitialized() {
        // With no listener, the uninitialized condition surfaces as an IllegalStateException. With
        // a listener, it is delivered as a TTS_UNINITIAL error event and -1 is returned.
        if (listener == null) {
            throw new IllegalStateException(TtsErrorCode.TTS_UNINITIAL.getDescription());
        }

        notifyError(TtsErrorFactory.getInstance().createError(TtsErrorCode.TTS_UNINITIAL));

        return -1;
    }

    public void notifyError(TtsError error) {
        dispatchEvent(TtsEvent.fromError(error));
    }

    public void dispatchEvent(TtsEvent event) {
        // Events raised while no listener is set are dropped.
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    public boolean isReleasedState() {
        return releasedState == state;
    }
}
