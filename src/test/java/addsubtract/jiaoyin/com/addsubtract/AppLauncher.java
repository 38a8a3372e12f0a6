package addsubtract.jiaoyin.com.addsubtract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the launcher activity that the manifest names, as Android
 * would, with the report server stand-in on 127.0.0.1; prints the home screen's texts and writes
 * its picture to target/home.png. Not a test: the test command leaves it out by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void start() throws Exception {
        // Takes the launcher entry from the manifest, so changing the home screen needs no change
        // here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, launch).setup().get();
        // Waits until the phone report has reached the server before taking the picture.
        waitFor(() -> !SERVER.rows("phoneInfo").isEmpty());
        // Gives background work a further second to post to the main looper, which idle() then
        // runs.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        // Sized from the layout done by setup(). A zero width or height would make createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts the images' fade in; the second shows them.
        root.draw(new Canvas(picture));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(picture));
        System.out.println("[app] " + home.getClass().getSimpleName() + " shows:");
        printTexts(root);
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] picture: target/home.png");
    }

    private static void printTexts(View view) {
        // Hidden texts are left out. Buttons are TextViews, so their labels are printed too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("[app]   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
