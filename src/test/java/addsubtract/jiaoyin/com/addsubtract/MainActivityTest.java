/*
 * Tests for the home screen. It checks that repeated launches seed the practice settings once
 * while each launch reports the phone. It checks that each button opens its screen and that quick
 * repeat taps are dropped. It checks that two back presses within two seconds finish every screen
 * and end the process, and that the icon row splits its width evenly.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    @Test
    public void firstLaunchSeedsOneConfigAndReportsThePhone() throws Exception {
        // Rows already on the server are counted first, so the test looks only at reports from its
        // own two launches.
        int reports = SERVER.rows("phoneInfo").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second launch must not add another config row (one row, count 10), yet it must still
        // send its own phone report.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ExerciseConfig> configs = new ResultDataImpl().listSetDataInfo(main);
        assertEquals(1, configs.size());
        assertEquals(10, configs.get(0).getCount());
        // Reports arrive from the app's own threads, so the test polls until both are on the
        // server.
        waitFor(() -> SERVER.rows("phoneInfo").size() == reports + 2);
        // "robolectric" is the device model that Robolectric reports.
        assertEquals("robolectric", SERVER.rows("phoneInfo").get(reports).get("model"));
    }

    @Test
    public void buttonsAndIconsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.btnLearn, R.id.btnPractice, R.id.setUp, R.id.music, R.id.aboutMe, R.id.custom};
        Class<?>[] screens = {LearnActivity.class, PracticeOneActivity.class, SettingpageActivity.class,
                MusicpageActivity.class, AboutActivity.class, DevelopActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // tap resets AppSettings.lastTime, so each button passes the one-second guard before
            // the plain click below is dropped.
            tap(main.findViewById(ids[i]));
            next(main, screens[i].asSubclass(android.app.Activity.class));
        }
        // a tap within a second of the last one is dropped
        main.findViewById(R.id.btnLearn).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.btnLearn));
        LearnActivity learn = next(main, LearnActivity.class);

        // The first press only shows the toast. Once the 2.1 s idled here has passed the
        // two-second window, the next press counts as a first press again and must not finish the
        // screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // A SecurityManager whose checkExit throws turns System.exit into an exception, so the
        // test JVM keeps running. The empty checkPermission lets every other check pass. The old
        // manager is restored in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the second press ends the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The exit must first finish every registered screen, including the LearnActivity opened
        // earlier.
        assertTrue(main.isFinishing());
        assertTrue(learn.isFinishing());
    }

    @Test
    public void iconRowGivesEachIconAQuarter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup row = (ViewGroup) main.findViewById(R.id.setUp).getParent();
        // Idling lets layout run, so the row has a real width.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row.getWidth() > 0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View icon = row.getChildAt(i);
            // Each icon must be within one pixel of a quarter of the row; a 1080-pixel row gives
            // 270 each.
            assertEquals(row.getWidth() / 4f, icon.getWidth(), 1f);
        }
    }
}
