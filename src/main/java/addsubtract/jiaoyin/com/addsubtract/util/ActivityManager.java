/*
 * Process-wide list of open activities behind a lazily created singleton. Screens add themselves
 * when created and remove themselves when destroyed. exit finishes every listed screen, then
 * empties the list.
 */
package addsubtract.jiaoyin.com.addsubtract.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that exit() can finish all of them at once.
 */
public class ActivityManager {
    private static ActivityManager instance = null;
    private List<Activity> activities = new ArrayList<>();

    public synchronized static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exit() {
        // Iterates over a copy so that removeActivity calls, which BaseSoundActivity makes from
        // onDestroy, cannot change the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
