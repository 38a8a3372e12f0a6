/*
 * Edits the two exercise settings, time and count, which are loaded from and saved back through
 * ResultDataImpl. Time is kept to 30–300 and count to 5–100 in three places: focus listeners clamp
 * a field when it loses focus, the minus and plus buttons step by one and stop at the bounds, and
 * save clamps before writing. afterTextChanged, registered on both fields, re-enables or disables
 * the four step buttons after each text change. Save and cancel both open MainActivity, and only
 * when AppSettings.isIntervalPassed() returns true.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;
import addsubtract.jiaoyin.com.addsubtract.model.ExerciseConfig;
import addsubtract.jiaoyin.com.addsubtract.net.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tendcloud.tenddata.TCAgent;

public class SettingpageActivity extends BaseSoundActivity implements TextWatcher, View.OnClickListener {

	/**
	 * The same ResultDataImpl reads the config when the page opens and does the read-modify-write
	 * on save.
	 */
	ResultDataImpl dataSource = new ResultDataImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setImmersive(this);
		this.setContentView(R.layout.setting_page);
		initViews();
	}

	public void initViews() {

		EditText editTime = (EditText) findViewById(R.id.timeInfo);
		EditText editCount = (EditText) findViewById(R.id.countInfo);

		// The fields are filled before the watchers are added, so this first setText does not
		// reach afterTextChanged; the buttons keep their layout state until the first edit.
		ExerciseConfig config = dataSource.loadSetDataInfo(this);
		editTime.setText("" + config.getTime());
		editCount.setText("" + config.getCount());

		editTime.addTextChangedListener(this);
		editCount.addTextChangedListener(this);

		SimpleDraweeView setting = (SimpleDraweeView) findViewById(R.id.setting);
		SimpleDraweeView cancel = (SimpleDraweeView) findViewById(R.id.cancel);

		// load the save and cancel button images through Fresco
		ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.cancelbuttonsave).build();
		PipelineDraweeController controller;
		controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(setting.getController()).build();
		setting.setController(controller);

		ImageRequest requestCancel = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.cancelbuttoncancel).build();
		PipelineDraweeController cancelController;
		cancelController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(requestCancel).setOldController(cancel.getController()).build();
		cancel.setController(cancelController);

		setting.setOnClickListener(this);
		cancel.setOnClickListener(this);

		TextView countSub = (TextView) findViewById(R.id.countSub);
		TextView countAdd = (TextView) findViewById(R.id.countAdd);
		TextView timeSub = (TextView) findViewById(R.id.timeSub);
		TextView timeAdd = (TextView) findViewById(R.id.timeAdd);

		countSub.setOnClickListener(this);
		countAdd.setOnClickListener(this);
		timeSub.setOnClickListener(this);
		timeAdd.setOnClickListener(this);

		// Clamping waits for focus loss, so partial text such as "1" while typing "120" is not
		// rewritten. Empty text counts as 0, which becomes "30"; typing 500 becomes "300", and 12
		// becomes "30".
		editTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText timeInfo = (EditText) findViewById(R.id.timeInfo);
				String text = "";
				if (timeInfo.getText().toString().equals("")) {
					text = "0";
				} else {
					text = timeInfo.getText().toString();
				}
				int time = Integer.parseInt(text);
				if (!hasFocus) {
					if (time < 30) {
						timeInfo.setText("30");
					}
					if (time > 300) {
						timeInfo.setText("300");
					}
				}
			}
		});

		// Same rule for count with bounds 5 and 100; the two ranges do not overlap, so at most one
		// of the checks rewrites the text.
		editCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText countInfo = (EditText) findViewById(R.id.countInfo);
				String text = "";

				if (countInfo.getText().toString().equals("")) {
					text = "0";
				} else {
					text = countInfo.getText().toString();
				}

				int count = Integer.parseInt(text);
				if (!hasFocus) {
					if (count > 100) {
						countInfo.setText("100");
					}
					if (count < 5) {
						countInfo.setText("5");
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		EditText editCount = (EditText) findViewById(R.id.countInfo);
		// Both fields are read for every click, whichever button was pressed; an empty field reads
		// as 0.
		int count = Integer.parseInt(editCount.getText().toString().equals("") ? "0" : editCount.getText().toString());

		EditText editTime = (EditText) findViewById(R.id.timeInfo);
		int time = Integer.parseInt(editTime.getText().toString().equals("") ? "0" : editTime.getText().toString());

		super.playDownSound();
		switch (v.getId()) {
		case R.id.countSub: {

			// At or below 5 the button only disables itself; otherwise count drops by one, for
			// example from 6 to 5, and the next click lands in the first branch.
			if (count <= 5) {
				v.setEnabled(false);
			} else {
				v.setEnabled(false);
				count -= 1;
				editCount.setText("" + count);
				v.setEnabled(true);
			}

			break;
		}
		case R.id.countAdd: {
			// Mirrors countSub at the upper bound: below 100 count rises by one, and at or above
			// 100 the button only disables itself.
			if (count >= 100) {
				v.setEnabled(false);
			} else {
				v.setEnabled(false);
				count += 1;
				editCount.setText("" + count);
				v.setEnabled(true);
			}

			break;
		}
		case R.id.timeSub: {
			// Time steps the same way, one second per click between 30 and 300.
			if (time <= 30) {
				v.setEnabled(false);
			} else {
				v.setEnabled(false);
				time -= 1;
				editTime.setText("" + time);
				v.setEnabled(true);
			}

			break;
		}
		case R.id.timeAdd: {
			if (time >= 300) {
				v.setEnabled(false);
			} else {
				v.setEnabled(false);
				time += 1;
				editTime.setText("" + time);
				v.setEnabled(true);
			}

			break;
		}
		case R.id.setting: {

			// Out-of-range values are written back into the fields before they are read for
			// saving; for example, an empty time field reads as 0, is set to "30", and 30 is
			// stored.
			if (AppSettings.isIntervalPassed()) {
				if (time < 30) {
					editTime.setText("30");
				}
				if (time > 300) {
					editTime.setText("300");
				}

				if (count > 100) {
					editCount.setText("100");
				}
				if (count < 5) {
					editCount.setText("5");
				}

				// The stored config is reloaded and only time and count are changed, so anything
				// else it holds is written back as loaded.
				ExerciseConfig config = dataSource.loadSetDataInfo(this);
				config.setTime(Integer.parseInt(editTime.getText().toString()));
				config.setCount(Integer.parseInt(editCount.getText().toString()));
				dataSource.updateSetDataInfo(config, this);

				Intent intent = new Intent(SettingpageActivity.this, MainActivity.class);
				startActivity(intent);
			}
			break;
		}
		case R.id.cancel: {
			if (AppSettings.isIntervalPassed()) {
				Intent intent = new Intent(SettingpageActivity.this, MainActivity.class);
				startActivity(intent);
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Only afterTextChanged does work; the other two callbacks exist because TextWatcher requires
	 * them.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The Editable argument is ignored, and both fields are read again, because one watcher serves
	 * both fields and cannot tell which one changed.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		EditText editTime = (EditText) findViewById(R.id.timeInfo);
		EditText editCount = (EditText) findViewById(R.id.countInfo);
		String time = "";
		if (editTime.getText().toString().equals("")) {
			time = "0";
		} else {
			time = editTime.getText().toString();
		}

		String count = "";
		if (editCount.getText().toString().equals("")) {
			count = "0";
		} else {
			count = editCount.getText().toString();
		}

		int timeTemp = Integer.parseInt(time);
		int countTemp = Integer.parseInt(count);

		TextView countSub = (TextView) findViewById(R.id.countSub);
		TextView countAdd = (TextView) findViewById(R.id.countAdd);
		TextView timeSub = (TextView) findViewById(R.id.timeSub);
		TextView timeAdd = (TextView) findViewById(R.id.timeAdd);

		// A button is disabled once its value reaches the bound; for example, time 30 disables
		// timeSub and 31 enables it, while 400 disables timeAdd and leaves timeSub enabled.
		if (timeTemp <= 30) {
			timeSub.setEnabled(false);
		} else {
			timeSub.setEnabled(true);
		}
		if (timeTemp >= 300) {
			timeAdd.setEnabled(false);
		} else {
			timeAdd.setEnabled(true);
		}
		if (countTemp >= 100) {
			countAdd.setEnabled(false);
		} else {
			countAdd.setEnabled(true);
		}
		if (countTemp <= 5) {
			countSub.setEnabled(false);
		} else {
			countSub.setEnabled(true);
		}
	}

    @Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume for TCAgent page tracking.
		TCAgent.onPageEnd(this, "SettingpageActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();

		TCAgent.onPageStart(this, "SettingpageActivity");
	}

}
