/*
 * Robolectric tests that build the learn, about, practice-menu and result screens and check what
 * each one shows and which screen each button starts. Results are stored with
 * ExerciseTest.storeResult before a screen is built, because the menu and result screens show them
 * as soon as setup finishes.
 */
package addsubtract.jiaoyin.com.addsubtract;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {
    /**
     * Native graphics mode gives the page backgrounds real pixels, so the colour at (0,0) can be
     * read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void learnShowsAdditionThenSubtraction() {
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        ViewPager pager = learn.findViewById(R.id.vpager_one);
        assertEquals(2, pager.getAdapter().getCount());
        // These are the expected top-left pixels: the first is for the addition page and the
        // second for the subtraction page.
        int[] colours = {0xFFDFF5DF, 0xFFFFE9D6};
        for (int page = 0; page < 2; page++) {
            // Without smooth scrolling the pager jumps straight to the page, and the test reads
            // the child at the same index as the page.
            pager.setCurrentItem(page, false);
            BitmapDrawable background = (BitmapDrawable) pager.getChildAt(page).getBackground();
            assertEquals(colours[page], background.getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void aboutOpens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(false, about.isFinishing());
    }

    @Test
    public void practiceMenuShowsResultsAndOpensEachExercise() throws Exception {
        // Only exercise 3 gets a stored result, so table 1 shows the dash placeholders and table 3
        // shows 100 points and 9 seconds.
        ExerciseTest.storeResult(3, 4);
        PracticeOneActivity menu = Robolectric.buildActivity(PracticeOneActivity.class).setup().get();
        assertEquals("得分：- -分", text(menu, R.id.rowscoret1));
        assertEquals("用时：- -秒", text(menu, R.id.rowtimet1));
        assertEquals("得分：100分", text(menu, R.id.rowscoret3));
        assertEquals("用时：9秒", text(menu, R.id.rowtimet3));
        int[] tables = {R.id.table1, R.id.table2, R.id.table3, R.id.table4, R.id.table5};
        // Tables 1 and 2 open the addition screen, tables 3 and 4 the subtraction screen, and
        // table 5 the third screen. Each one gets its table number as a string id extra.
        Class<?>[] exercises = {StartPracticeActivity.class, StartPracticeActivity.class,
                StartPracticeSubActivity.class, StartPracticeSubActivity.class, StartPracticeTwoActivity.class};
        for (int i = 0; i < 5; i++) {
            tap(menu.findViewById(tables[i]));
            // A second tap within a second is refused, and the table stays usable.
            menu.findViewById(tables[i]).performClick();
            assertTrue(menu.findViewById(tables[i]).isEnabled());
            // Each call takes the oldest started intent off the queue, so the refused second tap
            // must not have added one.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(exercises[i].getName(), intent.getComponent().getClassName());
            assertEquals("" + (i + 1), intent.getStringExtra("id"));
        }
        tap(menu.findViewById(R.id.home));
        next(menu, MainActivity.class);
    }

    @Test
    public void resultShowsTheStoredRowAndOpensTheSameExerciseAgain() throws Exception {
        ExerciseTest.storeResult(4, 3);
        // The id extra is the string "4", and it picks which stored row the screen shows.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("id", "4")).setup().get();
        assertEquals("得分:100分", text(result, R.id.score));
        assertEquals("用时:9秒", text(result, R.id.time));
        assertEquals(3f, ((RatingBar) result.findViewById(R.id.ratingbar_Indicator)).getRating(), 0f);
        // Refresh reopens the same exercise, and the string id "4" is passed on. Table 4 in the
        // menu maps to the same subtraction screen.
        tap(result.findViewById(R.id.refresh));
        assertEquals("4", next(result, StartPracticeSubActivity.class).getIntent().getStringExtra("id"));
        tap(result.findViewById(R.id.go));
        next(result, PracticeOneActivity.class);
        tap(result.findViewById(R.id.home));
        next(result, MainActivity.class);
    }
}
