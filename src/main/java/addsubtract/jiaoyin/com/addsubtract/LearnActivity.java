/*
 * Shows the learning pages in a ViewPager. Two pages are inflated from the same layout and differ
 * only in their background drawable, addition first and subtraction second. TCAgent gets page
 * start and end on resume and pause.
 */
package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.adapter.ViewPagerAdapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;

public class LearnActivity extends BaseSoundActivity {
    private ViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    private ArrayList<View> pageViews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setImmersive(this);
        setContentView(R.layout.activity_learn);
        pager = (ViewPager)findViewById(R.id.vpager_one);
        pageViews = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();

        //加法学习
        View view1 = inflater.inflate(R.layout.view_one, null, false);
        // If loadDrawable throws, this stays null, and setBackgroundDrawable(null) leaves the page
        // without a background instead of failing.
        BitmapDrawable bitmapDrawable1 = null;
        try {
            bitmapDrawable1 = loadDrawable(R.drawable.leadd2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        view1.setBackgroundDrawable(bitmapDrawable1);
        //减法学习
        View view2 = inflater.inflate(R.layout.view_one, null, false);
        BitmapDrawable bitmapDrawable2 = null;
        try {
            bitmapDrawable2 = loadDrawable(R.drawable.lesub2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        view2.setBackgroundDrawable(bitmapDrawable2);

        // The order of adding sets the page order: index 0 is addition and index 1 is subtraction.
        pageViews.add(view1);
        pageViews.add(view2);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"LearnActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "LearnActivity");
    }

}
