/*
 * Home screen and entry hub. onCreate sets the background, stores a default exercise config when
 * none exists and reports device info to the server. It then wires image buttons for settings,
 * music, about and feedback, and text buttons for learning and practice, each gated by
 * AppSettings.isIntervalPassed. Back needs two presses within two seconds to quit: a static flag
 * set on the first press is cleared by a delayed Handler message, and a second press while it is
 * set finishes the screen, calls ActivityManager exit and ends the process.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;
import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;
import addsubtract.jiaoyin.com.addsubtract.util.ActivityManager;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseSoundActivity implements View.OnClickListener {

    int step = 1;
    /**
     * Used by initData to read the stored exercise config and to store a default one.
     */
    ResultDataImpl resultData = new ResultDataImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.activity_main);
        try {
            loadBackground(R.drawable.gameback);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs before reportPhoneInfo and initViews, so a config exists before any screen
        // reachable from here can read it.
        initData();
        reportPhoneInfo();
        initViews();
        Button btnLearn = (Button) findViewById(R.id.btnLearn);
        Button btnPractice = (Button) findViewById(R.id.btnPractice);
        btnLearn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppSettings.isIntervalPassed()){
                    // The button is disabled only around startActivity, which returns at once, so
                    // this adds no protection beyond isIntervalPassed.
                    v.setEnabled(false);
                    Intent intent = new Intent(MainActivity.this, LearnActivity.class);
                    startActivity(intent);
                    v.setEnabled(true);
                }
            }
        });
        btnPractice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppSettings.isIntervalPassed()){
                    v.setEnabled(false);
                    Intent intent = new Intent(MainActivity.this, PracticeOneActivity.class);
                    startActivity(intent);
                    v.setEnabled(true);
                }
            }
        });

    }
    /**
     * One typeface, loaded once from assets, is shared by all five title text views. Glide loads
     * each icon from an android.resource URI and shows the launcher foreground mipmap until it
     * arrives. All four icons share this activity as click listener.
     */
    public void initViews(){
        ImageView setUpView = (ImageView) findViewById(R.id.setUp);
        ImageView musicView = (ImageView) findViewById(R.id.music);
        ImageView aboutMeView= (ImageView) findViewById(R.id.aboutMe);
        ImageView customView = (ImageView) findViewById(R.id.custom);

        TextView logView1 = (TextView) findViewById(R.id.log);
        TextView logView2 = (TextView) findViewById(R.id.log2);
        TextView logView3 = (TextView) findViewById(R.id.log3);
        TextView logView4 = (TextView) findViewById(R.id.log4);
        TextView logView5 = (TextView) findViewById(R.id.log5);

        Typeface typeFace= Typeface.createFromAsset(getAssets(), "fonts/xiaowanzi.ttf");
        logView1.setTypeface(typeFace);
        logView2.setTypeface(typeFace);
        logView3.setTypeface(typeFace);
        logView4.setTypeface(typeFace);
        logView5.setTypeface(typeFace);

        Glide.with(this)
                .load("android.resource://addsubtract.jiaoyin.com.addsubtract/drawable/setup")
                .placeholder(R.mipmap.ic_launcher_foreground)
                .into(setUpView);
        Glide.with(this)
                .load("android.resource://addsubtract.jiaoyin.com.addsubtract/drawable/music")
                .placeholder(R.mipmap.ic_launcher_foreground)
                .into(musicView);
        Glide.with(this)
                .load("android.resource://addsubtract.jiaoyin.com.addsubtract/drawable/about2")
                .placeholder(R.mipmap.ic_launcher_foreground)
                .into(aboutMeView);
        Glide.with(this)
                .load("android.resource://addsubtract.jiaoyin.com.addsubtract/drawable/custom")
                .placeholder(R.mipmap.ic_launcher_foreground)
                .into(customView);

        setUpView.setOnClickListener(this);
        musicView.setOnClickListener(this);
        aboutMeView.setOnClickListener(this);
        customView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intentChoiceSetting;
        // Unlike DevelopActivity and MusicpageActivity, no down sound is played here; each icon
        // only opens its screen.
        if (AppSettings.isIntervalPassed()){
            switch (v.getId()) {
                case R.id.setUp:
                    intentChoiceSetting = new Intent(MainActivity.this, SettingpageActivity.class);
                    startActivity(intentChoiceSetting);
                    break;
                case R.id.music:
                    intentChoiceSetting = new Intent(MainActivity.this, MusicpageActivity.class);
                    startActivity(intentChoiceSetting);
                    break;
                case R.id.aboutMe:
                    intentChoiceSetting = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(intentChoiceSetting);
                    break;
                case R.id.custom:
                    intentChoiceSetting = new Intent(MainActivity.this, DevelopActivity.class);
                    startActivity(intentChoiceSetting);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Static, so it is shared by every MainActivity instance and outlives any single one. True
     * means a first back press was seen in the last two seconds.
     */
    private static boolean exitPending = false;  //是否过滤第二次的back key点击

    /**
     * Any message clears the flag, whatever its what value; exit only ever sends what 0 with a
     * 2000 ms delay.
     */
    Handler mHandler = new Handler()   //handler对应来对这个inner class进行处理
    {
        @Override
        public void handleMessage(Message msg)  //继承父类的方法来进行处理.
        {
            super.handleMessage(msg);
            exitPending = false;
        }
    };
	@Override
	public void onBackPressed()
	{
	//对设置back键来双击退出设置
		exit();
	}

	private void exit()
    {
        // Example: a press at 0 s sets the flag and posts the reset for 2 s. A second press at 1.5
        // s finds it true and quits, while one at 2.5 s finds it cleared and shows the toast
        // again.
        if( !exitPending )
        {
            exitPending = true;

            //提示用户退出  就是正常启动一个Toast就可以.
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

            //由handler发送当两秒钟过后将exitPending的值设为false.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        else
        {
            // System.exit(0) ends the process, so it must come last; finish and the
            // ActivityManager call run before it.
            finish();
            ActivityManager.getInstance().exit();
            System.exit(0);
        }
    }

    /**
     * Sets the drawable from loadDrawable as the background of the mainpage layout. An IOException
     * from loadDrawable passes to the caller, which only prints it.
     */
    private void loadBackground(int id) throws IOException {
        RelativeLayout
                main = (RelativeLayout) findViewById(R.id.mainpage);
        main.setBackgroundDrawable(loadDrawable(id));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"MainActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "MainActivity");
    }
    /**
     * Stores a default config only when the stored list is empty: maximum value 100 and 10
     * questions. Once a config exists nothing is inserted, so calling this on every start adds at
     * most one default. The list from listSetDataInfo must not be null, since size() is called on
     * it.
     */
    private void initData(){
        List<ExerciseConfig> config = resultData.listSetDataInfo(MainActivity.this);
        if (config.size() == 0)
        {
            ExerciseConfig exerciseConfig = new ExerciseConfig();
            exerciseConfig.setMaxValue(100);
            exerciseConfig.setCount(10);
            resultData.insertSetDataInfo(exerciseConfig, MainActivity.this);
        }
    }
    /**
     * 品牌，手机型号，序列号，时间
     */
    private void reportPhoneInfo()
    {
        // Brand is sent as it is, while model and serial have plain spaces removed. The values go
        // under the query keys cpu, imei, model and ext1, in that order.
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL.replace(" ", "");
        String serialNumber = android.os.Build.SERIAL.replace(" ", "");
        // Formatted with the device's default time zone and locale.
        Date date=new Date();
        // The "/" keeps the string free of spaces.
        DateFormat format=new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        String ext1 = format.format(date).replace(" ", "");
        AppSettings.reportAsync(AppSettings.getServerUrl() + "/addSub/phoneInfo/insert.do?cpu=" + brand+"&&imei=" + serialNumber+"&&model=" + model+"&&ext1=" + ext1);
    }


    /**
     * Only defers to the superclass; nothing is stopped or released here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
