package addsubtract.jiaoyin.com.addsubtract.tts;

import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.constants.TtsMode;

import java.util.Map;

/**
 * 说明:语音参数，即传递给百度语音引擎的数据结构
 */
public class SpeechParams {

    /**
     * Identifies one synthesis request so listener callbacks can be matched to it.
     */
    private String utteranceId;  // 每次合成的标识
    private String text;         // 合成文本
    private String voiceName;    // 音标
    /**
     * Engine settings and listener use the engine's own types, held as given.
     */
    private TtsMode config;        // 播音引擎设置
    private Map<String, String> params;  // 播音策略发参数
    private TtsListener listener;      // 播音监听器

    /**
     * Blocks an empty instance; every field is set only by the full constructor.
     */
    private SpeechParams() {

    }

    /**
     * No field is checked or copied, so null or a shared map passes through unchanged.
     */
    public SpeechParams(String utteranceId, String text, String voiceName, TtsMode config,
                        Map<String, String> params, TtsListener listener) {
        this.utteranceId = utteranceId;
        this.text = text;
        this.voiceName = voiceName;
        this.config = config;
        this.params = params;
        this.listener = listener;
    }

    public TtsListener getListener() {
        return listener;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public String getText() {
        return text;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public TtsMode getConfig() {
        return config;
    }
}
