/*
 * Sound settings screen with two checkboxes, one for background music and one for button sounds.
 * They start from the inherited backMusicEnabled and buttonSoundEnabled fields. The save image
 * writes both states to the music_config preferences and returns to MainActivity, while the cancel
 * image returns without writing. Clicks are gated by the interval check and play the down sound
 * first.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tendcloud.tenddata.TCAgent;

public class MusicpageActivity extends BaseSoundActivity implements View.OnClickListener {
      /**
       * Public, and set in initViews; null until onCreate has run that method.
       */
      public  CheckBox backMusicBox;
      public  CheckBox buttonMusicBox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.music_page);
        initViews();
    }
    /**
     * The save view shows cancelbuttonsave and the cancel view shows cancelbuttoncancel, through
     * Fresco controllers that reuse each view's old controller.
     */
    public void initViews(){
        backMusicBox = (CheckBox)findViewById(R.id.backmusic);
        buttonMusicBox = (CheckBox)findViewById(R.id.buttonmusic);
        SimpleDraweeView settingView= (SimpleDraweeView) findViewById(R.id.setting);
        SimpleDraweeView cancelView = (SimpleDraweeView) findViewById(R.id.cancel);
        ImageRequest request1 = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.cancelbuttonsave)
                .build();
        PipelineDraweeController controller1 = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request1)
                        .setOldController(settingView.getController())
                        .build();
        settingView.setController(controller1);
        ImageRequest request2 = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.cancelbuttoncancel)
                .build();
        PipelineDraweeController controller2 = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request2)
                        .setOldController(cancelView.getController())
                        .build();

        cancelView.setController(controller2);
        // Checkbox state comes from the inherited fields rather than from reading music_config
        // here, so it shows whatever those fields held when this screen was created.
        backMusicBox.setChecked(backMusicEnabled);
        buttonMusicBox.setChecked(buttonSoundEnabled);
        settingView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (AppSettings.isIntervalPassed()){
            super.playDownSound();
            Intent intent;
            switch (v.getId()) {
                case R.id.setting:
                    // Saving first means the preferences are written before MainActivity starts.
                    saveSettings();
                    intent = new Intent(MusicpageActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.cancel:
                    intent = new Intent(MusicpageActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keys isBackMusic and isButtonMusic hold the checkbox states. commit writes synchronously,
     * and its boolean result is not checked. Any code that reads music_config must use these same
     * names.
     */
    public void saveSettings() {
        SharedPreferences sp = getSharedPreferences("music_config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isBackMusic",backMusicBox.isChecked());
        editor.putBoolean("isButtonMusic",buttonMusicBox.isChecked());
        editor.commit();
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "MusicpageActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MusicpageActivity");
    }
}
