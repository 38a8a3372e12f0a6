/*
 * Shows the stored outcome of one practice run, identified by the "id" string extra of the
 * launching intent. Score, time and star rating are loaded through ResultDataImpl, five labels get
 * a font from assets, and the home button image is loaded through Fresco. A click goes to the main
 * screen, to PracticeOneActivity, or back to a practice screen chosen by id, which receives the
 * same id. onResume and onPause bracket the page for TCAgent page tracking.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.PracticeResult;
import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

public class ResultActivity extends BaseSoundActivity implements
		View.OnClickListener {

	/**
	 * Set in showResult from the intent extra and kept so that onClick can pick the retry screen
	 * and pass the id on.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setImmersive(this);
		this.setContentView(R.layout.activity_result);
		// showResult looks views up by id, so it must run after setContentView.
		showResult();
	}

	// 显示结果
	public void showResult() {
		// The id arrives as a decimal String extra, not an int; Integer.parseInt throws on null or
		// non-numeric text.
		id = Integer.parseInt(getIntent().getStringExtra("id"));
		TextView score = (TextView) this.findViewById(R.id.score);
		TextView time = (TextView) this.findViewById(R.id.time);

		// A failed background load is only logged, and the rest of the page is still filled in.
		try {
			setPageBackground(R.drawable.gameback);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ResultDataImpl dataSource = new ResultDataImpl();
		PracticeResult result = dataSource.loadResult(id, this);

		score.setText("得分:" + result.getScore() + "分");
		time.setText("用时:" + result.getTime() + "秒");

		RatingBar mRatingBarIndicator = (RatingBar) findViewById(R.id.ratingbar_Indicator);
		// Indicator mode makes the bar display-only, so the user cannot change the stars.
		mRatingBarIndicator.setIsIndicator(true);
		mRatingBarIndicator.setRating(result.getStar());
		TextView log = (TextView) findViewById(R.id.log);
		TextView log2 = (TextView) findViewById(R.id.log2);
		TextView log3 = (TextView) findViewById(R.id.log3);
		TextView log4 = (TextView) findViewById(R.id.log4);
		TextView log5 = (TextView) findViewById(R.id.log5);
		// One Typeface is created from assets and shared by all five labels, not loaded once per
		// label.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/xiaowanzi.ttf");
		log.setTypeface(typeFace);
		log2.setTypeface(typeFace);
		log3.setTypeface(typeFace);
		log4.setTypeface(typeFace);
		log5.setTypeface(typeFace);

		SimpleDraweeView home = (SimpleDraweeView) findViewById(R.id.home);

		// load the home button image through Fresco, reusing the old controller
		ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.home1).build();
	        PipelineDraweeController controller;
	        // Passing the view's current controller as the old controller lets Fresco reuse it
	        // instead of building a fresh one.
	        controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(home.getController()).build();
	        home.setController(controller);

		TextView go = (TextView) findViewById(R.id.go);
		TextView refresh = (TextView) findViewById(R.id.refresh);

		home.setOnClickListener(this);
		go.setOnClickListener(this);
		refresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unless AppSettings.isIntervalPassed() returns true, the click is dropped entirely,
		// including the sound.
		if (AppSettings.isIntervalPassed()) {

			super.playDownSound();
			switch (v.getId()) {
			case (R.id.home): {
				Intent intent = new Intent(ResultActivity.this,
						MainActivity.class);
				startActivity(intent);
				break;
			}
			case (R.id.go): {
				Intent intent = new Intent(ResultActivity.this,
						PracticeOneActivity.class);
				startActivity(intent);
				break;
			}
			case (R.id.refresh): {
				Intent intent = null;
				// Retry mapping: ids 1 and 2 open StartPracticeActivity, 3 and 4 open
				// StartPracticeSubActivity, and 5 opens StartPracticeTwoActivity; for example, id
				// 3 starts StartPracticeSubActivity with extra "id" = "3".
				if (id == 1 || id == 2) {
					intent = new Intent(ResultActivity.this,
							StartPracticeActivity.class);
				}
				if (id == 3 || id == 4) {
					intent = new Intent(ResultActivity.this,
							StartPracticeSubActivity.class);
				}
				if (id == 5) {
					intent = new Intent(ResultActivity.this,
							StartPracticeTwoActivity.class);
				}
				Bundle b = new Bundle();
				// The id is sent as a String, the same form this activity reads it in.
				b.putString("id", id + "");
				intent.putExtras(b);
				startActivity(intent);
				break;
			}

			}
		}
	}

	/**
	 * This parameter id hides the field id; here it is a drawable resource id.
	 */
	private void setPageBackground(int id) throws IOException {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.resultPage);
		Drawable drawable = this.loadDrawable(id);
		rl.setBackgroundDrawable(drawable);
	}

    @Override
	protected void onPause() {
		super.onPause();
		
		  // Pairs with onPageStart in onResume, so each visit is counted from resume to pause.
		  TCAgent.onPageEnd(this, "ResultActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();

		  TCAgent.onPageStart(this, "ResultActivity");
	}

}
