package addsubtract.jiaoyin.com.addsubtract;

import addsubtract.jiaoyin.com.addsubtract.dao.ResultDataImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestBase {
    @Test
    public void firstLaunchSeedsConfigAndReportsPhone() throws Exception {
        int before = SERVER.rows("phoneInfo").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, new ResultDataImpl().listSetDataInfo(main).size());
        waitFor(() -> SERVER.rows("phoneInfo").size() == before + 1);
    }
}
