/*
 * A LinearLayout whose children can size themselves by percentages, with PercentLayoutHelper doing
 * the work around each pass. Child params carry the parsed percentage info, onMeasure turns it
 * into concrete sizes before the normal measure, and onLayout puts the original params back so the
 * next pass starts from the XML values again.
 */
package addsubtract.jiaoyin.com.addsubtract.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {
    private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);
    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        percentHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A second measure runs when the helper finds a child measured too small for its content
        // and has adjusted that child's params.
        if (percentHelper.handleMeasuredStateTooSmall()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        percentHelper.restoreOriginalParams();
    }
    @Override
    public PercentLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning the percent params makes children inflated from XML get their percentage
        // attributes parsed.
        return new PercentLayoutParams(getContext(), attrs);
    }

    public static class PercentLayoutParams extends LinearLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public PercentLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.getPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {
            // Lets layout_width and layout_height be absent without throwing, since percentages
            // can stand in for them.
            PercentLayoutHelper.fetchWidthAndHeight(this, a, widthAttr, heightAttr);
        }

    }
}
