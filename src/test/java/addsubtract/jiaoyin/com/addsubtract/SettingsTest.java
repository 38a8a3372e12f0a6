/*
 * Robolectric tests for the settings, sound and feedback screens. They check that entered values
 * are stepped, clamped and saved, and then read back by later screens. Settings are saved from the
 * settings screen, loaded through ResultDataImpl, and shown again by an addition exercise. Sound
 * switches go to the "music_config" preferences and decide whether taps play the click sound.
 * Feedback is checked on the screen, then sent to the test report server and read back from its
 * stored rows.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    @Test
    public void stepsAndClampingSaveTheConfigTheNextExerciseUses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.setUp));
        SettingpageActivity settings = next(main, SettingpageActivity.class);
        EditText time = settings.findViewById(R.id.timeInfo);
        EditText count = settings.findViewById(R.id.countInfo);
        // A fresh settings screen shows a count of 10.
        assertEquals("10", count.getText().toString());

        time.setText("45");
        // Starting from 45, two adds and one subtract leave 46.
        tap(settings.findViewById(R.id.timeAdd));
        tap(settings.findViewById(R.id.timeAdd));
        tap(settings.findViewById(R.id.timeSub));
        assertEquals("46", time.getText().toString());
        count.setText("100");
        // At 100 the add button is disabled, so 100 is the highest count, and one subtract gives
        // 99.
        assertFalse(settings.findViewById(R.id.countAdd).isEnabled());
        tap(settings.findViewById(R.id.countSub));
        assertEquals("99", count.getText().toString());

        // The time field is checked when it loses focus: 12 is below the lower bound and becomes
        // 30.
        time.requestFocus();
        time.setText("12");
        count.requestFocus();
        assertEquals("30", time.getText().toString());

        // Out-of-range values are also fixed on save. A time of 999 is stored as 300, and an empty
        // count is stored as 5.
        time.setText("999");
        count.setText("");
        tap(settings.findViewById(R.id.setting));
        next(settings, MainActivity.class);
        ExerciseConfig config = new ResultDataImpl().loadSetDataInfo(settings);
        assertEquals(300, config.getTime());
        assertEquals(5, config.getCount());

        // The next addition exercise reads the saved config, so it shows 5 questions and a
        // countdown of 300.
        StartPracticeActivity exercise = ExerciseTest.open(StartPracticeActivity.class, 1);
        ExerciseTest.idle(1000);
        assertEquals("进度：1/5", text(exercise, R.id.pro));
        assertEquals("300", text(exercise, R.id.count_down));
    }

    /**
     * soundPool is a private field of BaseSoundActivity, so it is read by reflection. The
     * Robolectric shadow can then say which sounds were played. The field name must stay
     * "soundPool".
     */
    static SoundPool soundPool(BaseSoundActivity screen) throws Exception {
        Field field = BaseSoundActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(screen);
    }

    @Test
    public void soundSwitchesAreSavedAndFollowed() throws Exception {
        MusicpageActivity music = Robolectric.buildActivity(MusicpageActivity.class).setup().get();
        CheckBox backMusic = music.findViewById(R.id.backmusic);
        CheckBox buttonMusic = music.findViewById(R.id.buttonmusic);
        // Both switches start out checked.
        assertTrue(backMusic.isChecked() && buttonMusic.isChecked());
        buttonMusic.setChecked(false);
        tap(music.findViewById(R.id.setting));
        next(music, MainActivity.class);
        // Mode 0 is MODE_PRIVATE. The file name and the "isButtonMusic" key must match what the
        // music screen writes.
        SharedPreferences sp = music.getSharedPreferences("music_config", 0);
        assertFalse(sp.getBoolean("isButtonMusic", true));

        // With button sound saved as off, tapping home on a newly built screen plays no click.
        PracticeOneActivity silent = Robolectric.buildActivity(PracticeOneActivity.class).setup().get();
        tap(silent.findViewById(R.id.home));
        assertFalse(shadowOf(soundPool(silent)).wasResourcePlayed(R.raw.click));

        // A newly built music screen shows the saved off state. Button sound is turned back on
        // here and back music off, for the exercise checked below.
        music = Robolectric.buildActivity(MusicpageActivity.class).setup().get();
        assertFalse(((CheckBox) music.findViewById(R.id.buttonmusic)).isChecked());
        ((CheckBox) music.findViewById(R.id.buttonmusic)).setChecked(true);
        ((CheckBox) music.findViewById(R.id.backmusic)).setChecked(false);
        tap(music.findViewById(R.id.setting));
        PracticeOneActivity loud = Robolectric.buildActivity(PracticeOneActivity.class).setup().get();
        tap(loud.findViewById(R.id.home));
        assertTrue(shadowOf(soundPool(loud)).wasResourcePlayed(R.raw.click));

        // without back music the addition exercise opens its answers without reading the question
        ExerciseTest.config(5, 60);
        StartPracticeActivity exercise = ExerciseTest.open(StartPracticeActivity.class, 1);
        // The log is cleared first, so only entries made while idling are checked.
        ShadowLog.clear();
        ExerciseTest.idle(100);
        assertTrue(ShadowLog.getLogsForTag("SpeechListener").isEmpty());
        // Tapping the first answer puts its text into the answer field.
        exercise.findViewById(R.id.ans1).performClick();
        assertEquals(text(exercise, R.id.ans1), text(exercise, R.id.ans));
    }

    @Test
    public void feedbackIsCheckedThenSentDecodedAndGoesHome() throws Exception {
        // Feedback rows already on the server are counted first, so the new row is the one at
        // index sent.
        int sent = SERVER.rows("feedBack").size();
        DevelopActivity feedback = Robolectric.buildActivity(DevelopActivity.class).setup().get();
        EditText contact = feedback.findViewById(R.id.con);
        EditText message = feedback.findViewById(R.id.mes);
        // A contact of only spaces counts as empty and is refused.
        contact.setText("  ");
        tap(feedback.findViewById(R.id.postInfo));
        assertEquals("请填写联系方式！", ShadowToast.getTextOfLatestToast());
        contact.setText("妈妈 138");
        tap(feedback.findViewById(R.id.postInfo));
        assertEquals("请填写反馈内容！", ShadowToast.getTextOfLatestToast());
        // Neither refusal opened another screen.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        // ReportServer.parse splits the query on "&", so the "&" in this message only comes
        // through whole if it is sent encoded.
        message.setText("题目 太简单&再难点");
        tap(feedback.findViewById(R.id.postInfo));
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
        next(feedback, MainActivity.class);
        // The feedback is sent after the screen has moved on, so the test waits until exactly one
        // more row arrives.
        waitFor(() -> SERVER.rows("feedBack").size() == sent + 1);
        // Spaces are removed before sending: "妈妈 138" is stored as "妈妈138", and "题目 太简单&再难点" as
        // "题目太简单&再难点".
        assertEquals("妈妈138", SERVER.rows("feedBack").get(sent).get("con"));
        assertEquals("题目太简单&再难点", SERVER.rows("feedBack").get(sent).get("mes"));
    }
}
