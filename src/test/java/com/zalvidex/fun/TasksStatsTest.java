/*
 * Robolectric tests of enterprise tasks, share statistics, the ranking and notices. Each test
 * starts from an account made through Session, and its screens are either built directly or
 * reached from the main screen's user tab. Shares are recorded through the app's share popup or
 * sent straight to share/saveShare by the share helper. Results are checked on the screens and by
 * posting to the backend. Screens built through open are destroyed after the test; list rows are
 * read as fresh adapter views, and Wait covers each load.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalvidex.fun.activity.EntTaskDetailActivity;
import com.zalvidex.fun.activity.EntTaskListActivity;
import com.zalvidex.fun.activity.InteractionDetailActivity;
import com.zalvidex.fun.activity.MainActivity;
import com.zalvidex.fun.activity.NoticeActivity;
import com.zalvidex.fun.activity.OpenAccountActivity;
import com.zalvidex.fun.activity.ShowDataActivity;
import com.zalvidex.fun.activity.UserRankingActivity;
import com.zalvidex.fun.activity.UserShareActivity;
import com.zalvidex.fun.activity.WebViewActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Enterprise tasks, share statistics, ranking and notices. */
@RunWith(RobolectricTestRunner.class)
public class TasksStatsTest extends AppTest {

    /** Task screens opened by a test: destroyed after it, so that no later share event reaches them. */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();


    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.destroy();
        }
    }

    @Test
    public void enterpriseTaskArticleIsSharedAndTaskDone() {
        // An enterprise account with its own phone number, so the task entry and task data belong
        // to this test alone.
        UserModel user = Session.enterprise("13900000911");
        EntTaskListActivity<?> tasks = open(EntTaskListActivity.class, fromUserPage(R.id.ll_task));
        ListView taskList = list(tasks.findViewById(R.id.prsv_view));
        Wait.until(() -> taskList.getAdapter().getCount() > 0);
        assertEquals("本周产品推广", text(taskList, 0, R.id.tv_share_title));
        // Row 0 is the first task, and the detail it opens carries id "1".
        taskList.performItemClick(null, 0, 0);
        Intent detailIntent = Wait.started(tasks);
        assertEquals("1", detailIntent.getStringExtra("id"));

        EntTaskDetailActivity<?> detail = open(EntTaskDetailActivity.class, detailIntent);
        ListView articles = list(detail.findViewById(R.id.prsv_view));
        // More than one row is needed: row 0 shows the task banner (tv_advert) and the articles
        // start at row 1.
        Wait.until(() -> articles.getAdapter().getCount() > 1);
        assertEquals("本周产品推广", text(articles, 0, R.id.tv_advert));
        assertEquals("人工智能正在改变哪些行业", text(articles, 1, R.id.tv_title));
        articles.performItemClick(null, 1, 1);
        Intent page = Wait.started(detail);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        WebViewActivity<?> web = open(WebViewActivity.class, page);
        web.findViewById(R.id.iv_right).performClick();
        // The popup's wechat button shares to WEIXIN_CIRCLE, not WEIXIN.
        popup().findViewById(R.id.tv_share_wechat).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareRecord.last.platform);
        assertEquals("人工智能正在改变哪些行业", ShareRecord.last.title);
        Wait.until(web::isFinishing);
        // The server marks the task done only after the share is reported, so the test polls;
        // entry 1, the other task, stays undone.
        Wait.until(() -> "1".equals(informations(user).getJSONObject(0).getString("isDone")));
        assertEquals("0", informations(user).getJSONObject(1).getString("isDone"));
        // The share counts in the statistics and the ranking.
        JSONObject effect = Session.post("share/effectTask", new HashMap<String, String>(), user.getToken()).getJSONObject("Data");
        assertEquals("1", effect.getJSONArray("taskList").getJSONObject(0).getString("task_id"));
        assertEquals("1", Session.post("share/ranking", new HashMap<String, String>(), user.getToken())
                .getJSONObject("Data").getJSONObject("self").getString("count"));
    }

    @Test
    public void taskRowShareIconSharesThatArticle() {
        UserModel user = Session.enterprise("13900000916");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntTaskDetailActivity.class);
        // Task 2 is opened directly, without going through the list.
        intent.putExtra("id", "2");
        EntTaskDetailActivity<?> detail = open(EntTaskDetailActivity.class, intent);
        ListView articles = list(detail.findViewById(R.id.prsv_view));
        Wait.until(() -> articles.getAdapter().getCount() > 1);
        // Clicks the share icon on a freshly built row view for position 1, the first article.
        articles.getAdapter().getView(1, null, articles).findViewById(R.id.iv_share).performClick();
        // The popup may appear only after a delay, so the test waits for both the popup and its QQ
        // button.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && popup().findViewById(R.id.tv_share_qq) != null);
        popup().findViewById(R.id.tv_share_qq).performClick();
        assertEquals(SHARE_MEDIA.QQ, ShareRecord.last.platform);
        assertEquals("年轻人如何开始理财", ShareRecord.last.title);
        Wait.until(detail::isFinishing);
        // Entry 1 of the task messages is task 2, which this share completes.
        Wait.until(() -> "1".equals(informations(user).getJSONObject(1).getString("isDone")));
    }

    @Test
    public void enterpriseShareEffectByTaskArticleAndToday() {
        UserModel user = Session.enterprise("13900000912");
        UserShareActivity<?> empty = open(UserShareActivity.class, new Intent());
        // Before any share is recorded, the screen shows its no-data view.
        Wait.until(() -> empty.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        // The arguments are article, task and shareType: article 6 under task 1, then article 3
        // under no task (0).
        share(user, "6", "1", "2");
        share(user, "3", "0", "1");
        UserShareActivity<?> screen = open(UserShareActivity.class, new Intent());
        // Fragment 0 is the task tab and fragment 1 the article tab; the tab click below brings in
        // the second.
        ListView taskRows = list(pageOf(screen, 0).findViewById(R.id.prsv_view));
        Wait.until(() -> taskRows.getAdapter().getCount() > 0);
        assertEquals("本周产品推广", text(taskRows, 0, R.id.tv_share_title));
        taskRows.performItemClick(null, 0, 0);
        Intent taskDetail = Wait.started(screen);
        assertEquals(InteractionDetailActivity.class.getName(), taskDetail.getComponent().getClassName());
        assertEquals("1", taskDetail.getStringExtra("id"));

        screen.findViewById(R.id.tv_contribute_share).performClick();
        ListView articleRows = list(pageOf(screen, 1).findViewById(R.id.prsv_view));
        Wait.until(() -> articleRows.getAdapter().getCount() > 0);
        assertEquals("上班族的午餐怎么吃更健康", text(articleRows, 0, R.id.tv_share_title));
        articleRows.performItemClick(null, 0, 0);
        Intent articleDetail = Wait.started(screen);
        assertEquals("3", articleDetail.getStringExtra("id"));
        // The article row opens its detail with type 1.
        assertEquals(1, articleDetail.getIntExtra("type", 0));

        ShowDataActivity<?> today = Robolectric.buildActivity(ShowDataActivity.class).setup().get();
        ListView todayRows = list(today.findViewById(R.id.prsv_view));
        Wait.until(() -> todayRows.getAdapter().getCount() > 0);
        // Today's list shows article 3, which was shared outside any task.
        assertEquals("上班族的午餐怎么吃更健康", text(todayRows, 0, R.id.tv_share_title));
    }

    @Test
    public void personalArticleRowOffersEnterpriseAccount() {
        UserModel user = Session.login("13900000913");
        share(user, "2", "0", "1");
        UserShareActivity<?> screen = open(UserShareActivity.class, new Intent());
        // A personal account hides the task tab.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_task_share).getVisibility());
        ListView rows = list(screen.findViewById(R.id.prsv_view));
        Wait.until(() -> rows.getAdapter().getCount() > 0);
        assertEquals("年轻人如何开始理财", text(rows, 0, R.id.tv_share_title));
        rows.performItemClick(null, 0, 0);
        // Tapping a row on a personal account opens a dialog; its tv_close view is what starts
        // OpenAccountActivity.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_close).performClick();
        assertEquals(OpenAccountActivity.class.getName(), Wait.started(screen).getComponent().getClassName());
    }

    @Test
    public void rankingFollowsRecordedShares() {
        UserModel user = Session.enterprise("13900000914");
        // Four shares of article 5 outside any task make the account's count 4.
        for (int i = 0; i < 4; i++) {
            share(user, "5", "0", "1");
        }
        UserRankingActivity<?> ranking = Robolectric.buildActivity(UserRankingActivity.class).setup().get();
        Wait.until(() -> ranking.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        assertEquals("4", ((TextView) ranking.findViewById(R.id.tv_liveness)).getText().toString());
        assertEquals(user.getNickname(), ((TextView) ranking.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(ranking.findViewById(R.id.tv_user_rand).isShown());
        String rank = ((TextView) ranking.findViewById(R.id.tv_user_rand)).getText().toString();
        // Non-digits are stripped from the rank label to get the 1-based place, so the matching
        // row is place - 1.
        int place = Integer.parseInt(rank.replaceAll("\\D", ""));
        ListView rows = (ListView) ranking.findViewById(R.id.xlv_list);
        assertEquals(user.getNickname(), text(rows, place - 1, R.id.tv_user_name));
        // Each row's count must be at least the next one's, so the ranking is sorted in descending
        // order.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            assertTrue(count(rows, i - 1) >= count(rows, i));
        }
    }

    @Test
    public void noticesOpenedClearTheRedDot() {
        UserModel user = Session.login("13900000915");
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's notice check stores status 1 once an unread notice exists.
        Wait.until(() -> com.zalvidex.fun.util.PreferencesUtil.getInforStatus() == 1);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling the looper lets the user tab build its views before the dot is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dot = main.findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, dot.getVisibility());
        main.findViewById(R.id.iv_news).performClick();
        // The dot hides on the click itself, before the notice screen opens.
        assertEquals(View.GONE, dot.getVisibility());
        Intent open = Wait.started(main);
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());

        NoticeActivity<?> notices = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
        ListView rows = list(notices.findViewById(R.id.prsv_view));
        Wait.until(() -> rows.getAdapter().getCount() > 1);
        // The newest notice comes first in row 0.
        assertEquals("名片功能上线：创建名片，一键分享给客户。", text(rows, 0, R.id.tv_notice));
        // Opening the notices clears the unread status on the server as well.
        assertEquals(false, Session.post("User/noticeStatus", new HashMap<String, String>(), user.getToken())
                .getJSONObject("Data").getBoolean("status"));
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // The controller is kept in opened so that closeScreens can destroy it after the test.
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** What the user page's entry starts. */
    private static Intent fromUserPage(int entry) {
        // Each call builds a new MainActivity that is not tracked in opened; tab 2 is the user
        // page that holds the entries.
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return Wait.started(main);
    }

    private static void share(UserModel user, String article, String task, String shareType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("news_id", article);
        params.put("shareType", shareType);
        params.put("task_id", task);
        params.put("uid", user.getUid());
        // fromPlatform follows shareType: "2" becomes weixin and any other value becomes wxfriend.
        params.put("fromPlatform", "2".equals(shareType) ? "weixin" : "wxfriend");
        Session.post("share/saveShare", params, user.getToken());
    }

    private static JSONArray informations(UserModel user) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "task");
        params.put("p", "1");
        // The first page of task messages, in the server's order; the tests read entry 0 as task 1
        // and entry 1 as task 2.
        return Session.post("message/informations", params, user.getToken()).getJSONObject("Data").getJSONArray("lists");
    }

    private static View pageOf(UserShareActivity<?> screen, int index) {
        // Fragments come back in the order the fragment manager holds them, so the index picks the
        // tab.
        return screen.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static ListView list(View pull) {
        // Unwraps the ListView that the pull-to-refresh widget holds.
        return ((PullToRefreshListView) pull).getRefreshableView();
    }

    /** The text a row of the list shows in the given view. */
    private static String text(ListView list, int row, int id) {
        // Passing a null convertView builds a new row each time, so reading works even though the
        // list is never laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static int count(ListView list, int row) {
        // Reads the row's count label as an int; a non-numeric label throws NumberFormatException.
        return Integer.parseInt(text(list, row, R.id.tv_user_liveness));
    }

    private static View popup() {
        // The latest popup shown anywhere in the application, not only in the current screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
