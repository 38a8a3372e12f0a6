/*
 * An abstract countdown driven by a Handler: start posts the first message one interval later, and
 * each handled message subtracts one interval, calls onTick while the app is in the foreground,
 * and reposts itself until time runs out and onFinish is called. pause drops the pending tick and
 * resume puts one at the front of the queue. onTick and onFinish run on the handler's thread while
 * the timer's lock is held.
 */
package addsubtract.jiaoyin.com.addsubtract.util;

import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class QuestionTimer {

    /**
     * 计时器开始到结束的毫秒数
     */
    private long millisInFuture;

    /**
     * 采样间隔，单位为毫秒
     */
    private final long countDownInterval;

    /**
     * 计时器剩余的毫秒数
     */
    private long millisRemaining;

    private Context context;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * timer, and that thread must have one.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (QuestionTimer.this) {
                if (msg.what == MSG) {
                    // 计算剩余毫秒数
                    millisRemaining -= countDownInterval;
                    if (millisRemaining <= 0) {
                        // 剩余毫秒数小于等于0，调用onFinish()函数
                        onFinish();
                    } else if (millisRemaining < countDownInterval) {
                        // 不足一个间隔采样

                        // 延时millisRemaining毫秒后发送MSG消息
                        sendMessageDelayed(obtainMessage(MSG), millisRemaining);
                    } else {
                        // 仅在应用处于前台时回调onTick()
                        if(!AppSettings.isAppInBackground(context)){
                            // 剩余毫秒数不少于一个采样间隔， 调用onTick()函数
                            onTick(millisRemaining, (int) (100 * (millisInFuture-millisRemaining)/millisInFuture));
                        }
                        // 延时countDownInterval毫秒后发送MSG消息
                        sendMessageDelayed(obtainMessage(MSG), countDownInterval);
                    }
                } else if (msg.what == 2) {
                    // 暂停消息，不做任何处理

                }
            }
        }
    };
    private boolean paused;
    private static final int MSG = 1;

    /**
     *
     * @param millisInFuture 要记录的时间长度，单位毫秒
     * @param countDownInterval 采样间隔，也就是每次调用onTick()函数之间间隔的时间，单位毫秒
     * @param context 用于判断应用是否处于前台
     */
    public QuestionTimer(long millisInFuture, long countDownInterval, Context context) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        millisRemaining = millisInFuture;
        this.context = context;
    }

    /**
     * 停止计时
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mHandler.removeMessages(2);
    }

    /**
     * 继续计时
     */
    public final void resume() {
        if(paused){
            mHandler.removeMessages(2);
            // Sent to the front, the resumed message is handled before other queued work, and like
            // every tick it subtracts a full interval.
            mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG));
            paused = false;
        }
    }

    /**
     * 暂停计时
     */
    public final void pause() {
        paused = true;
        mHandler.removeMessages(MSG);
        mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(2));
    }

    /**
     * 启动计时
     */
    public synchronized final QuestionTimer start() {
        // Finishing here for a zero length also means the percent division by millisInFuture never
        // runs with zero.
        if (millisRemaining <= 0) {
            onFinish();
        } else {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), countDownInterval);
        }
        return this;
    }

    /**
     * 子类需要重写，每次时间数值变化时会调用
     * @param millisUntilFinished 剩余的毫秒数
     * @param percent 已计时时间占总计时时间的百分比
     */
    public abstract void onTick(long millisUntilFinished, int percent);

    /**
     * 子类需要重写，计时时间到时会调用
     */
    public abstract void onFinish();
}
