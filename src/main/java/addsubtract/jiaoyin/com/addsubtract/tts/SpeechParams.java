/*
 * Bundles everything the speech engine is given: app credentials, engine mode, a map of speaking
 * parameters and a listener for callbacks. All values are set once in the public constructor and
 * afterwards only read through getters, since no setters exist.
 */
package addsubtract.jiaoyin.com.addsubtract.tts;

import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.constants.TtsMode;

import java.util.Map;

/**
 * 说明:语音参数，即传递给百度语音引擎的数据结构
 */
public class SpeechParams {

    /**
     * The application's credentials on the speech platform.
     */
    private String appId;        // 应用ID
    private String appKey;       // 应用Key
    private String secretKey;    // 密钥
    private TtsMode config;        // 播音引擎设置
    /**
     * The caller's map object itself is stored, so later changes to it show through getParams.
     */
    private Map<String, String> params;  // 播音策略发参数
    private TtsListener listener;      // 播音监听器

    /**
     * Being private, this constructor allows no empty instance from outside the class.
     */
    private SpeechParams() {

    }

    public SpeechParams(String appId, String appKey, String secretKey, TtsMode config,
                        Map<String, String> params, TtsListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.secretKey = secretKey;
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

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public TtsMode getConfig() {
        return config;
    }
}
