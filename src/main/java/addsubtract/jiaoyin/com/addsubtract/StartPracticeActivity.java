/*
 * Runs one timed round of spoken addition questions with four answer buttons, then stores the
 * outcome and opens ResultActivity. onCreate starts a QuestionTimer and calls showNextQuestion,
 * which draws a question through makeQuestion and has it read via speakText and
 * handleSpeechResult. Answer taps stay ignored until answerHandler sets isCanAns. Each tap in
 * onClick scores the answer, pauses the timer and shows the next question one second later. The
 * round ends when every question is answered or the timer runs out, and finishPractice then saves
 * score, time and stars.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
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

/**
 * 练习一的进行界面
 */
public class StartPracticeActivity extends BaseSoundActivity implements View.OnClickListener {
    private Context context = this;
    /**
     * The two operands of the question on screen; rightAnswer() adds them when a tap is checked.
     */
    protected int firstNumber = 0, secondNumber = 0;
    private Handler mHandler = new Handler();
    /**
     * One-based number of the question being shown; onClick raises it after each answer, so once
     * it exceeds getQuestionCount() every question has been answered.
     */
    private int questionIndex = 1;
    /**
     * Number of correct answers so far, used for the accuracy label, the score and the stars.
     */
    private int count = 0;
    private TextView countDownView;
    /**
     * Seconds left, starting at getTimeLimit() and lowered by one on each timer tick;
     * finishPractice and calculateStars derive the time used from it.
     */
    private int remainingSeconds;
    private QuestionTimer countDownTimer;
    private String practiceId;
    /**
     * Holds the answer buttons so their text colours can be reset or marked; showNextQuestion
     * appends the four buttons each time it shows a question.
     */
    private List<View> buttonList = new ArrayList<>();
    ResultDataImpl resultData = new ResultDataImpl();

    private Thread ttsThread;
    private Handler myHandler;

    /**
     * Gate for onClick: false until answerHandler receives message 0 or 1 after the question is
     * spoken, then cleared again by the first accepted tap.
     */
    private static boolean isCanAns = false;
    /**
     * Built with the no-argument Handler constructor, so it handles messages on the looper of the
     * thread that creates the activity.
     */
    Handler answerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("addsub:", msg.what+"--------");
            switch (msg.what) {
                case 0:
                    isCanAns = true;
                    break;
                case 1:
                    isCanAns = true;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.activity_start_practice);

        initSpeech();

        setupViews();

        // Read before the timer exists so the first onTick shows the full limit.
        remainingSeconds = getTimeLimit();
        Intent intent = getIntent();
        practiceId = intent.getStringExtra("id");

        // Shows the best star count stored for this exercise id; Integer.parseInt fails with
        // NumberFormatException if the "id" extra is missing or not numeric.
        loadRating(practiceId);

        countDownView = (TextView) findViewById(R.id.count_down);

        int timeLimit = getTimeLimit() * 1000;
        // Counts down the whole round in one-second steps; onTick displays remainingSeconds before
        // lowering it, so a 120 s limit first shows 120.
        countDownTimer = new QuestionTimer(timeLimit, 1000L, this) {
            @Override
            public void onTick(long millisUntilFinished, int percent) {
                countDownView.setText(String.valueOf(remainingSeconds));
                remainingSeconds--;
            }

            @Override
            public void onFinish() {
                // Time running out ends the round exactly like answering the last question, so a
                // partial result is still saved.
                finish();
                finishPractice();
            }
        };
        countDownTimer.start();
        // showNextQuestion also calls resume() on the timer that was just started.
        showNextQuestion(countDownTimer);
    }

    public void setupViews() {
        // An IOException from loadDrawable is only printed, leaving the default backgrounds in
        // place.
        try {
            setTableBackground(R.drawable.pbg2);
            setAnswerBackground(R.drawable.ans2);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SimpleDraweeView dv = (SimpleDraweeView) findViewById(R.id.back);
        Uri uri = Uri.parse("res://addsubtract.jiaoyin.com.addsubtract/" + R.drawable.back);
        dv.setImageURI(uri);
        dv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is paused while the exit dialog is open; the dialog's close button
                // resumes it.
                countDownTimer.pause();
                showExitDialog(countDownTimer);
            }
        });
    }

    //加载星星评级一甲乙丙丁
    private void loadRating(String practiceId) {
        PracticeResult pr = resultData.loadResult(Integer.parseInt(practiceId), this);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.setStar);
        // Makes the bar display-only so the player cannot change the stored rating.
        ratingBar.setIsIndicator(true);
        ratingBar.setRating(pr.getMostStar());
    }

    private void showNextQuestion(QuestionTimer countDownTimer) {
        int questionCount = getQuestionCount();
        // Reached after the last answer's delayed call: the timer is cancelled so its onFinish
        // cannot run finishPractice a second time.
        if (questionIndex > questionCount) {
            countDownTimer.cancel();
            finishPractice();
        } else {
            // Restarts the countdown that onClick paused for the one-second feedback delay.
            countDownTimer.resume();
            for (int i = 0; i < buttonList.size(); i++) {
                Button bt = (Button) buttonList.get(i);
                // Clears the green and red marking left on the buttons by the previous answer.
                bt.setTextColor(getResources().getColorStateList(R.color.text_font_white));
            }
            TextView ans = (TextView) findViewById(R.id.ans);
            // Blank text empties the answer bubble.
            ans.setText("   ");//答案气泡


            SimpleDraweeView sdv = (SimpleDraweeView) findViewById(R.id.tf);
            Uri uri = Uri.parse("res://addsubtract.jiaoyin.com.addsubtract/" + R.drawable.trans);
            // Replaces the right or wrong picture from the last answer with the trans drawable.
            sdv.setImageURI(uri);


            TextView processTv = (TextView) findViewById(R.id.pro);
            processTv.setText("进度：" + questionIndex + "/" + getQuestionCount());

            TextView accuracyTv = (TextView) findViewById(R.id.accuracy);
            DecimalFormat df = new DecimalFormat("0");
            // Wrong answers so far are questionIndex - 1 - count, taken against the whole round:
            // question 4 of 10 with 2 correct gives 1 - 1/10, shown as 90%.
            float scale = 1 - (float) (questionIndex - count - 1) / getQuestionCount();
            String s = df.format(scale * 100) + "%";
            accuracyTv.setText("正确率：" + s);

            Button ans1 = (Button) findViewById(R.id.ans1);
            Button ans2 = (Button) findViewById(R.id.ans2);
            Button ans3 = (Button) findViewById(R.id.ans3);
            Button ans4 = (Button) findViewById(R.id.ans4);

            buttonList.add(ans1);
            buttonList.add(ans2);
            buttonList.add(ans3);
            buttonList.add(ans4);

            speakText(makeQuestion(ans1, ans2, ans3, ans4));
            //要语音读题

            ans1.setOnClickListener(this);
            ans2.setOnClickListener(this);
            ans3.setOnClickListener(this);
            ans4.setOnClickListener(this);
        }


    }

    /**
     * Draws an addition within 10, shows it with its four options and returns the question to read
     * aloud.
     */
    protected String makeQuestion(Button ans1, Button ans2, Button ans3, Button ans4) {
        // firstNumber is 0 to 9 and secondNumber 0 to 10 - firstNumber, so the sum never exceeds
        // 10.
        firstNumber = (int) (Math.random() * 10);
        int secondRandomMax = 10;
        int temporaryNumber = secondRandomMax - firstNumber;
        temporaryNumber = temporaryNumber + 1;
        Random rand = new Random();
        secondNumber = rand.nextInt(temporaryNumber);

        TextView firstNumberTv = (TextView) findViewById(R.id.firstNum);
        TextView secondNumberTv = (TextView) findViewById(R.id.secondNum);
        firstNumberTv.setText("" + firstNumber);
        secondNumberTv.setText("" + secondNumber);

        // a is 0 to 3 and picks which button shows the correct sum. Before the bounds
        // checks the four options are sum-a, sum-a+1, sum-a+2 and sum-a+3, so the correct
        // answer lands on ans1, ans2, ans3 or ans4 at index a.
        int a = rand.nextInt(4);
        //设置选项答案
        int sum = firstNumber + secondNumber;

        // d is the ans1 option; a negative value moves up by four, e.g. sum 1 and a 3 give -2,
        // which becomes 2.
        int d = sum - a;
        if (d < 0) {
            d = (sum - a) + 4;
        }


        // b is the ans2 option: below zero it moves up to sum - a + 5, above 10 it becomes sum -
        // 2; with sum 10 and a 0 it is 11 and turns into 8.
        int b = sum - (a - 1);
        if (b < 0) {
            b = (sum - a) + 5;
        }
        if (b > 10) {
            b = sum - 2;
        }


        // c is the ans3 option, with the same bounds handled by sum - a + 6 or sum - 3.
        int c = sum - (a - 2);
        if (c < 0) {
            c = (sum - a) + 6;
        }
        if (c > 10) {
            c = sum - 3;
        }

        // e is the ans4 option; a is at most 3 so it never goes below zero and only an overshoot
        // past 10 is replaced by sum - 4.
        int e = sum - (a - 3);
        if (e > 10) {
            e = sum - 4;
        }

        ans1.setText("" + d);
        ans2.setText("" + b);
        ans3.setText("" + c);
        ans4.setText("" + e);
        // Chinese commas put spoken pauses between operands and words.
        return firstNumber + "，加，" + secondNumber + "等于。";
    }

    @Override
    public void onClick(View v) {
        TextView ans = (TextView) findViewById(R.id.ans);
        SimpleDraweeView sdv = (SimpleDraweeView) findViewById(R.id.tf);
        // Looks up the tapped view again by id so its text can be compared with the sum.
        Button bt = (Button) findViewById(v.getId());

        // Taps before the question has been read, or while the one-second feedback runs, are
        // ignored.
        if (!isCanAns) {
            return;
        }
        isCanAns = false;
        // Drops any unlock message 0 still queued so it cannot reopen the gate for this question.
        answerHandler.removeMessages(0);


        ans.setText(bt.getText());
        ImageRequest tb = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.anstrue)
                .build();
        ImageRequest fb = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ansfalse)
                .build();
        // The answer is judged by comparing the button text with the sum as a string.
        if (bt.getText().equals("" + rightAnswer())) {
            PipelineDraweeController dc = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(tb)
                    .setOldController(sdv.getController()).build();
            super.playWinSound();
            ans.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_gr));
            sdv.setController(dc);
            count++;
        } else {
            PipelineDraweeController dc = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(fb)
                    .setOldController(sdv.getController()).build();
            super.playLoseSound();
            ans.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_pressed));
            sdv.setController(dc);
        }

        // Incremented whether the answer was right or wrong, so each question is asked once.
        questionIndex++;


        //显示正确答案
        for (int j = 0; j < buttonList.size(); j++) {
            Button bt0 = (Button) buttonList.get(j);
            // Marks every button showing the sum in green and the rest in red.
            if (bt0.getText().equals("" + rightAnswer())) {
                bt0.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_gr));
            } else {
                bt0.setTextColor(getResources().getColorStateList(R.color.bbutton_danger_pressed));

            }
        }
        // Paused so the feedback second is not charged; showNextQuestion resumes it.
        countDownTimer.pause();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //修改 UI 线程中的组件
                showNextQuestion(countDownTimer);
            }
        }, 1000L);
    }

    protected int rightAnswer() {
        return firstNumber + secondNumber;
    }

    //结束练习，进入ResultActivity
    public void finishPractice() {
        // The id is re-read from the launching intent before it is passed on to ResultActivity.
        Intent intent_result = getIntent();
        practiceId = intent_result.getStringExtra("id");
        Intent intent = new Intent(this, ResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result is written on a separate thread while this method starts ResultActivity and
        // finishes without waiting for it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                PracticeResult pr = new PracticeResult();
                pr.setResultId(Integer.parseInt(practiceId));
                // Seconds spent are the limit minus the seconds left.
                pr.setTime("" + (getTimeLimit() - remainingSeconds));
                // Integer percentage rounded down: 7 of 10 gives 70, 2 of 3 gives 66.
                int score = (count * 100) / getQuestionCount();
                pr.setScore("" + score);
                int stars = calculateStars();
                pr.setStar(stars);
                PracticeResult pr_old = resultData.loadResult(Integer.parseInt(practiceId), context);   //获取旧对象

                // A resultId of 0 from loadResult means no row exists yet for this exercise.
                if (pr_old.getResultId() == 0) {  //旧对象对应resultid不存在，插入新对象
                    pr.setMostStar(stars);
                    resultData.saveResult(pr, context);
                } else {    //旧对象对应exerciseid存在，更新旧对象，原来有星星取大星星数,更新星星次数
                    // Only the best star count is kept: a lower or equal score leaves the stored
                    // mostStar unchanged, while the row still takes this round's score, time and
                    // stars.
                    if (pr_old.getMostStar() < stars) {
                        pr.setResultId(pr_old.getResultId());
                        pr.setMostStar(stars);
                    } else {
                        pr.setResultId(pr_old.getResultId());
                        pr.setMostStar(pr_old.getMostStar());
                    }
                    resultData.updateResult(pr, context);    //更新旧对象
                }
            }
        });
        t.start();
        Bundle bd = new Bundle();
        bd.putString("id", practiceId);
        intent.putExtras(bd);
        startActivity(intent);
        finish();
    }

    /**
     * Adds stars for accuracy, completion and speed: e.g. 10 questions, a 120 s limit and 80 s
     * left give consumeTime 41, ratio 0.34 (+2), all answered (+1) and all correct (+2), so 5.
     */
    public int calculateStars() {
        int starCount = 0;
        int timeLimit = getTimeLimit();//限定用时
        int questionCount = getQuestionCount();//题数
        int consumeTime = getTimeLimit() + 1 - remainingSeconds;//所花时间
        // At least half correct, using integer halving, but not all; all correct takes the +2
        // branch instead.
        if (count >= questionCount / 2 && count < getQuestionCount()) {
            starCount = starCount + 1;
        }
        if (questionIndex > questionCount) {
            starCount = starCount + 1;
        }
        if (count == questionCount) {
            starCount = starCount + 2;
        }
        // Using half to all of the limit earns one star; using less than half earns two, and a
        // full limit earns none.
        if ((float) consumeTime / timeLimit >= 0.5 && (float) consumeTime / timeLimit < 1) {
            starCount = starCount + 1;
        }
        if ((float) consumeTime / timeLimit < 0.5) {
            starCount = starCount + 2;
        }
        return starCount;
    }


    public int getQuestionCount() {
        // The config is reloaded on every call; a stored count of zero falls back to 10 questions.
        ExerciseConfig exerciseConfig = resultData.loadSetDataInfo(this);
        if (exerciseConfig.getCount() != 0) {
            return exerciseConfig.getCount();
        } else {
            return 10;
        }
    }

    //获取用时对象
    public int getTimeLimit() {
        // A stored time of zero falls back to 120 seconds.
        ExerciseConfig exerciseConfig = resultData.loadSetDataInfo(this);
        if (exerciseConfig.getTime() != 0) {
            return exerciseConfig.getTime();
        } else {
            return 120;
        }
    }

    private void showExitDialog(final QuestionTimer countDownTimer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.back);
        builder.setTitle("确定退出本关卡？");
        builder.setMessage("本次测试将不统计结果！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                countDownTimer.cancel();
                // Leaving this way cancels the timer and skips finishPractice, so nothing is
                // saved; CLEAR_TOP returns to an existing PracticeOneActivity in the task.
                Intent intent = new Intent(StartPracticeActivity.this, PracticeOneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // Closing the dialog resumes the timer.
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                countDownTimer.resume();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of closing the screen, but unlike the back icon it
        // does not pause the timer.
        showExitDialog(countDownTimer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same page name for TalkingData page
        // tracking.
        TCAgent.onPageEnd(this, "StartPracticeActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "StartPracticeActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The speech engine is released when the activity is destroyed, so it still reads the
        // questions after the screen comes back from the background.
        speechEngine.release();
    }

    private void setTableBackground(int resId) throws IOException {
        TableLayout view = (TableLayout) findViewById(R.id.tableQuest);
        Drawable dable = loadDrawable(resId);
        // setBackgroundDrawable is used to apply the loaded drawable to the question table.
        view.setBackgroundDrawable(dable);
    }

    private void setAnswerBackground(int resId) throws IOException {
        TextView view = (TextView) findViewById(R.id.ans);
        Drawable dable = loadDrawable(resId);
        view.setBackgroundDrawable(dable);
    }

    public void speakText(final String s) {
        // new Handler() binds to the calling thread's looper. When speakText is called from the UI
        // thread, handleSpeechResult therefore runs on the UI thread, not on ttsThread.
        myHandler = new Handler() {
            //子类必须重写此函数，接收数据
            @Override
            public void handleMessage(Message msg) {
                // The text travels in the message bundle under "s"; a missing key yields an empty
                // string.
                Bundle b = msg.getData();
                String str = b.getString("s", "");
                handleSpeechResult(str);
            }
        };
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                // what is only a label here; handleMessage reads the bundle and ignores it.
                msg.what = 1; //标志是哪个线程传数据
                Bundle b = new Bundle();
                b.putString("s", s);
                msg.setData(b);
                myHandler.sendMessage(msg);
            }
        };
        // Nothing is posted to this thread's own looper, so it is told to quit first: Looper.loop()
        // then returns at once and the thread ends.
        ttsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare is needed before the thread can have a looper, which is then
                // ended right after posting.
                Looper.prepare();
                //将runnable添加到消息队列
                myHandler.post(runnable);
                // quitSafely leaves only messages already queued on this thread's looper, of which
                // there are none.
                Looper.myLooper().quitSafely();
                //开启了消息循环
                Looper.loop();//开始loop后，下面代码不执行了
            }
        });
        // The worker only hands the text to myHandler, so the actual speak call happens on
        // myHandler's thread.
        ttsThread.start();
    }

    private void handleSpeechResult(String string) {
        // With back music on, answers unlock only when speak returns 0, and then only after
        // 2000 ms. Any other result leaves the buttons locked.
        if (backMusicEnabled) {
            int val = speechEngine.speak(string);
            if (val == 0) {
                // The two-second delay keeps taps locked while the question is being read.
                answerHandler.sendEmptyMessageDelayed(1, 2000);
            }
        } else {

            // Without back music nothing is spoken and answers unlock at once.
            answerHandler.sendEmptyMessage(0);
        }
    }

    protected void initSpeech() {
        // Turns on the Baidu TTS SDK's log output.
        LoggerProxy.printable(true);

        SpeechListener mSpeechListener = new SpeechListener();
        Map<String, String> params = buildSpeechParams();

        // Credentials and mode come from BaseSoundActivity fields; the listener receives the
        // engine's speech callbacks.
        SpeechParams speechParams = new SpeechParams(appId, appKey, secretKey, ttsMode, params, mSpeechListener);
        // speechEngine must exist before showNextQuestion reaches handleSpeechResult, which is why
        // onCreate calls this first.
        speechEngine = new SpeechManager(this, speechParams, ttsHandler);
    }

}
