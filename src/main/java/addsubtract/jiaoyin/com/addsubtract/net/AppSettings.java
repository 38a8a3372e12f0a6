/*
 * Small static helpers: a one-second call throttle, a fire-and-forget GET on a new thread, the
 * report server address, and a check of whether this app's process is in the foreground.
 */
package addsubtract.jiaoyin.com.addsubtract.net;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppSettings
{
    /**
     * Time of the previous isIntervalPassed call, in ms since the epoch; the starting 0 makes the
     * first call return true.
     */
    private static long lastTime=0;
    public static  boolean isIntervalPassed(){
        long now = System.currentTimeMillis();
        boolean re = false;
        if(now-lastTime>=1000){
            re = true;
        }
        // Updated on every call, not only when the result is true, so calls spaced 600 ms apart
        // return false after the first one.
        lastTime = now;
        return re;
    }

    public static  void reportAsync(final String url){
        new Thread(){
            @Override
            public void run() {
                try {
                    // The response is read and thrown away, and any failure is swallowed, so the
                    // caller gets neither a result nor an error.
                    HttpUtil.fetch(url,"utf-8");
                } catch (Exception e) {
                }
            }
        }.start();
    }

    /**
     * The report server's address; the system property addsub.server points runs and tests at
     * another one.
     */
    public static String getServerUrl() {
        return System.getProperty("addsub.server", "http://203.0.113.10:8080");
    }

    // 返回 true 表示本应用进程的重要性不是前台；找不到进程时返回 false
    public static boolean isAppInBackground(Context context)
    {
        boolean res = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos)
        {
            if (processInfo.processName.equals(context.getPackageName()))
            {
                res = (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                break;
            }
        }
        return res;
    }
}
