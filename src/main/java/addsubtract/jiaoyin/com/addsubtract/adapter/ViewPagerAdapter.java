/*
 * Supplies a ViewPager with a fixed list of page views that are built in advance. Each page's view
 * is added to the container when the pager asks for it and removed when released. The view itself
 * is returned as the page key, so isViewFromObject can match a page by identity.
 */
package addsubtract.jiaoyin.com.addsubtract.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
* 这是一个描述：这个类是viewpager的适配器。
*/

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public ViewPagerAdapter() {

    }

    public ViewPagerAdapter(ArrayList<View> views) {
        super();
        this.views = views;
    }

    @Override
    public int getCount() {
        // The page count is the list size, read on every call, so the list must be set and must
        // not change without notifying the pager.
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added before it is returned; the pager then compares this same object in
        // isViewFromObject.
        container.addView(this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(this.views.get(position));
    }
}
