package addsubtract.jiaoyin.com.addsubtract.tts;

import android.content.Context;
import android.os.Handler;

import com.baidu.tts.api.engine.TtsError;
import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.engine.state2.EngineContext;
import com.baidu.tts.model.SpeechRequest;

import java.util.Map;

/**
 * 说明:语音合成的入口，把 SpeechParams 交给 EngineContext 并初始化引擎
 */
public class SpeechManager {
    /**
     * what of the message sent to the handler; its obj is the TtsError, null on success.
     */
    public static final int INIT_RESULT = 0;

    private EngineContext engine = new EngineContext();

    public SpeechManager(Context context, SpeechParams params, Handler handler) {
        engine.setContext(context);
        engine.setTtsListener(params.getListener());
        engine.setTtsMode(params.getConfig());
        // Each key must name a ParamKey constant, or valueOf throws IllegalArgumentException.
        for (Map.Entry<String, String> param : params.getParams().entrySet()) {
            engine.setParam(ParamKey.valueOf(param.getKey()), param.getValue());
        }
        // The engine is initialized in the constructor, so its result is posted before the caller
        // holds this object.
        TtsError error = engine.initTts();
        // The result is handled later on the handler's thread, not inside this call.
        handler.obtainMessage(INIT_RESULT, error).sendToTarget();
    }

    /**
     * Returns 0 when the engine took the text, -1 when it is not initialized.
     */
    public int speak(String text) {
        // Before init or after release, the engine reports the request to the listener as an error
        // instead of speaking it.
        engine.handleRequest(new SpeechRequest(text));
        return engine.isReleasedState() ? 0 : -1;
    }

    public void release() {
        engine.release();
    }
}
