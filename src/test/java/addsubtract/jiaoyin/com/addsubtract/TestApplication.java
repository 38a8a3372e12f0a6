package addsubtract.jiaoyin.com.addsubtract;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app as Robolectric starts it, with what a device gives and a JVM lacks: a native library
 * folder for Fresco's SoLoader, and Fresco's pipeline without its native memory code.
 */
public class TestApplication extends AndroidApplication {
    @Override
    public void onCreate() {
        // This is set before super.onCreate, so everything started there already sees a library
        // folder.
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        super.onCreate();
        // Native code is disabled because the JVM has no device libraries to load.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
