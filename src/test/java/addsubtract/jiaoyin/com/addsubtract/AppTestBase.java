package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.DatabaseHelper;
import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;
import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;
import addsubtract.jiaoyin.com.addsubtract.util.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ReportServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the report server stand-in and points the app at it; clears the statics that the app
 * keeps across one process, since each test starts a new application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so all tests in one sandbox share its rows. Tests therefore compare counts before
     * and after, not absolute counts.
     */
    static final ReportServer SERVER;

    static {
        try {
            SERVER = new ReportServer(0);
        } catch (Exception e) {
            // A static initializer cannot throw checked exceptions. Wrapping the error makes a
            // failed start fail class loading.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void clearStatics() throws Exception {
        // Each Robolectric sandbox loads this class, and so its own server, anew.
        System.setProperty("addsub.server", SERVER.getUrl());
        // Left over from the previous test, these would carry its database, last tap time, open
        // screens and pending flags into the next one.
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(AppSettings.class, "lastTime", 0L);
        setStatic(ActivityManager.class, "instance", null);
        setStatic(MainActivity.class, "exitPending", false);
        setStatic(StartPracticeActivity.class, "isCanAns", false);
        setStatic(StartPracticeSubActivity.class, "canAnswer", false);
    }

    /** The practice settings that SettingpageActivity would save. */
    static void config(int count, int time) {
        ExerciseConfig config = new ExerciseConfig();
        config.setCount(count);
        config.setTime(time);
        // Always inserts a new row and never updates an existing one.
        new ResultDataImpl().insertSetDataInfo(config, RuntimeEnvironment.getApplication());
    }

    /** Whether SpeechListener has logged the end of reading text aloud. */
    static boolean spoken(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechListener")) {
            // Only the end of a reading counts, since a question is answered after it has been
            // read in full.
            if (item.msg.equals("END " + text)) {
                return true;
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A user's tap, long after the last one, so that AppSettings lets it through. */
    static void tap(View view) throws Exception {
        setStatic(AppSettings.class, "lastTime", 0L);
        view.performClick();
        // Runs what the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that activity started last, started as Android would. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails when another screen was started. When none was started, the intent is null and
        // this line throws.
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until done() holds; the app reports from threads of its own. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
