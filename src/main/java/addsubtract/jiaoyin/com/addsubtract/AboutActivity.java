/*
 * Shows the about screen from its layout, and reports to TCAgent that the page started on resume
 * and ended on pause, under the name AboutActivity.
 */
package addsubtract.jiaoyin.com.addsubtract;

import android.os.Bundle;

import com.tendcloud.tenddata.TCAgent;

public class AboutActivity extends BaseSoundActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.about_activity);
    }
    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"AboutActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "AboutActivity");
    }

}
