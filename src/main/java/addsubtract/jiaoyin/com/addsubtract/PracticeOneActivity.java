/*
 * Practice menu: five tables, one per exercise, show the stored score and time from ResultDataImpl
 * and open the exercise screen on a tap. Tables 1 and 2 open StartPracticeActivity, 3 and 4 open
 * StartPracticeSubActivity and 5 opens StartPracticeTwoActivity, each with the exercise number as
 * a string extra "id". The home image returns to MainActivity. A click disables the tapped view,
 * must pass the interval check and plays the down sound before navigating.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;
import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

public class PracticeOneActivity extends BaseSoundActivity implements View.OnClickListener {
    /**
     * Holds the activity itself and is passed to every loadResult call.
     */
    private Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.activity_practice_one);
        initViews();
    }
    /**
     * Steps run in this order: background, home image, fonts, table listeners, then the ten score
     * and time labels. A failed background load is only printed, and the rest still runs.
     */
    public void initViews(){
        try {
            loadBackground(R.drawable.gameback);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The home image is drawn from home1 through a Fresco controller that reuses the view's
        // previous one.
        SimpleDraweeView homeView = (SimpleDraweeView) findViewById(R.id.home);
        ImageRequest request1 = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.home1)
                .build();
        PipelineDraweeController controller1 = (PipelineDraweeController)
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request1)
                        .setOldController(homeView.getController())
                        .build();

        homeView.setController(controller1);
        homeView.setOnClickListener(this);

        TextView logView1 = (TextView) findViewById(R.id.log);
        TextView logView2 = (TextView) findViewById(R.id.log2);
        TextView logView3 = (TextView) findViewById(R.id.log3);
        TextView logView4 = (TextView) findViewById(R.id.log4);
        TextView logView5 = (TextView) findViewById(R.id.log5);

        // One typeface from assets serves all five title views.
        Typeface typeFace= Typeface.createFromAsset(getAssets(), "fonts/xiaowanzi.ttf");
        logView1.setTypeface(typeFace);
        logView2.setTypeface(typeFace);
        logView3.setTypeface(typeFace);
        logView4.setTypeface(typeFace);
        logView5.setTypeface(typeFace);

        TableLayout table1 = (TableLayout) findViewById(R.id.table1);
        TableLayout table2 = (TableLayout) findViewById(R.id.table2);
        TableLayout table3 = (TableLayout) findViewById(R.id.table3);
        TableLayout table4 = (TableLayout) findViewById(R.id.table4);
        TableLayout table5 = (TableLayout) findViewById(R.id.table5);

        // All five tables and the home view share this activity as click listener and are told
        // apart by id in onClick.
        table1.setOnClickListener(this);
        table2.setOnClickListener(this);
        table3.setOnClickListener(this);
        table4.setOnClickListener(this);
        table5.setOnClickListener(this);

        // Exercise ids run from 1 to 5 and match the table ids. loadResult is assumed to return a
        // non-null object for each id, and only its fields may be null.
        ResultDataImpl resultDataImpl = new ResultDataImpl();
        // s1 to s5 are score labels and s6 to s10 are time labels, each for exercises 1 to 5 in
        // order.
        String s1,s2,s3,s4,s5,s6,s7,s8,s9,s10;

        //得分
        s1 = "得分：";
        s2 = "得分：";
        s3 = "得分：";
        s4 = "得分：";
        s5 = "得分：";

        // loadResult runs twice for each label that has a value, once for the null check and once
        // to read it, and ten labels are built, so up to twenty lookups run here. Example: a
        // stored score of 90 gives "得分：90分", and no score gives "得分：- -分".
        if (resultDataImpl.loadResult(1,context).getScore()==null)
            s1 += "- -";
        else
            s1 += resultDataImpl.loadResult(1,context).getScore();
        s1 += "分";
        if (resultDataImpl.loadResult(2,context).getScore()==null)
            s2 += "- -";
        else
            s2 += resultDataImpl.loadResult(2,context).getScore();
        s2 += "分";
        if (resultDataImpl.loadResult(3,context).getScore()==null)
            s3 += "- -";
        else
            s3 += resultDataImpl.loadResult(3,context).getScore();
        s3 += "分";
        if (resultDataImpl.loadResult(4,context).getScore()==null)
            s4 += "- -";
        else
            s4 += resultDataImpl.loadResult(4,context).getScore();
        s4 += "分";
        if (resultDataImpl.loadResult(5,context).getScore()==null)
            s5 += "- -";
        else
            s5 += resultDataImpl.loadResult(5,context).getScore();
        s5 += "分";
        //用时
        s6 = "用时：";
        s7 = "用时：";
        s8 = "用时：";
        s9 = "用时：";
        s10 = "用时：";

        // Times follow the same rule with the 秒 suffix: a stored time of 35 gives "用时：35秒", and
        // none gives "用时：- -秒".
        if (resultDataImpl.loadResult(1,context).getTime()==null)
            s6 += "- -";
        else
            s6 += resultDataImpl.loadResult(1,context).getTime();
        s6 += "秒";
        if (resultDataImpl.loadResult(2,context).getTime()==null)
            s7 += "- -";
        else
            s7 += resultDataImpl.loadResult(2,context).getTime();
        s7 += "秒";
        if (resultDataImpl.loadResult(3,context).getTime()==null)
            s8 += "- -";
        else
            s8 += resultDataImpl.loadResult(3,context).getTime();
        s8 += "秒";
        if (resultDataImpl.loadResult(4,context).getTime()==null)
            s9 += "- -";
        else
            s9 += resultDataImpl.loadResult(4,context).getTime();
        s9 += "秒";

        if (resultDataImpl.loadResult(5,context).getTime()==null)
            s10 += "- -";
        else
            s10 += resultDataImpl.loadResult(5,context).getTime();
        s10 += "秒";

        ((TextView)this.findViewById(R.id.rowscoret1)).setText(s1);
        ((TextView)this.findViewById(R.id.rowscoret2)).setText(s2);
        ((TextView)this.findViewById(R.id.rowscoret3)).setText(s3);
        ((TextView)this.findViewById(R.id.rowscoret4)).setText(s4);
        ((TextView)this.findViewById(R.id.rowscoret5)).setText(s5);
        ((TextView)this.findViewById(R.id.rowtimet1)).setText(s6);
        ((TextView)this.findViewById(R.id.rowtimet2)).setText(s7);
        ((TextView)this.findViewById(R.id.rowtimet3)).setText(s8);
        ((TextView)this.findViewById(R.id.rowtimet4)).setText(s9);
        ((TextView)this.findViewById(R.id.rowtimet5)).setText(s10);
    }
    /**
     * Each table case puts its exercise number under the key id as a String extra and enables the
     * view again right after startActivity returns.
     */
    @Override
    public void onClick(View v) {
        // The view is disabled before the click check and enabled again when isIntervalPassed
        // refuses the tap. On the home path it stays disabled.
        v.setEnabled(false);
        if (AppSettings.isIntervalPassed()) {
            super.playDownSound();
            Intent intent;
            switch (v.getId()){
                case R.id.home:
                    intent = new Intent(PracticeOneActivity.this, MainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.table1:
                    // Tables 1 and 2 share StartPracticeActivity, so the id extra is all that
                    // tells the two exercises apart.
                    intent = new Intent(PracticeOneActivity.this, StartPracticeActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", "1");
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    v.setEnabled(true);
                    break;
                case R.id.table2:
                    intent = new Intent(PracticeOneActivity.this, StartPracticeActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("id", "2");
                    intent.putExtras(bundle2);
                    startActivity(intent);
                    v.setEnabled(true);
                    break;
                case R.id.table3:
                    // Tables 3 and 4 likewise share StartPracticeSubActivity and are told apart by
                    // the id extra.
                    intent = new Intent(PracticeOneActivity.this, StartPracticeSubActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("id", "3");
                    intent.putExtras(bundle3);
                    startActivity(intent);
                    v.setEnabled(true);
                    break;
                case R.id.table4:
                    intent = new Intent(PracticeOneActivity.this, StartPracticeSubActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("id", "4");
                    intent.putExtras(bundle4);
                    startActivity(intent);
                    v.setEnabled(true);
                    break;
                case R.id.table5:
                    // Exercise 5 is the only one sent to StartPracticeTwoActivity.
                    intent = new Intent(PracticeOneActivity.this, StartPracticeTwoActivity.class);
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("id", "5");
                    intent.putExtras(bundle5);
                    startActivity(intent);
                    v.setEnabled(true);
                    break;
                // Every view given this listener in initViews has its own case, so default runs
                // only for some other view, which it leaves disabled as the home path does.
                default:break;

            }
        } else {
            v.setEnabled(true);
        }
    }

    /**
     * Reports page end to TCAgent under the name PracticeOneActivity, matching the page start
     * reported in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "PracticeOneActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "PracticeOneActivity");
    }
    /**
     * Sets the loadDrawable result as the background of practice_layout_one. An IOException goes
     * to initViews, which prints it and goes on.
     */
    private void loadBackground(int id) throws IOException {
        RelativeLayout
                main = (RelativeLayout) findViewById(R.id.practice_layout_one);
        main.setBackgroundDrawable(loadDrawable(id));
    }
}
