/*
 * Direct tests of the helpers outside any screen: QuestionTimer ticking, pausing, resuming,
 * cancelling and finishing; ResultDataImpl storing and updating results and settings; HttpUtil
 * against the report server; and the speech engine accepting requests only between initTts and
 * release.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;
import addsubtract.jiaoyin.com.addsubtract.model.PracticeResult;
import addsubtract.jiaoyin.com.addsubtract.net.HttpUtil;
import addsubtract.jiaoyin.com.addsubtract.util.QuestionTimer;

import android.content.Context;

import com.baidu.tts.constants.ParamKey;
import com.baidu.tts.constants.TtsErrorCode;
import com.baidu.tts.engine.state2.EngineContext;
import com.baidu.tts.model.SpeechRequest;
import com.baidu.tts.model.TtsEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RulesTest extends AppTestBase {
    @Test
    public void questionTimerTicksPausesResumesCancelsAndFinishes() {
        List<String> events = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // A 3500 ms timer with a 1000 ms interval. onTick gets the milliseconds left and a
        // percent.
        QuestionTimer timer = new QuestionTimer(3500, 1000, context) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                events.add(millisUntilFinished + "/" + percent);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        timer.start();
        ExerciseTest.idle(1000);
        timer.pause();
        ExerciseTest.idle(5000);
        // After 1 s, one tick with 2500 ms left: 1000/3500 elapsed is 28.57%, shown as 28. The 5 s
        // paused add nothing.
        assertEquals(List.of("2500/28"), events);
        timer.resume();
        // idle(0) runs only what is already due, so resume must give the next tick at once:
        // 2000/3500 is 57.14%, shown as 57, with 1500 ms left.
        ExerciseTest.idle(0);
        assertEquals(List.of("2500/28", "1500/57"), events);
        // The remaining 1500 ms ends in finish with no further tick.
        ExerciseTest.idle(1500);
        assertEquals(List.of("2500/28", "1500/57", "finish"), events);

        events.clear();
        timer = new QuestionTimer(3000, 1000, context) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                events.add("tick");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        timer.start();
        // Cancelling straight after start must stop every tick and finish, even 5 s later.
        timer.cancel();
        ExerciseTest.idle(5000);
        assertTrue(events.isEmpty());
    }

    static PracticeResult result(int id, String score, int star, int mostStar) {
        PracticeResult result = new PracticeResult();
        result.setResultId(id);
        result.setScore(score);
        result.setTime("20");
        result.setStar(star);
        result.setMostStar(mostStar);
        return result;
    }

    @Test
    public void resultsAndConfigAreStoredLoadedAndUpdated() {
        Context context = RuntimeEnvironment.getApplication();
        ResultDataImpl data = new ResultDataImpl();
        // Loading an id that was never saved gives an empty result (id 0, null score) rather than
        // null.
        assertEquals(0, data.loadResult(2, context).getResultId());
        assertNull(data.loadResult(2, context).getScore());
        data.saveResult(result(1, "60", 2, 2), context);
        data.saveResult(result(2, "90", 4, 4), context);
        // Updating id 2 replaces its score and star and keeps the best star that was passed in, 4.
        // The row for id 1 stays at "60".
        data.updateResult(result(2, "70", 3, 4), context);
        PracticeResult loaded = data.loadResult(2, context);
        assertEquals(2, loaded.getResultId());
        assertEquals("70", loaded.getScore());
        assertEquals("20", loaded.getTime());
        assertEquals(3, loaded.getStar());
        assertEquals(4, loaded.getMostStar());
        assertEquals("60", data.loadResult(1, context).getScore());

        // Before any insert, the loaded config has id 0.
        assertEquals(0, data.loadSetDataInfo(context).getId());
        ExerciseConfig config = new ExerciseConfig();
        config.setCount(10);
        data.insertSetDataInfo(config, context);
        config = data.loadSetDataInfo(context);
        config.setCount(20);
        config.setTime(60);
        data.updateSetDataInfo(config, context);
        // The update changes the one existing row instead of adding a second.
        assertEquals(1, data.listSetDataInfo(context).size());
        assertEquals(20, data.loadSetDataInfo(context).getCount());
        assertEquals(60, data.loadSetDataInfo(context).getTime());
    }

    @Test
    public void httpUtilFetchesTextAndRefusesBadRequests() throws Exception {
        // The insert request must answer with the number of feedBack rows, as plain text.
        String number = HttpUtil.fetch(SERVER.getUrl() + "/addSub/feedBack/insert.do?con=a&&mes=b", "utf-8");
        assertEquals("" + SERVER.rows("feedBack").size(), number);
        try {
            // An empty URL must fail with this exact message.
            HttpUtil.fetch("", "utf-8");
            fail();
        } catch (Exception e) {
            assertEquals("the request url can not be empty!", e.getMessage());
        }
        try {
            // An unknown path must fail with FileNotFoundException.
            HttpUtil.fetch(SERVER.getUrl() + "/addSub/other.do", "utf-8");
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void engineTakesRequestsOnlyBetweenInitAndRelease() {
        EngineContext engine = new EngineContext();
        // Without a listener, handleRequest has no one to report to and throws
        // IllegalStateException.
        try {
            engine.handleRequest(new SpeechRequest("1"));
            fail("no listener to tell");
        } catch (IllegalStateException expected) {
        }
        List<TtsEvent> events = new ArrayList<>();
        engine.setTtsListener(events::add);
        // Before initTts, a request is reported to the listener as a TTS_UNINITIAL error event.
        engine.handleRequest(new SpeechRequest("1"));
        assertEquals("ERROR TTS_UNINITIAL: " + TtsErrorCode.TTS_UNINITIAL.getDescription(), events.get(0).toString());

        engine.setParam(ParamKey.SPEED, "5");
        // initTts returns null on success, and after it the SPEED value set earlier appears among
        // the mix parameters.
        assertNull(engine.initTts());
        assertTrue(engine.isReleasedState());
        assertEquals("5", engine.getConfig().getMixParams().get(ParamKey.SPEED));
        // A request after init produces a START and then an END event carrying the text;
        // AppTestBase.spoken matches that END entry.
        engine.handleRequest(new SpeechRequest("2，减，1等于。"));
        assertEquals("START 2，减，1等于。", events.get(1).toString());
        assertEquals("END 2，减，1等于。", events.get(2).toString());

        // After release, a request gets the same uninitialized error as before initTts.
        engine.release();
        assertFalse(engine.isReleasedState());
        engine.handleRequest(new SpeechRequest("3"));
        assertEquals(events.get(0).toString(), events.get(3).toString());
    }
}
