/*
 * Converts dip values to pixels using the default display's density.
 */
package addsubtract.jiaoyin.com.addsubtract.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {


    /**
     * dip转pixel
     *
     * @param cx 上下文对象
     * @param dip 要转换的dip值
     * @return 四舍五入后的像素值
     */
    public static int dipToPx(Context cx,int dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 1.5
        // and 3 dip give 4.5 + 0.5 = 5 px.
        return (int) (getDensity(cx) * dip + 0.5f);
    }

    /**
     * 获取屏幕密度
     *
     * @param cx 上下文对象
     * @return 密度值，获取失败时为1
     */
    public static float getDensity(Context cx) {
        float density = 1.0f;
        try {
            DisplayMetrics curDm = new DisplayMetrics();
            WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // getMetrics fills curDm in place; its density is the scale factor where 1 stands for
            // a 160 dpi screen.
            display.getMetrics(curDm);
            density = curDm.density;
        } catch (Exception e) {
        }
        return density;
    }

}
