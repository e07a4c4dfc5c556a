/*
 * Drives the app's home, found, search, favourites, contribute and reader-detail screens under
 * Robolectric against server data set up through Session. Each test opens a session, seeds shares
 * or favourites with Session.post, builds an activity, works it with clicks, scrolls and synthetic
 * drags, then checks views, toasts, dialogs and what the server returns afterwards. A screen that
 * another screen starts is built from the intent Wait.started hands back, so its extras reach it
 * as in the app. The private helpers at the end count article rows net of header and footer views,
 * find the Found tab's pages and post shares.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.zalvidex.fun.activity.AllAdvicesActivity;
import com.zalvidex.fun.activity.ArticleOfLabelActivity;
import com.zalvidex.fun.activity.ContributeArticleActivity;
import com.zalvidex.fun.activity.EnterpriseLoginActivity;
import com.zalvidex.fun.activity.InteractionDetailActivity;
import com.zalvidex.fun.activity.MainActivity;
import com.zalvidex.fun.activity.PreviewArticleActivity;
import com.zalvidex.fun.activity.SearchActivity;
import com.zalvidex.fun.activity.SearchForResultActivity;
import com.zalvidex.fun.activity.UserCollectionActivity;
import com.zalvidex.fun.activity.UserOfRecommendActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.widget.MyGridView;
import com.zalvidex.fun.widget.hunk.PullToRefreshGridView;
import com.zalvidex.fun.widget.hunk.PullToRefreshScrollView;
import com.zalvidex.fun.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import com.zalvidex.fun.widget.staggeredGridView.StaggeredGridView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, articles, search, favourites, contributing, reader detail and all dynamics. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends AppTest {


    /**
     * An enterprise account with one share of article 3: home shows one dynamic and a share count
     * of 1, pages through its articles, reloads on a tab tap and refreshes on a pull-down.
     */
    @Test
    public void homeShowsCountsDynamicsAndArticles() {
        UserModel user = Session.enterprise("13600000001");
        share(user, "3", "0");
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshStaggeredGridView pull = (PullToRefreshStaggeredGridView) main.findViewById(R.id.HomePullToRefreshStaggerdGridView);
        StaggeredGridView articles = pull.getRefreshableView();
        MyGridView dynamics = (MyGridView) main.findViewById(R.id.grid_view);
        // Both lists load asynchronously, so nothing is asserted until the dynamics adapter holds
        // exactly one item and the grid at least 8 article rows.
        Wait.until(() -> dynamics.getAdapter().getCount() == 1 && count(articles) >= 8);
        assertEquals("1", text(main, R.id.tv_share_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_status).getVisibility());
        assertEquals(1, PreferencesUtil.getInforStatus());
        // The row count and first title are kept to compare with the list after it reloads.
        int first = count(articles);
        String newest = firstTitle(articles);
        // scrolled to the end: the next page, which is the last
        Wait.until(() -> {
            articles.scrollListBy(100);
            return "没有更多数据".equals(ShadowToast.getTextOfLatestToast()) || count(articles) > first;
        });
        // Home tapped again: the list is emptied and loaded again from page 1
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        // Checked straight after the click, before any reload can finish, so the tap itself must
        // empty the grid.
        assertEquals(0, count(articles));
        Wait.until(() -> count(articles) >= 8);
        // The first title after reloading matches the one seen before paging, so loading restarted
        // at page 1 instead of going on.
        assertEquals(newest, firstTitle(articles));
        // Scrolls back up until the first row's top edge is at or below the grid's top, so the
        // pull-down below meets the list at its very top.
        Wait.until(() -> {
            articles.scrollListBy(-100);
            return articles.getFirstVisiblePosition() == 0 && articles.getChildAt(0).getTop() >= 0;
        });

        // pull down: a new share shows as a second dynamic
        share(user, "5", "0");
        // By drag's arithmetic this touches down at y=10, moves to 210 and then 410, and lifts
        // there.
        drag(pull, 400);
        Wait.until(() -> dynamics.getAdapter().getCount() == 2);
        // The count follows the server: two saved shares give 2.
        assertEquals("2", text(main, R.id.tv_share_count));
    }

    /**
     * Two visits to article 4's share link, each by a different viewer, give two readers; the
     * radar list then shows both, and switching the radar off and on is mirrored by the server's
     * radarInuse flag.
     */
    @Test
    public void readerRadarOfASharedArticle() {
        UserModel user = Session.enterprise("13600000006");
        share(user, "4", "0");
        for (String reader : new String[] {"Wang", "Li"}) {
            // The link path is d plus the uid, the article id and the task id joined by
            // underscores, matching what share saved; each request with a viewer is counted as one
            // read below.
            Session.request("http://server.example/_stub/s/d" + user.getUid() + "_4_0?from=wxfriend&viewer=" + reader, null);
        }
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyGridView dynamics = (MyGridView) main.findViewById(R.id.grid_view);
        Wait.until(() -> dynamics.getAdapter().getCount() == 1);
        // Clicking position 0 starts the detail screen with type 1 in its intent;
        // readerRadarOfATask builds its own intent with type 0.
        dynamics.performItemClick(null, 0, 0);
        Intent open = Wait.started(main);
        assertEquals(1, open.getIntExtra("type", 0));
        InteractionDetailActivity<?> detail = Robolectric.buildActivity(InteractionDetailActivity.class, open).setup().get();
        ListView radar = (ListView) detail.findViewById(R.id.list_view);
        // Both conditions are checked together so the asserts below run only after the list and
        // the header are filled.
        Wait.until(() -> radar.getAdapter().getCount() == 2 && "如何写好一份工作周报".equals(text(detail, R.id.tv_title)));
        assertEquals("2", text(detail, R.id.tv_read_num));
        assertEquals("(2)", text(detail, R.id.tv_user_num));
        // Row 0 holds the reader who visited second, so the latest reader comes first.
        assertEquals("Li", ((TextView) radar.getAdapter().getView(0, null, radar).findViewById(R.id.tv_name)).getText().toString());
        // pull up at the end: no second page
        PullToRefreshScrollView pull = (PullToRefreshScrollView) detail.findViewById(R.id.prsv_view);
        // Scrolls the inner view far past its end so the upward drag starts from the bottom of the
        // content.
        pull.getRefreshableView().scrollTo(0, 100000);
        // With dy = -400, drag touches down at y=410 and moves up to 210 and then 10.
        drag(pull, -400);
        // Two readers fit on one page, so the no_more_data toast is the expected answer to the
        // pull-up.
        Wait.until(() -> detail.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        // radar off: confirmed in the dialog, the readers' names go
        detail.findViewById(R.id.mTogBtn).performClick();
        // Switching the radar off opens a confirm dialog first; the latest dialog is that one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_btn).performClick();
        assertFalse(((ToggleButton) detail.findViewById(R.id.mTogBtn)).isChecked());
        // Right after confirming, row 0 shows the app name in place of the reader's name, before
        // the server is checked.
        assertEquals(detail.getString(R.string.app_name), ((TextView) radar.getAdapter().getView(0, null, radar).findViewById(R.id.tv_name)).getText().toString());
        Wait.until(() -> "0".equals(effect(user).getString("radarInuse")));
        // and on again
        detail.findViewById(R.id.mTogBtn).performClick();
        // Switching it back on asks nothing: the toast shows at once.
        assertEquals("已开启人际雷达", ShadowToast.getTextOfLatestToast());
        Wait.until(() -> "1".equals(effect(user).getString("radarInuse")));
    }

    /**
     * Article 6 shared under task 1 and visited once; the detail screen opened with id 1 and type
     * 0 shows the task's title, one share and the one reader.
     */
    @Test
    public void readerRadarOfATask() {
        UserModel user = Session.enterprise("13600000012");
        share(user, "6", "1");
        Session.request("http://server.example/_stub/s/d" + user.getUid() + "_6_1?from=weixin&viewer=Zhao", null);
        // as a row of the shared tasks list opens it
        Intent open = new Intent().putExtra("id", "1").putExtra("type", 0);
        InteractionDetailActivity<?> detail = Robolectric.buildActivity(InteractionDetailActivity.class, open).setup().get();
        ListView radar = (ListView) detail.findViewById(R.id.list_view);
        Wait.until(() -> radar.getAdapter().getCount() == 1 && "本周产品推广".equals(text(detail, R.id.tv_title)));
        assertEquals("1", text(detail, R.id.tv_share_num));
        assertEquals("Zhao", ((TextView) radar.getAdapter().getView(0, null, radar).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * The article id is fixed at 4, so this only serves readerRadarOfASharedArticle; it returns
     * the Data object of share/effectArticleData.
     */
    private static JSONObject effect(UserModel user) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("article_id", "4");
        return Session.post("share/effectArticleData", p, user.getToken()).getJSONObject("Data");
    }

    /**
     * Finds one article by keyword, opens its preview, then checks the reader count and tag, the
     * error view for a failed page load, favouriting both ways against the server, the readers
     * screen, and a share that ends as the account's one dynamic.
     */
    @Test
    public void readFavouriteAndShareAnArticle() {
        UserModel user = Session.login("13600000007");
        SearchForResultActivity<?> result = Robolectric.buildActivity(SearchForResultActivity.class,
                new Intent().putExtra("Data", "理财")).setup().get();
        StaggeredGridView found = grid(result.getWindow().getDecorView());
        Wait.until(() -> count(found) == 1);
        // The position is offset by the header count so the click lands on the first article row,
        // not a header.
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        PreviewArticleActivity<?> preview = Robolectric.buildActivity(PreviewArticleActivity.class, Wait.started(result)).setup().get();
        Wait.until(() -> "1人阅读过".equals(text(preview, R.id.tv_des)));
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.fl_tag)).getChildCount());
        // the page's host can't be found: its error view shows
        WebView web = (WebView) preview.findViewById(R.id.wv_strategy_details);
        // Calls the page client's error callback directly with a host-lookup error and the page's
        // own URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", web.getUrl());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.rl_netword_error).getVisibility());

        preview.findViewById(R.id.iv_collect).performClick();
        Wait.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the first tap the server's favourites hold the found article, id 2; the second tap
        // must leave the list empty.
        assertEquals("2", favourites(user).getJSONObject(0).getString("id"));
        preview.findViewById(R.id.iv_collect).performClick();
        Wait.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites(user).size());

        // the readers
        preview.findViewById(R.id.ll_bottom).performClick();
        UserOfRecommendActivity<?> readers = Robolectric.buildActivity(UserOfRecommendActivity.class, Wait.started(preview)).setup().get();
        GridView grid = (GridView) ((PullToRefreshGridView) readers.findViewById(R.id.prsv_view)).getRefreshableView();
        Wait.until(() -> grid.getAdapter().getCount() == 1);

        // shared to WeChat friends through the link Share/setShareOpt gave
        preview.findViewById(R.id.iv_share).performClick();
        // The share menu is a popup window; the latest popup the application shadow tracks is the
        // one the click just above opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_weixin).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareRecord.last.platform);
        // The target URL is the link the share options call returned, recognised by its path.
        assertTrue(ShareRecord.last.targetUrl, ShareRecord.last.targetUrl.contains("/_stub/s/o"));
        // The preview finishes after sharing; the share then becomes the only entry in the
        // account's dynamics, all=1 asking for every one of them.
        Wait.until(preview::isFinishing);
        Map<String, String> p = new HashMap<String, String>();
        p.put("all", "1");
        Wait.until(() -> Session.post("User/getDynamicInformation", p, user.getToken()).getJSONObject("Data").getJSONArray("lists").size() == 1);
    }

    /**
     * Posts article/getFavorites with no parameters and returns Data as an array; both favourite
     * tests compare ids from it.
     */
    private static JSONArray favourites(UserModel user) {
        return Session.post("article/getFavorites", new HashMap<String, String>(), user.getToken()).getJSONArray("Data");
    }

    /**
     * The contribute screen takes the URL out of the copied text, shows it with a title derived
     * from its last path part, and commits the article under the picked categories, after which it
     * is the newest article of group 5.
     */
    @Test
    public void contributeACopiedLink() {
        UserModel user = Session.login("13600000008");
        copy("好文推荐 http://mp.weixin.example/s/contribute8");
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // iv_top on home starts the contribute screen.
        main.findViewById(R.id.iv_top).performClick();
        ContributeArticleActivity<?> contribute = Robolectric.buildActivity(ContributeArticleActivity.class, Wait.started(main)).setup().get();
        Wait.until(() -> "http://mp.weixin.example/s/contribute8".equals(text(contribute, R.id.tv_des)));
        assertEquals("投稿文章 contribute8", text(contribute, R.id.tv_title));
        // 修改分类: pick 科技 and 职场, save
        contribute.findViewById(R.id.layout_alter_classify).performClick();
        GridView groups = (GridView) contribute.findViewById(R.id.gv_tab);
        // Six categories are expected; picking positions 0 and 4 makes two, shown as 2 in
        // tv_select_num.
        Wait.until(() -> groups.getAdapter().getCount() == 6);
        groups.performItemClick(null, 0, 0);
        groups.performItemClick(null, 4, 0);
        assertEquals("2", text(contribute, R.id.tv_select_num));
        // tv_right saves the picked categories and tv_commit submits; the intent started must open
        // PreviewArticleActivity with come set and the new article's id.
        contribute.findViewById(R.id.tv_right).performClick();
        contribute.findViewById(R.id.tv_commit).performClick();
        Intent open = Wait.started(contribute);
        assertEquals(PreviewArticleActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("come", false));
        Map<String, String> p = new HashMap<String, String>();
        p.put("groupId", "5");
        assertEquals(open.getStringExtra("id"), Session.post("article/getArticles", p, user.getToken()).getJSONArray("Data").getJSONObject(0).getString("id"));
        // the same link again: already contributed
        ContributeArticleActivity<?> again = Robolectric.buildActivity(ContributeArticleActivity.class).setup().get();
        Wait.until(() -> "换一篇".equals(text(again, R.id.tv_find)));
        assertEquals(again.getString(R.string.repeat_article), text(again, R.id.tv_des));
        // a link whose title names a category, contributed with the categories suggested for it
        copy("http://mp.weixin.example/s/职场8");
        ContributeArticleActivity<?> kept = Robolectric.buildActivity(ContributeArticleActivity.class).setup().get();
        // A category named in the link's title is preselected, so one is counted before any tap.
        Wait.until(() -> "1".equals(text(kept, R.id.tv_select_num)));
        ((GridView) kept.findViewById(R.id.gv_default_tab)).performItemClick(null, 0, 0);
        // After a tap on the suggested category, iv_back leaves the screen open rather than
        // finishing it.
        kept.findViewById(R.id.iv_back).performClick();
        assertFalse(kept.isFinishing());
        kept.findViewById(R.id.tv_commit).performClick();
        String keptId = Wait.started(kept).getStringExtra("id");
        // p still asks for group 5, whose newest article must now be the second one contributed.
        assertEquals(keptId, Session.post("article/getArticles", p, user.getToken()).getJSONArray("Data").getJSONObject(0).getString("id"));
    }

    /**
     * A bare host with no article path: loading ends with the no-article title, the find button
     * shown and the bottom bar hidden.
     */
    @Test
    public void contributeALinkThatIsNoArticle() {
        Session.login("13600000009");
        copy("http://mp.weixin.example");
        ContributeArticleActivity<?> contribute = Robolectric.buildActivity(ContributeArticleActivity.class).setup().get();
        Wait.until(() -> contribute.findViewById(R.id.lay_loading).getVisibility() == View.GONE);
        assertEquals(contribute.getString(R.string.no_article_title), text(contribute, R.id.tv_title));
        assertEquals(View.VISIBLE, contribute.findViewById(R.id.tv_find).getVisibility());
        assertEquals(View.GONE, contribute.findViewById(R.id.layout_bottom).getVisibility());
    }

    /**
     * Replaces the application clipboard's primary clip with plain text, which the contribute
     * screen reads when it is built.
     */
    private static void copy(String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * Favourites 7 and 8 are added, and deleting the first row must leave 7 on the server, so the
     * later favourite is listed first; then two deletes made back to back must each remove their
     * own row.
     */
    @Test
    public void myFavouritesSwipeToDelete() {
        UserModel user = Session.login("13600000010");
        for (String id : new String[] {"7", "8"}) {
            Map<String, String> p = new HashMap<String, String>();
            p.put("article_id", id);
            Session.post("article/addFavorites", p, user.getToken());
        }
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Wait.until(() -> main.findViewById(R.id.ll_collection) != null);
        main.findViewById(R.id.ll_collection).performClick();
        UserCollectionActivity<?> mine = Robolectric.buildActivity(UserCollectionActivity.class, Wait.started(main)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.listview);
        // Rows are counted net of the list's header and footer views.
        Wait.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // getView at the header count builds the first favourite row.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("周末短途旅行去哪里", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.findViewById(R.id.ll_delete).performClick();
        Wait.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("7", favourites(user).getJSONObject(0).getString("id"));

        // two deletes tapped before the first answer comes back each take their own row
        for (String id : new String[] {"5", "6"}) {
            Map<String, String> p = new HashMap<String, String>();
            p.put("article_id", id);
            Session.post("article/addFavorites", p, user.getToken());
        }
        // A fresh screen over favourites 7, 5 and 6, three rows; the third row's title is kept to
        // check that it survives.
        ListView again = (ListView) Robolectric.buildActivity(UserCollectionActivity.class).setup().get().findViewById(R.id.listview);
        int headers = again.getHeaderViewsCount();
        Wait.until(() -> again.getAdapter().getCount() - headers - again.getFooterViewsCount() == 3);
        String kept = ((TextView) again.getAdapter().getView(headers + 2, null, again).findViewById(R.id.tv_title)).getText().toString();
        // Both deletes are clicked without waiting, on views for rows 0 and 1 built from the same
        // adapter, so the second tap comes before the first answer.
        again.getAdapter().getView(headers, null, again).findViewById(R.id.ll_delete).performClick();
        again.getAdapter().getView(headers + 1, null, again).findViewById(R.id.ll_delete).performClick();
        // The server and the list must each drop to one favourite.
        Wait.until(() -> favourites(user).size() == 1 && again.getAdapter().getCount() - headers - again.getFooterViewsCount() == 1);
        // The survivor now sits at row 0 and must be the kept one, so the two deletes did not hit
        // the same position twice.
        assertEquals(kept, ((TextView) again.getAdapter().getView(headers, null, again).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Three shares: home shows two dynamics, the more link opens all three, a pull-up finds page 2
     * empty, and the last row opens the detail screen.
     */
    @Test
    public void allDynamics() {
        UserModel user = Session.enterprise("13600000011");
        for (String id : new String[] {"1", "2", "3"}) {
            share(user, id, "0");
        }
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyGridView dynamics = (MyGridView) main.findViewById(R.id.grid_view);
        Wait.until(() -> dynamics.getAdapter().getCount() == 2);
        main.findViewById(R.id.ll_layout_dynamic_more).performClick();
        AllAdvicesActivity<?> all = Robolectric.buildActivity(AllAdvicesActivity.class, Wait.started(main)).setup().get();
        PullToRefreshGridView pull = (PullToRefreshGridView) all.findViewById(R.id.prsv_view);
        GridView grid = pull.getRefreshableView();
        Wait.until(() -> grid.getAdapter().getCount() == 3);
        // a pull-up at the end asks for page 2, which is empty
        Wait.until(() -> {
            grid.scrollListBy(100);
            // Ends once the last child's bottom is within the grid's padded height, that is the
            // grid is at its end, so the drag below is a pull-up for the next page.
            return grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom();
        });
        drag(pull, -400);
        Wait.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page adds nothing: still three rows.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is the last of the three rows; the detail intent it starts carries id 1.
        grid.performItemClick(null, 2, 0);
        Intent open = Wait.started(all);
        assertEquals(InteractionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
    }

    /**
     * Logging in twice with one number gives a second token; with the first saved as the current
     * user, home shows a re-login dialog whose confirm opens EnterpriseLoginActivity.
     */
    @Test
    public void homeWithTokenUsedElsewhereAsksToLogInAgain() {
        UserModel first = Session.login("13600000002");
        Session.login("13600000002");
        // Stores the earlier login under the key user, so home makes its requests with the
        // superseded token.
        AppUtils.saveObject(first, "user");
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你的帐号状态发生变化，请重新登录", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertEquals(EnterpriseLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A plain login: home hides the counts row, the Found tab fills its latest and popular pages,
     * and a category opens its own article list.
     */
    @Test
    public void browseByTabAndCategory() {
        Session.login("13600000003");
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // not an enterprise account: no counts on the home tab
        assertEquals(View.GONE, main.findViewById(R.id.ll_layout_main2).getVisibility());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // page returns null until the pager has made that page's view, so each wait checks for
        // null before counting.
        Wait.until(() -> page(main, 0) != null && count(grid(page(main, 0))) >= 8);
        // 热门: the most read first
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Wait.until(() -> page(main, 1) != null && count(grid(page(main, 1))) >= 8);
        assertEquals("人工智能正在改变哪些行业", title(grid(page(main, 1)), 0));
        // 分类: six groups with icons, tap 财经
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        Wait.until(() -> page(main, 3) != null && ((GridView) page(main, 3).findViewById(R.id.gv_tab1)).getCount() == 6);
        GridView groups = (GridView) page(main, 3).findViewById(R.id.gv_tab1);
        // Clicks the view the adapter builds for position 1, not the grid item, so the item view's
        // own click handler runs.
        groups.getAdapter().getView(1, null, groups).performClick();
        Intent open = Wait.started(main);
        ArticleOfLabelActivity<?> label = Robolectric.buildActivity(ArticleOfLabelActivity.class, open).setup().get();
        assertEquals("财经", text(label, R.id.tv_center_title));
        StaggeredGridView byGroup = grid(label.getWindow().getDecorView());
        // The label screen for that group lists two articles in the order asserted below.
        Wait.until(() -> count(byGroup) == 2);
        assertEquals("年轻人如何开始理财", title(byGroup, 0));
        assertEquals("人工智能正在改变哪些行业", title(byGroup, 1));
    }

    /**
     * The search screen passes the keyword on to a result screen, and the result screen's own
     * search bar starts a further result screen.
     */
    @Test
    public void searchArticlesByKeyword() {
        Session.login("13600000004");
        PreferencesUtil.setUpdateTime(System.currentTimeMillis());
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_edit).performClick();
        SearchActivity<?> search = Robolectric.buildActivity(SearchActivity.class, Wait.started(main)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("理财");
        search.findViewById(R.id.tv_finish).performClick();
        SearchForResultActivity<?> result = Robolectric.buildActivity(SearchForResultActivity.class, Wait.started(search)).setup().get();
        StaggeredGridView found = grid(result.getWindow().getDecorView());
        Wait.until(() -> count(found) == 1);
        assertEquals("年轻人如何开始理财", title(found, 0));
        // a new search from the result screen, with nothing found
        ((EditText) result.findViewById(R.id.et_search)).setText("火星");
        result.findViewById(R.id.tv_finish).performClick();
        SearchForResultActivity<?> none = Robolectric.buildActivity(SearchForResultActivity.class, Wait.started(result)).setup().get();
        // Nothing matches, so the no-data view shows.
        Wait.until(() -> none.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
        assertTrue(text(none, R.id.textView1).contains("被外星人拦截了"));
    }

    /**
     * A keyword of spaces only closes the search screen and starts nothing.
     */
    @Test
    public void emptySearchOpensNoResults() {
        Session.login("13600000005");
        SearchActivity<?> search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        search.findViewById(R.id.tv_finish).performClick();
        assertTrue(search.isFinishing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The view of the Found tab's page i, once made. */
    private static View page(MainActivity<?> main, int i) {
        // The Found fragment is tagged with the main_tab2 string; the page lookup rebuilds the
        // android:switcher:<pager id>:<position> tag the support library's FragmentPagerAdapter
        // gives its pages.
        Fragment found = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_tab2));
        Fragment page = found == null ? null : found.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
        // Null while the Found fragment, the page or its view does not exist yet.
        return page == null ? null : page.getView();
    }

    /**
     * Every article grid here sits in a PullToRefreshStaggeredGridView with this id, so one lookup
     * serves home, search results and label screens.
     */
    private static StaggeredGridView grid(View root) {
        return ((PullToRefreshStaggeredGridView) root.findViewById(R.id.HomePullToRefreshStaggerdGridView)).getRefreshableView();
    }

    private static String title(StaggeredGridView grid, int i) {
        // i counts article rows; the header count is added so 0 is the first article.
        return ((TextView) grid.getAdapter().getView(grid.getHeaderViewsCount() + i, null, grid).findViewById(R.id.tv_title)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger dragged down (dy > 0) or up over the view. */
    private static void drag(View view, int dy) {
        // Downward drags touch down at y=10; upward ones at 10 - dy so they end at y=10, e.g. dy =
        // -400 gives 410, 210, 10.
        int y = dy > 0 ? 10 : 10 - dy;
        // Events are 10 ms apart at x=50, with the move split into two halves.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }

    private static String firstTitle(StaggeredGridView grid) {
        View row = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Article rows only; 0 while no adapter is set, so the waits can call it before the first
     * load.
     */
    private static int count(StaggeredGridView grid) {
        ListAdapter a = grid.getAdapter();
        return a == null ? 0 : a.getCount() - grid.getHeaderViewsCount() - grid.getFooterViewsCount();
    }

    /**
     * Saves a share of articleId under taskId through share/saveShare, with shareType 1 and
     * platform wxfriend; the tests pass taskId 0 for a plain article and 1 for the task.
     */
    private static void share(UserModel user, String articleId, String taskId) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("news_id", articleId);
        p.put("shareType", "1");
        p.put("task_id", taskId);
        p.put("uid", user.getUid());
        p.put("fromPlatform", "wxfriend");
        Session.post("share/saveShare", p, user.getToken());
    }
}
