/*
 * Robolectric tests for the three practice screens. open builds a screen with an "id" extra.
 * playRound drives a whole round: for each question it waits until the question has been read,
 * checks progress and accuracy, answers (wrongly at one chosen question) and checks the answer's
 * colour; it then waits for the saved result and checks that ResultActivity comes next. Other
 * tests cover time-outs, the exit dialog, the star rules and the option lists. Time moves only
 * when the main looper is idled, and results are read back through ResultDataImpl.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.PracticeResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExerciseTest extends AppTestBase {
    /**
     * The text colours that the ans view must show after a right answer and after a wrong one.
     */
    static final int GREEN = 0xFF1FA83A, RED = 0xFFE0302A;

    static <T extends Activity> T open(Class<T> type, int id) {
        // The screens read the id as a string extra, so it is put as text.
        Intent intent = new Intent().putExtra("id", "" + id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * idleFor moves the main looper's clock forward and runs every message due by then, so timers
     * and delayed posts fire without waiting in real time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The question on screen as it is read aloud, and its right answer. */
    static String[] question(Activity exercise) {
        int first = Integer.parseInt(text(exercise, R.id.firstNum));
        int second = Integer.parseInt(text(exercise, R.id.secondNum));
        TextView sign = exercise.findViewById(R.id.sign);
        // A missing sign view, or any sign other than "+", counts as subtraction. For example, 7
        // and 3 with "-" give "7，减，3等于。" and "4".
        boolean add = sign != null && sign.getText().toString().equals("+");
        return new String[] {first + (add ? "，加，" : "，减，") + second + "等于。",
                "" + (add ? first + second : first - second)};
    }

    /** Answers each question once it has been read, wrongly at question wrongAt; ends on the result. */
    static PracticeResult playRound(Activity exercise, int id, int questions, int wrongAt) throws Exception {
        TextView ans = exercise.findViewById(R.id.ans);
        for (int q = 1; q <= questions; q++) {
            assertEquals("进度：" + q + "/" + questions, text(exercise, R.id.pro));
            // The one wrong answer counts only after question wrongAt. With 5 questions and
            // wrongAt 3, question 4 expects 100 − 20 = "正确率：80%". A wrongAt above the question
            // count keeps the accuracy at 100%.
            int wrong = q > wrongAt ? 1 : 0;
            assertEquals("正确率：" + Math.round(100 - 100.0 * wrong / questions) + "%", text(exercise, R.id.accuracy));
            String[] question = question(exercise);
            // spoken looks for SpeechListener's "END " entry for exactly this text.
            waitFor(() -> spoken(question[0]));
            // The thread that handed the question to the engine must finish within a second, so
            // reading is over before the test answers.
            Thread speaker = speaker(exercise);
            speaker.join(1000);
            assertFalse(speaker.isAlive());
            // right is the button showing the answer; other ends up as the last non-matching
            // button in the order ans1 to ans4.
            Button right = null, other = null;
            for (int b : new int[] {R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4}) {
                Button button = exercise.findViewById(b);
                if (button.getText().toString().equals(question[1])) {
                    right = button;
                } else {
                    other = button;
                }
            }
            // A tap straight after reading must leave ans blank (three spaces). The answer is
            // expected to be taken only after the 2 seconds idled next.
            right.performClick();
            assertEquals("   ", ans.getText().toString());
            idle(2000);
            Button chosen = q == wrongAt ? other : right;
            // Tapping the remaining button right after the choice checks that only the first
            // choice counts: ans must still show chosen's text.
            chosen.performClick();
            (q == wrongAt ? right : other).performClick();
            assertEquals(chosen.getText(), ans.getText());
            assertEquals(q == wrongAt ? RED : GREEN, ans.getCurrentTextColor());
            // Clearing the log stops a later question with the same text from matching this
            // question's END entry.
            ShadowLog.clear();
            idle(1000);
        }
        ResultDataImpl data = new ResultDataImpl();
        // The result is written outside the main thread, so the test polls until a score exists
        // before it checks the next screen.
        waitFor(() -> data.loadResult(id, exercise).getScore() != null);
        next(exercise, ResultActivity.class);
        return data.loadResult(id, exercise);
    }

    /** The thread that last handed a question to the speech engine. */
    static Thread speaker(Activity exercise) throws Exception {
        // StartPracticeTwoActivity is not a StartPracticeSubActivity, so it takes the
        // StartPracticeActivity branch. getDeclaredField on the declaring class also reads the
        // field of a subclass instance.
        boolean sub = exercise instanceof StartPracticeSubActivity;
        Field field = (sub ? StartPracticeSubActivity.class : StartPracticeActivity.class)
                .getDeclaredField("ttsThread");
        field.setAccessible(true);
        return (Thread) field.get(exercise);
    }

    /**
     * Stores an earlier result for id, with the same value for star and best star, so a test can
     * check that a worse round keeps the old best.
     */
    static void storeResult(int id, int star) {
        PracticeResult old = new PracticeResult();
        old.setResultId(id);
        old.setScore("100");
        old.setTime("9");
        old.setStar(star);
        old.setMostStar(star);
        new ResultDataImpl().saveResult(old, org.robolectric.RuntimeEnvironment.getApplication());
    }

    @Test
    public void additionRoundSavesResultAndKeepsBestStars() throws Exception {
        config(5, 60);
        storeResult(1, 5);
        // 5 questions with question 3 wrong give 4/5, so "80" and 4 stars. The best stays at the 5
        // that storeResult saved.
        PracticeResult result = playRound(open(StartPracticeActivity.class, 1), 1, 5, 3);
        assertEquals("80", result.getScore());
        int used = Integer.parseInt(result.getTime());
        assertTrue(used > 0 && used < 30);
        assertEquals(4, result.getStar());
        assertEquals(5, result.getMostStar());
    }

    @Test
    public void subtractionRoundSavesANewResult() throws Exception {
        config(5, 60);
        // No earlier result exists for id 3, so the best star equals this round's 4.
        PracticeResult result = playRound(open(StartPracticeSubActivity.class, 3), 3, 5, 5);
        assertEquals("80", result.getScore());
        assertEquals(4, result.getStar());
        assertEquals(4, result.getMostStar());
    }

    @Test
    public void mixedRoundSavesUnderItsId() throws Exception {
        config(5, 60);
        PracticeResult result = playRound(open(StartPracticeTwoActivity.class, 5), 5, 5, 1);
        assertEquals("80", result.getScore());
        assertEquals(5, result.getResultId());
    }

    @Test
    public void roundsGoOnAfterTheScreenComesBack() throws Exception {
        config(2, 60);
        ActivityController<StartPracticeSubActivity> sub = Robolectric.buildActivity(
                StartPracticeSubActivity.class, new Intent().putExtra("id", "3")).setup();
        // The screen goes through pause, stop, restart and resume before the round. wrongAt 3 lies
        // beyond 2 questions, so every answer is right and the score is "100".
        sub.pause().stop().restart().resume();
        assertEquals("100", playRound(sub.get(), 3, 2, 3).getScore());
        ActivityController<StartPracticeActivity> add = Robolectric.buildActivity(
                StartPracticeActivity.class, new Intent().putExtra("id", "1")).setup();
        add.pause().stop().restart().resume();
        assertEquals("100", playRound(add.get(), 1, 2, 3).getScore());
    }

    @Test
    public void timeOutEndsTheRoundAndSaves() throws Exception {
        config(5, 30);
        StartPracticeSubActivity exercise = open(StartPracticeSubActivity.class, 4);
        // After 10 s of looper time the countdown must read "22". A further 25 s passes the 30 s
        // limit with no answers, so the round must end and save score "0" with 0 stars.
        idle(10_000);
        assertEquals("22", text(exercise, R.id.count_down));
        idle(25_000);
        ResultDataImpl data = new ResultDataImpl();
        waitFor(() -> data.loadResult(4, exercise).getScore() != null);
        assertEquals("0", data.loadResult(4, exercise).getScore());
        assertEquals(0, data.loadResult(4, exercise).getStar());
        next(exercise, ResultActivity.class);
    }

    @Test
    public void exitDialogGoesBackUnsavedOrLetsTheTimerGoOn() throws Exception {
        config(5, 30);
        StartPracticeActivity exercise = open(StartPracticeActivity.class, 2);
        idle(3000);
        // While the exit dialog is open, the countdown must stay the same. The negative button
        // closes the dialog, and 2 s later the countdown must have moved on.
        exercise.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        idle(5000);
        String paused = text(exercise, R.id.count_down);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(2000);
        assertNotEquals(paused, text(exercise, R.id.count_down));

        // Confirming through the back button returns to PracticeOneActivity. Even after 40 s,
        // longer than the 30 s limit, no score is saved for id 2.
        exercise.findViewById(R.id.back).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        next(exercise, PracticeOneActivity.class);
        idle(40_000);
        assertNull(new ResultDataImpl().loadResult(2, exercise).getScore());
    }

    @Test
    public void starsFollowAccuracyCompletionAndTime() throws Exception {
        config(10, 100);
        StartPracticeActivity exercise = open(StartPracticeActivity.class, 1);
        // right answers, next question index, seconds left
        int[][] cases = {{10, 11, 80, 5}, {5, 11, 40, 3}, {4, 5, 0, 0}, {9, 11, 60, 4}};
        // Each row sets the three fields named above and ends with the expected star count. For
        // example, all 10 right with 80 s left gives 5 stars, while 5 right with 40 s left gives
        // 3.
        for (int[] c : cases) {
            setField(exercise, "count", c[0]);
            setField(exercise, "questionIndex", c[1]);
            setField(exercise, "remainingSeconds", c[2]);
            assertEquals(c[3], exercise.calculateStars());
        }
    }

    /**
     * The fields are declared on StartPracticeActivity, so they are looked up there even when
     * target is a subclass.
     */
    static void setField(Object target, String name, int value) throws Exception {
        java.lang.reflect.Field field = StartPracticeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(target, value);
    }

    @Test
    public void everyOptionListHoldsTheAnswerAndNoNegative() {
        config(5, 60);
        StartPracticeTwoActivity mixed = open(StartPracticeTwoActivity.class, 5);
        Button[] buttons = {mixed.findViewById(R.id.ans1), mixed.findViewById(R.id.ans2),
                mixed.findViewById(R.id.ans3), mixed.findViewById(R.id.ans4)};
        Set<String> signs = new HashSet<>(), fourth = new HashSet<>();
        // 300 mixed questions. Each must show the right answer among non-negative options, and
        // addition options must not exceed 10. Both signs must occur, and for each sign the answer
        // must land in the fourth slot at least once, so its position is not fixed.
        for (int i = 0; i < 300; i++) {
            mixed.makeQuestion(buttons[0], buttons[1], buttons[2], buttons[3]);
            String sign = text(mixed, R.id.sign);
            signs.add(sign);
            assertEquals(question(mixed)[1], "" + mixed.rightAnswer());
            boolean found = false;
            for (Button button : buttons) {
                int option = Integer.parseInt(button.getText().toString());
                assertTrue(option >= 0);
                assertFalse(sign.equals("+") && option > 10);
                found |= option == mixed.rightAnswer();
            }
            assertTrue(found);
            if (buttons[3].getText().toString().equals("" + mixed.rightAnswer())) {
                fourth.add(sign);
            }
        }
        assertEquals(2, signs.size());
        assertEquals(2, fourth.size());
    }
}
