package addsubtract.jiaoyin.com.addsubtract.listener;

import android.util.Log;

import com.baidu.tts.api.listener.TtsListener;
import com.baidu.tts.model.TtsEvent;

/**
 * Logs every event that the speech engine reports: a question's start and end, and errors.
 */
public class SpeechListener implements TtsListener {
    private static final String TAG = "SpeechListener";

    @Override
    public void onEvent(TtsEvent event) {
        // Tests match this text, for example "END " followed by the question that was read.
        Log.i(TAG, event.toString());
    }
}
