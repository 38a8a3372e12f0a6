/*
 * Sets up libraries once per process, before any screen runs: Fresco for image loading, then
 * TCAgent with logging on and uncaught exceptions reported.
 */
package addsubtract.jiaoyin.com.addsubtract;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tendcloud.tenddata.TCAgent;

public class AndroidApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
    }
}
