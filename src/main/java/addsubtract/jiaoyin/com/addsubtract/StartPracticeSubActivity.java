/*
 * Runs a timed subtraction drill: each question picks two digits from 0 to 9 and orders them so
 * the difference is never negative. It reads the question aloud and fills four answer buttons.
 * Clicks count only while the static canAnswer flag is set, which the speech path raises two
 * seconds after speaking and onClick clears, so each question takes one answer. After an answer
 * the countdown is paused, the buttons are colored, and nextQuestion runs one second later and
 * resumes the timer. When progress passes the question count or time runs out, gotoResult saves
 * score, time and stars on a background thread and opens the result screen.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.listener.SpeechListener;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;
import addsubtract.jiaoyin.com.addsubtract.model.PracticeResult;
import addsubtract.jiaoyin.com.addsubtract.tts.SpeechManager;
import addsubtract.jiaoyin.com.addsubtract.tts.SpeechParams;
import addsubtract.jiaoyin.com.addsubtract.util.QuestionTimer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StartPracticeSubActivity extends BaseSoundActivity
        implements View.OnClickListener {

    /**
     * Static, so every instance of this activity shares it; it starts false and only
     * answerTimeoutHandler sets it true, so no click counts before the first question has been
     * spoken.
     */
    private static boolean canAnswer = false;
    private Context context;
    private int firstNumber = 0;
    private int secondNumber = 0;
    private Handler mHandler = new Handler();
    private QuestionTimer countDownTimer;
    private TextView countDownText;
    /**
     * Starts at the time limit and is shown, then decremented, on each timer tick; gotoResult and
     * calculateStars work out the time used from it.
     */
    private int remainingSeconds;

    /**
     * One-based number of the question on screen, raised after each answer, so a value above
     * getTotalQuestions() means every question has been answered.
     */
    private int progress = 1;
    private int correctCount = 0;
    /**
     * Filled by nextQuestion and walked to reset and recolor the answer buttons.
     */
    private List<View> answerButtons = new ArrayList<View>();

    private String practiceId;

    /**
     * Any message sets canAnswer; onSpeechResult sends message 0 two seconds after a question is
     * spoken, and onClick removes pending ones when it accepts an answer.
     */
    Handler answerTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canAnswer = true;
        }
    };

    public StartPracticeSubActivity() {
        // Kept so the result-saving thread in gotoResult can hand the activity to the data layer.
        context = this;
    }

    ResultDataImpl resultData = new ResultDataImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.activity_start_subpractice);

        // Set views
        setupViews();

        // The speech engine must exist before nextQuestion, at the end of onCreate, calls speak.
        initTts();

        // Set before the timer starts because onTick displays this value before decrementing it;
        // with the default limit the first tick shows 120.
        remainingSeconds = getTimeLimit();

        practiceId = getIntent().getStringExtra("id");
        showStars(practiceId);

        // Initialize count down text and timer
        countDownText = (TextView) findViewById(R.id.count_down);
        // The limit is in seconds and the timer in milliseconds, ticking once a second; the
        // default 120 gives 120000 ms.
        int maxTime = getTimeLimit() * 1000;
        countDownTimer = new QuestionTimer(maxTime, 1000, StartPracticeSubActivity.this) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                countDownText.setText(String.valueOf(remainingSeconds));
                remainingSeconds--;
            }

            @Override
            public void onFinish() {
                // When time runs out the screen closes and gotoResult saves the run with only the
                // answers given so far.
                StartPracticeSubActivity.this.finish();
                gotoResult();
            }
        };

        countDownTimer.start();

        // Shows the first question; nextQuestion also calls resume on the timer that was just
        // started.
        nextQuestion(countDownTimer);
    }

    public void setupViews() {
        try {
            // loadDrawable can throw IOException; a failure is printed and the rest of setupViews
            // still runs.
            setTableBackground(R.drawable.pbg2);
            setAnsBackground(R.drawable.ans2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.back);
        simpleDraweeView.setImageURI(Uri.parse("res://addsubtract.jiaoyin.com.addsubtract/" + R.drawable.back));
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is paused before the dialog opens; the dialog's close button resumes
                // it.
                countDownTimer.pause();
                showExitDialog(countDownTimer);
            }
        });
    }

    private void showStars(String practiceId) {
        // The id extra is parsed as an int, and the best star count stored for that practice fills
        // a read-only RatingBar.
        PracticeResult result = resultData.loadResult(Integer.parseInt(practiceId), this);
        RatingBar rb = (RatingBar) findViewById(R.id.setStar);
        rb.setIsIndicator(true);
        rb.setRating(result.getMostStar());
    }

    private void nextQuestion(final QuestionTimer timer) {
        // Check if the exercise has finished
        if (progress > getTotalQuestions()) {
            // Cancelled rather than paused, so the countdown stops for good before the result
            // screen opens.
            timer.cancel();
            gotoResult();
        } else {
            // Continue the current exercise
            timer.resume();
            // Reset all ans buttons to white
            for (int i = 0; i < answerButtons.size(); i++) {

                Button b = (Button) answerButtons.get(i);
                b.setTextColor(getResources().getColorStateList(R.color.text_font_white));
            }
            // Clear the shown answer
            TextView answerView = (TextView) findViewById(R.id.ans);
            answerView.setText("   ");

            // Clear true or false
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.tf);
            simpleDraweeView.setImageURI(Uri.parse("res://addsubtract.jiaoyin.com.addsubtract/" + R.drawable.trans));

            // Show progress and accuracy
            TextView progressText = (TextView) findViewById(R.id.pro);
            progressText.setText("进度：" + progress + "/" + getTotalQuestions());
            TextView correct = (TextView) findViewById(R.id.accuracy);
            // progress - 1 answers have been given and correctCount were right, so their
            // difference is the wrong count and accuracy is 1 minus wrong over total; progress 4,
            // correctCount 2 and total 10 give 1 - 1/10, shown as 90%. It starts at 100% and only
            // drops with mistakes.
            DecimalFormat df = new DecimalFormat("0");
            correct.setText("正确率：" + df.format(((float) 1 - (float) (progress - correctCount - 1)
                            / (float) getTotalQuestions()) * 100)
                            + "%");
            // Random question and expected answers
            firstNumber = (int) (Math.random() * 10);
            secondNumber = (int) (Math.random() * 10);
            // Swapping puts the larger digit first, keeping the difference between 0 and 9, which
            // showOptions needs to keep the right answer in its slot.
            if (firstNumber < secondNumber) {
                int tempNumber = firstNumber;
                firstNumber = secondNumber;
                secondNumber = tempNumber;
            }

            TextView first = (TextView) findViewById(R.id.firstNum);
            first.setText(firstNumber + "");
            first.setTextSize(80);
            TextView second = (TextView) findViewById(R.id.secondNum);
            second.setText(secondNumber + "");
            second.setTextSize(80);
            Button ans1 = (Button) findViewById(R.id.ans1);
            Button ans2 = (Button) findViewById(R.id.ans2);
            Button ans3 = (Button) findViewById(R.id.ans3);
            Button ans4 = (Button) findViewById(R.id.ans4);
            answerButtons.add(ans1);
            answerButtons.add(ans2);
            answerButtons.add(ans3);
            answerButtons.add(ans4);
            int answer = firstNumber - secondNumber;
            showOptions(answer, ans1, ans2, ans3, ans4);

            // This text is read aloud, and canAnswer is raised only after speech succeeds.
            String question = firstNumber + "，减，" + secondNumber + "等于。";
            speak(question);
            // Listeners are attached on each question; clicks that arrive while canAnswer is false
            // are ignored in onClick.
            ans1.setOnClickListener(this);
            ans2.setOnClickListener(this);
            ans3.setOnClickListener(this);
            ans4.setOnClickListener(this);
        }
    }

    /**
     * Shows the four options for answer; StartPracticeTwoActivity's subtractions use it too.
     */
    static void showOptions(int answer, Button ans1, Button ans2, Button ans3, Button ans4) {
        Random random = new Random();
        // rightIndex is 0 to 3, the button that shows the correct value unless the options below
        // get shifted.
        int rightIndex = random.nextInt(4);
        // The four values form a run of consecutive numbers starting at answer - rightIndex, so
        // the button at rightIndex shows answer, and with a non-negative answer that slot is never
        // shifted. Any slot below zero gets its offset plus 4, landing just above the run's top,
        // so the values stay distinct and non-negative. Answer 5 with rightIndex 2 gives 3, 4, 5,
        // 6; answer 0 with rightIndex 3 gives 1, 2, 3, 0.
        int a1, a2, a3, a4;
        a1 = answer - rightIndex;
        a2 = (answer - rightIndex + 1 < 0) ? (answer - rightIndex + 5) : (answer - rightIndex + 1);
        a3 = (answer - rightIndex + 2 < 0) ? (answer - rightIndex + 6) : (answer - rightIndex + 2);
        a4 = answer - rightIndex + 3;
        a1 = a1 < 0 ? answer - rightIndex + 4 : a1;
        ans1.setText(a1 + "");
        ans2.setText(a2 + "");
        ans3.setText(a3 + "");
        ans4.setText(a4 + "");
    }

    /**
     * Click each button
     */
    @Override
    public void onClick(View v) {
        TextView ans = (TextView) findViewById(R.id.ans);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.tf);
        // The clicked view's id is looked up in the layout again to get it as a Button.
        Button option = (Button) findViewById(v.getId());
        // A click before the question is spoken, or during the one-second pause after an answer,
        // does nothing because canAnswer is false then.
        if (canAnswer) {
            canAnswer = false;
            answerTimeoutHandler.removeMessages(0);

            ans.setText(option.getText());

            // Set true or false
            ImageRequest trueRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.anstrue)
                    .build();
            ImageRequest falseRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ansfalse)
                    .build();

            // The comparison is on text, against the difference written the same way showOptions
            // writes its values.
            if (option.getText().equals(firstNumber - secondNumber + "")) {
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                AbstractDraweeController controller = controllerBuilder
                        .setImageRequest(trueRequest)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                super.playWinSound();
                ans.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_gr));
                simpleDraweeView.setController(controller);
                // Accuracy
                correctCount += 1;
            } else {
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                AbstractDraweeController controller = controllerBuilder
                        .setImageRequest(falseRequest)
                        .setOldController(simpleDraweeView.getController())
                        .build();
                super.playLoseSound();
                ans.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_pressed));
                simpleDraweeView.setController(controller);
            }
            // Progress
            progress += 1;
            // Check which button is the correct answer
            for (int i = 0; i < answerButtons.size(); i++) {
                Button b = (Button) answerButtons.get(i);
                // Each button holding the correct value gets the right-answer color and the others
                // the wrong color, so the correct answer shows even after a miss.
                if (b.getText().equals(firstNumber - secondNumber + "")) {
                    b.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_gr));
                } else {
                    b.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_pressed));
                }
            }

            // The timer stays paused through the one-second feedback delay; nextQuestion then
            // resumes it, or cancels it after the last question.
            countDownTimer.pause();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextQuestion(countDownTimer);
                }
            }, 1000);
        }
    }

    public void gotoResult() {
        practiceId = getIntent().getStringExtra("id");
        // Jump to result page
        Intent intent = new Intent(this, ResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Saving result to the database
        Thread saveDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PracticeResult exerciseResult = new PracticeResult();
                exerciseResult.setResultId(Integer.parseInt(practiceId));
                exerciseResult.setTime(
                        "" + (getTimeLimit() - remainingSeconds));
                // Integer percentage rounded down: 7 of 10 gives 70, 2 of 3 gives 66.
                exerciseResult.setScore("" + correctCount * 100 / getTotalQuestions());

                int stars = calculateStars();
                exerciseResult.setStar(stars);
                PracticeResult oldOne = resultData.loadResult(Integer.parseInt(practiceId), context);
                // A resultId of 0 from loadResult means no stored row exists yet, so a new row is
                // inserted.
                if (oldOne.getResultId() == 0) {
                    exerciseResult.setMostStar(stars);
                    resultData.saveResult(exerciseResult, context);
                } else {
                    // The stored best star count only rises: the row keeps the higher of the old
                    // best and this run's stars, while its score, time and star come from this
                    // run.
                    if (oldOne.getMostStar() < stars) {
                        exerciseResult.setResultId(oldOne.getResultId());
                        exerciseResult.setMostStar(stars);
                    } else {
                        exerciseResult.setResultId(oldOne.getResultId());
                        exerciseResult.setMostStar(oldOne.getMostStar());
                    }
                    resultData.updateResult(exerciseResult, context);
                }
            }
        });
        saveDataThread.start();

        Bundle bundle = new Bundle();
        bundle.putString("id", practiceId);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    public int calculateStars() {
        int timeLimit = getTimeLimit();
        int totalQuestions = getTotalQuestions();
        int stars = 0;
        // With a limit of 120 and 95 seconds left, timeUsed is 120 + 1 - 95 = 26.
        int timeUsed = getTimeLimit() + 1 - remainingSeconds;
        // correct rate < 50% 0 stars
        // correct rate >= 50% and < 100% 1 stars
        // exercise completed(finished all questions) +1 stars
        // correct rate == 100% +2 stars
        // time used< time limit && time used >= 50% of time limit +1 stars
        // time used <50% of time limit +2 stars
        if (correctCount >= totalQuestions / 2 && correctCount < getTotalQuestions()) {
            stars += 1;
        }
        if (progress > totalQuestions) {
            stars += 1;
        }
        if (correctCount == totalQuestions) {
            stars += 2;
        }
        // A ratio of 1 or more, having used the whole limit, earns no time star.
        if (((double) timeUsed / timeLimit >= 0.5) && ((double) timeUsed / timeLimit < 1)) {
            stars += 1;
        }
        if (((double) timeUsed / timeLimit < 0.5)) {
            stars += 2;
        }

        return stars;
    }

    private void showExitDialog(final QuestionTimer timer) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.drawable.back);
        alertDialogBuilder.setTitle("确定退出本关卡？");
        alertDialogBuilder.setMessage("本次测试将不统计结果！");
        alertDialogBuilder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming cancels the timer and opens PracticeOneActivity without
                        // calling gotoResult, so nothing from this run is saved.
                        timer.cancel();
                        Intent practiceOne = new Intent(StartPracticeSubActivity.this, PracticeOneActivity.class);
                        practiceOne.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(practiceOne);
                    }
                });

        alertDialogBuilder.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The timer is resumed when the dialog is closed.
                        timer.resume();
                    }
                });
        alertDialogBuilder.show();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the same exit dialog as the back image.
        showExitDialog(countDownTimer);
    }

    public int getTotalQuestions() {
        // The config is loaded again on every call; a stored count of 0 means none was set, so 10
        // questions are used.
        ExerciseConfig exerciseConfig = resultData.loadSetDataInfo(this);
        if (exerciseConfig.getCount() != 0) {
            return exerciseConfig.getCount();
        }
        return 10;
    }

    public int getTimeLimit() {
        ExerciseConfig exerciseConfig = resultData.loadSetDataInfo(this);
        // A stored time of 0 falls back to 120 seconds.
        if (exerciseConfig.getTime() != 0) {
            return exerciseConfig.getTime();
        }
        return 120;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // TCAgent is told the page ended here and started again in onResume, under this activity's
        // name.
        TCAgent.onPageEnd(this, "StartPracticeSubActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "StartPracticeSubActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The speech engine is released when the activity is destroyed, so it still reads the
        // questions after the screen comes back from the background.
        speechEngine.release();
    }

    private void setTableBackground(int resid) throws IOException {
        TableLayout table = (TableLayout) findViewById(R.id.tableQuest);
        // loadDrawable may throw IOException, which setupViews catches.
        table.setBackgroundDrawable(loadDrawable(resid));
    }

    private void setAnsBackground(int resid) throws IOException {
        TextView answer = (TextView) findViewById(R.id.ans);
        answer.setBackgroundDrawable(loadDrawable(resid));
    }

    /**
     * Both are replaced on every speak call.
     */
    private Thread ttsThread;
    private Handler speakHandler;

    public void speak(final String s) {
        // Made without a Looper argument, so it is bound to the thread calling speak, the main
        // thread when nextQuestion calls it; speakTask and handleMessage both run there, not on
        // ttsThread.
        speakHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle dataBundle = msg.getData();
                // The question travels in the message bundle under key "s"; a missing key yields
                // an empty string.
                String text = dataBundle.getString("s", "");
                onSpeechResult(text);
            }
        };

        final Runnable speakTask = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("s", s);
                msg.setData(bundle);
                speakHandler.sendMessage(msg);
            }
        };

        ttsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing is posted to this thread's own looper, so it is told to quit first:
                // Looper.loop then returns at once and the thread ends.
                Looper.prepare();
                // This hands speakTask to speakHandler's thread, which then sends itself the
                // message carrying the text.
                speakHandler.post(speakTask);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });

        ttsThread.start();
    }

    private void onSpeechResult(String s) {
        // Runs on the thread that owns speakHandler; a return of 0 is taken as success, and any
        // other value sends no message, so canAnswer is not raised for this question.
        int ttsResult = speechEngine.speak(s);
        // Answers are accepted only after the question has been spoken
        if (ttsResult == 0) {
            answerTimeoutHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    protected void initTts() {
        // appId, appKey, secretKey, ttsMode, ttsHandler and speechEngine are not declared here and
        // so come from BaseSoundActivity; the listener and the parameter map are bundled into
        // SpeechParams before the engine is built.
        LoggerProxy.printable(true);
        SpeechListener speechListener = new SpeechListener();
        Map<String, String> params = buildSpeechParams();
        SpeechParams speechParams = new SpeechParams(appId, appKey, secretKey, ttsMode, params, speechListener);
        speechEngine = new SpeechManager(this, speechParams, ttsHandler);
    }
}
