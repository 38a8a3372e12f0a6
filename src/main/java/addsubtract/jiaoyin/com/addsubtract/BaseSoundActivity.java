/*
 * Shared base for the app's screens. onCreate registers the screen with ActivityManager, reads the
 * two sound switches from the "music_config" preferences, and loads three short sounds into a
 * SoundPool; onDestroy undoes both steps. The play methods all go through playSound, which plays
 * only while the button-sound switch is on. The helpers give full-screen mode, bitmaps decoded
 * from resources, and a map of speech parameters keyed by ParamKey names, which SpeechManager
 * turns back into keys with valueOf.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.tts.SpeechManager;
import addsubtract.jiaoyin.com.addsubtract.util.ActivityManager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.TtsMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: full screen, backgrounds decoded from resources, the button sounds, the
 * sound switches saved by MusicpageActivity, and the speech engine the exercises read with.
 */
public class BaseSoundActivity extends AppCompatActivity {

    //背景音乐（读题）和按键音效开关，来自 music_config
    protected boolean backMusicEnabled = true;
    /**
     * playSound checks only this switch. Both switches are overwritten in onCreate, so the initial
     * true values only hold before that runs.
     */
    protected boolean buttonSoundEnabled = true;

    //语音合成：应用的凭据由开发者在语音平台申请，这里不填
    protected String appId = "";
    protected String appKey = "";
    protected String secretKey = "";
    protected TtsMode ttsMode = TtsMode.MIX;
    protected SpeechManager speechEngine;
    /**
     * The handler is bound to the main looper, so the init result that SpeechManager posts (what
     * INIT_RESULT, obj a TtsError or null) is handled on the UI thread.
     */
    protected Handler ttsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A null obj means the engine initialized, so it is logged as "ok"; otherwise the
            // error itself is logged.
            Log.i("BaseSoundActivity", "tts init: " + (msg.obj == null ? "ok" : msg.obj));
        }
    };

    /**
     * Created in onCreate and released in onDestroy; a released pool can no longer play, so the
     * play methods rely on running between those two calls.
     */
    private SoundPool soundPool;
    /**
     * These are the ids that SoundPool.load returns. Loading is asynchronous, so a play call made
     * before a sound has finished loading may stay silent.
     */
    private int winSound, loseSound, downSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets ActivityManager.exit finish this screen. The matching remove in
        // onDestroy keeps destroyed screens out of the list.
        ActivityManager.getInstance().addActivity(this);
        // When nothing has been saved yet, both switches default to true, so sound is on at first
        // launch.
        SharedPreferences sp = getSharedPreferences("music_config", MODE_PRIVATE);
        backMusicEnabled = sp.getBoolean("isBackMusic", true);
        buttonSoundEnabled = sp.getBoolean("isButtonMusic", true);

        // At most 3 sounds play at once, on the music stream; the last argument is the sample-rate
        // quality, 0 for the default.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        winSound = soundPool.load(this, R.raw.right, 1);
        loseSound = soundPool.load(this, R.raw.wrong, 1);
        downSound = soundPool.load(this, R.raw.click, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        soundPool.release();
    }

    /**
     * 全屏：隐藏状态栏和导航栏
     */
    public void setImmersive(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar, and the UI flags also hide the navigation bar.
        // IMMERSIVE_STICKY lets a swipe show the bars only briefly before they hide again. The
        // target is a parameter, so any activity can be passed.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Decodes a drawable resource into a bitmap of its own.
     */
    public BitmapDrawable loadDrawable(int resId) throws IOException {
        // openRawResource gives the resource file's bytes undecoded, and decodeStream builds the
        // bitmap from them. The finally block closes the stream even when decoding throws.
        InputStream is = getResources().openRawResource(resId);
        try {
            return new BitmapDrawable(getResources(), BitmapFactory.decodeStream(is));
        } finally {
            is.close();
        }
    }

    public void playWinSound() {
        playSound(winSound);
    }

    public void playLoseSound() {
        playSound(loseSound);
    }

    public void playDownSound() {
        playSound(downSound);
    }

    private void playSound(int soundId) {
        if (buttonSoundEnabled) {
            // Arguments are left and right volume 1, priority 0, loop 0 (play once) and rate 1
            // (normal speed).
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    /**
     * 播音参数：发音人、音量、语速、音调
     */
    protected Map<String, String> buildSpeechParams() {
        // The keys are enum constant names because SpeechManager maps them back with
        // ParamKey.valueOf; a key that is not such a name would throw there. Each call returns a
        // new map.
        Map<String, String> params = new HashMap<>();
        params.put(ParamKey.SPEAKER.name(), "0");
        params.put(ParamKey.VOLUME.name(), "9");
        params.put(ParamKey.SPEED.name(), "5");
        params.put(ParamKey.PITCH.name(), "5");
        return params;
    }
}
