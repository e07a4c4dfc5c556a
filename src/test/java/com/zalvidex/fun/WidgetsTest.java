/*
 * Drives three app screens under Robolectric the way a finger would, checking that list paging,
 * swipe-to-delete and the share panel reach both the server and the screen. Each test signs in
 * through Session with its own phone number, seeds data with Session.post, builds the activity,
 * and polls with Wait.until for network-driven changes. drag() sends a full touch gesture and then
 * runs the main looper, so work the views posted is done before the assertions read them.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalvidex.fun.activity.MyCardActivity;
import com.zalvidex.fun.activity.SettingActivity;
import com.zalvidex.fun.activity.UserCollectionActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The widgets the jobs rest on, used as a user uses them on the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTest {

    /** My cards: pulling down reloads the first page, scrolling to the end loads the next. */
    @Test
    public void pullListRefreshesAndLoadsMore() {
        UserModel user = Session.login("13500000011");
        for (int i = 1; i <= 10; i++) {
            saveCard(user, "卡" + i);
        }
        // setup() takes the screen to resumed, so its first page request has already started
        // before the wait.
        MyCardActivity<?> screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) screen.findViewById(R.id.prsv_view);
        ListView list = refresh.getRefreshableView();
        Wait.until(() -> list.getCount() == 10);
        // Row 0 is 卡1: the server makes a user's first card the default and lists it first. Row 1
        // is the newest other card.
        assertEquals("卡10", rowName(list, 1));

        saveCard(user, "卡11");
        // A downward drag of 800 px from near the top is the pull-to-refresh gesture.
        drag(refresh, 100, 20, 100, 820);
        Wait.until(() -> "卡11".equals(rowName(list, 1)));
        // A refresh reloads only the first page of 10, so 11 cards still show 10 rows.
        assertEquals(10, list.getCount());

        // Repeated upward drags, each followed by 300 ms of looper time, until the next page
        // arrives. The cap of 20 keeps the loop from running forever if it never does.
        for (int i = 0; i < 20 && list.getCount() < 11; i++) {
            drag(refresh, 100, refresh.getHeight() - 20, 100, 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        Wait.until(() -> list.getCount() == 11);
        // The first page holds 卡1 and then 卡11 down to 卡3. 卡2 comes alone on page 2, at row 10.
        assertEquals("卡2", rowName(list, 10));
    }

    /** My favourites: swiping a row left shows its delete button, which removes the favourite. */
    @Test
    public void swipeRowRevealsDelete() {
        UserModel user = Session.login("13500000012");
        Map<String, String> favourite = new HashMap<String, String>();
        favourite.put("article_id", "1");
        Session.post("article/addFavorites", favourite, user.getToken());
        UserCollectionActivity<?> screen = Robolectric.buildActivity(UserCollectionActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        Wait.until(() -> list.getChildCount() > 2);
        // The first data row comes right after the header views while the list is scrolled to the
        // top.
        View row = list.getChildAt(list.getHeaderViewsCount());
        View delete = row.findViewById(R.id.ll_delete);
        assertEquals(View.INVISIBLE, delete.getVisibility());

        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward swipe from 90% to 5% of the width at a fixed y, so it is read as a swipe on
        // that row and not as a scroll.
        drag(list, list.getWidth() * 0.9f, y, list.getWidth() * 0.05f, y);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The server is checked first, so the test fails here if the delete never reached the
        // server, before it looks at the list.
        Wait.until(() -> Session.post("article/getFavorites", new HashMap<String, String>(), user.getToken())
                .getJSONArray("Data").isEmpty());
        // The adapter count includes header and footer views, so this equality means no data rows
        // are left.
        Wait.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    /** Settings' share-the-app panel: cancel closes it, a platform button reaches the screen's share. */
    @Test
    public void sharePopupHandsPlatformClickToTheScreen() {
        Session.login("13500000013");
        SettingActivity<?> screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.ll_recommend).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());

        screen.findViewById(R.id.ll_recommend).performClick();
        // This reuses the popup reference taken before. It works only if the screen shows the same
        // PopupWindow again.
        popup.getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertFalse(popup.isShowing());
        // share() sets ShareRecord.last before it returns, so no looper idle is needed first.
        assertEquals(SHARE_MEDIA.QQ, ShareRecord.last.platform);
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalvidex.fun", ShareRecord.last.targetUrl);
    }

    private static String rowName(ListView list, int i) {
        // A fresh row view is built from the adapter instead of reading an on-screen child, so
        // rows that are not laid out, such as row 10, can be read too.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
    }

    /**
     * With no id, the server creates a new card. Checking Code 0 makes a refused save fail here
     * instead of in a later wait.
     */
    private static void saveCard(UserModel user, String name) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("name", name);
        p.put("mobile", "13500000010");
        JSONObject reply = Session.post("NameCard/saveNameCard", p, user.getToken());
        assertEquals(0, reply.getIntValue("Code"));
    }

    /** A finger put down at (x1, y1), moved in steps to (x2, y2) and lifted. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // Ten moves are 50 ms apart, with the lift at 600 ms. For example, 20 → 820 moves y by 80
        // per step.
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 50, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 600, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs what the touch handling posted, such as a scroll or the start of a refresh, before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
