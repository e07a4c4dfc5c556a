/*
 * Drives the advert screen end to end under Robolectric and checks both the widgets and the
 * backend's own answers. Each test signs in through Session, builds each activity from the intent
 * the previous screen started, and hands results back with receiveResult. Asynchronous loads are
 * polled with Wait.until, and every tab switch idles the main looper before the tab's fragment is
 * read. The helpers at the end select a tab, pull the list out of its pull-to-refresh wrapper, tap
 * popup buttons, run the crop screen, write test pictures and query the backend lists. Every test
 * uses a different phone number.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareRecord;
import com.zalvidex.fun.activity.AddAdvertActivity;
import com.zalvidex.fun.activity.AdvertSelectArticleActivity;
import com.zalvidex.fun.activity.MainActivity;
import com.zalvidex.fun.activity.NewAddAdvertActivity;
import com.zalvidex.fun.activity.OpenAccountActivity;
import com.zalvidex.fun.activity.UploadCodeActivity;
import com.zalvidex.fun.activity.WebViewActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.PreferencesUtil;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.widget.hunk.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** An advert, phone or QR code placed into an article, and the picture libraries. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest extends AppTest {

    /**
     * Chooses a platform advert and a phone number, picks an article, shares it to WeChat, then
     * checks that the shared page carries both, that the share was counted and that the backend
     * records the chosen advert.
     */
    @Test
    public void advertAndPhoneGoIntoTheSharedArticle() throws Exception {
        // The returned user's token is used for the backend queries at the end.
        UserModel user = Session.enterprise("13700000001");
        MainActivity<?> main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_set_advert).performClick();
        // The advert screen is built from the intent that the advert button on the main screen
        // started.
        NewAddAdvertActivity<?> screen = Robolectric.buildActivity(NewAddAdvertActivity.class, Wait.started(main)).setup().get();

        Fragment adverts = tab(screen, 0);
        // For this user the first tab holds two child fragments, with the platform advert list at
        // index 1. After the plain login in lockedTabLeadsToOpenAccount it holds only one.
        assertEquals(2, adverts.getChildFragmentManager().getFragments().size());
        ListView platform = list(adverts.getChildFragmentManager().getFragments().get(1));
        // The platform list fills asynchronously, so row 0 does not exist until this wait ends.
        Wait.until(() -> platform.getAdapter().getCount() > 0);
        platform.performItemClick(null, 0, 0);
        // The selection is kept in preferences and is captured here, because it is cleared once
        // the article page opens. Later it is matched against the shared image's file name and the
        // server's select_id.
        String adId = PreferencesUtil.getSelectAdId();
        assertFalse(adId.isEmpty());

        tab(screen, 1);
        EditText phone = (EditText) screen.findViewById(R.id.et_phone);
        // A seven-digit number is refused on finish with a toast, and nothing is stored.
        phone.setText("1234567");
        screen.findViewById(R.id.iv_finish).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferencesUtil.getSelectAdPhone());
        // The eleven-digit number reaches preferences just by setting the text, with no tap on
        // finish.
        phone.setText("13712345678");
        assertEquals("13712345678", PreferencesUtil.getSelectAdPhone());

        screen.findViewById(R.id.tv_right).performClick();
        Intent pick = Wait.started(screen);
        AdvertSelectArticleActivity<?> select = Robolectric.buildActivity(AdvertSelectArticleActivity.class, pick).setup().get();
        ListView articles = (ListView) ((PullToRefreshBase<?>) select.findViewById(R.id.HomePullToRefreshStaggerdGridView)).getRefreshableView();
        // Waits until at least one article row exists besides the header and footer views.
        Wait.until(() -> articles.getAdapter().getCount() > articles.getHeaderViewsCount() + articles.getFooterViewsCount());
        // Position getHeaderViewsCount() is the first real article row.
        articles.performItemClick(null, articles.getHeaderViewsCount(), 0);
        assertTrue(select.isFinishing());
        Intent open = Wait.started(select);
        // Picking an article finishes the picker and opens the article page with the boolean extra
        // "flag" set.
        assertTrue(open.getBooleanExtra("flag", false));

        WebViewActivity<?> page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_strategy_details));
        // The page loads its URL asynchronously, so this waits until the web view has recorded a
        // load.
        Wait.until(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl().contains("/_stub/s/"));
        // By the time the page has loaded, the stored advert id is empty again.
        assertEquals("", PreferencesUtil.getSelectAdId());
        page.findViewById(R.id.iv_right).performClick();
        // The share icon opens a popup, and its WeChat entry performs the share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_weixin).performClick();
        // ShareRecord.last holds the most recent share, and its target URL is fetched to read the
        // page that was actually shared.
        String shared = Session.request(ShareRecord.last.targetUrl, null);
        assertTrue(shared.contains("电话 13712345678"));
        // The advert image file name is built from the advert id, for example ad7.png for id 7.
        assertTrue(shared.contains("/_stub/files/ad" + adId + ".png"));
        assertTrue(screen.isFinishing());
        // Counting happens on the server after the share, hence the wait. This fresh user must end
        // with exactly one article share.
        Wait.until(() -> shareCount(user) == 1);
        Map<String, String> platformAds = new HashMap<String, String>();
        platformAds.put("ad_type", "2");
        // The ad_type 2 list reports the advert chosen earlier as its select_id.
        assertEquals(adId, Session.post("Ad/getAdList", platformAds, user.getToken()).getJSONObject("Data").getString("select_id"));
    }

    /**
     * A plain login is locked out of the third tab. The tab host snaps back to tab 0, a hint
     * dialog appears, and its close button starts the open-account screen.
     */
    @Test
    public void lockedTabLeadsToOpenAccount() {
        Session.login("13700000002");
        NewAddAdvertActivity<?> screen = Robolectric.buildActivity(NewAddAdvertActivity.class).setup().get();
        assertEquals(1, tab(screen, 0).getChildFragmentManager().getFragments().size());
        FragmentTabHost tabs = (FragmentTabHost) screen.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        // The tab change to index 2 is refused, so the current tab stays 0.
        assertEquals(0, tabs.getCurrentTab());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(screen.getString(R.string.str_hint_code), ((TextView) dialog.findViewById(R.id.tv_toast)).getText().toString());
        dialog.findViewById(R.id.tv_close).performClick();
        assertEquals(OpenAccountActivity.class.getName(), Wait.started(screen).getComponent().getClassName());
    }

    /**
     * Adds a QR code from the gallery, names and uploads it, selects it, checks the backend and
     * the shared page, then deletes it.
     */
    @Test
    public void qrCodeFromGalleryIsUploadedChosenAndDeleted() throws Exception {
        UserModel user = Session.enterprise("13700000003");
        NewAddAdvertActivity<?> screen = Robolectric.buildActivity(NewAddAdvertActivity.class).setup().get();
        // The grid is captured before adding so the same adapter can be watched when it reloads.
        AbsListView grid = list(tab(screen, 2));
        screen.findViewById(R.id.tv_add).performClick();
        popupButton(R.id.tv_album);
        Intent gallery = Wait.started(screen);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A 300×200 JPEG is written into the cache directory, and its file URI is delivered as the
        // picked image.
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        writePicture(picked, 300, 200);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // QR codes are cropped square (aspect 1:1). The intent that follows opens the upload
        // screen.
        Intent upload = crop(screen, 1, 1);
        UploadCodeActivity<?> uploadScreen = Robolectric.buildActivity(UploadCodeActivity.class, upload).setup().get();
        ((EditText) uploadScreen.findViewById(R.id.et_name)).setText("我的微信");
        uploadScreen.findViewById(R.id.tv_finish).performClick();
        // Uploading is asynchronous; the screen finishes only once the upload is done.
        Wait.until(uploadScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(uploadScreen).getResultCode());
        // Returning RESULT_OK to the advert screen makes its grid reload from the server.
        shadowOf(screen).receiveResult(upload, Activity.RESULT_OK, null);
        Wait.until(() -> grid.getAdapter().getCount() > 0);
        // Taps the first code and passes a real row view from the adapter as the clicked view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        JSONObject picture = pictures(user).getJSONObject(0);
        assertEquals("我的微信", picture.getString("title"));
        // Selecting a code stores that picture's server id as the chosen code.
        assertEquals(picture.getString("id"), PreferencesUtil.getSelectAdCode());
        assertTrue(Session.request(picture.getString("url"), null).length() > 0);
        // A share that carries the qrcode id embeds the uploaded image in the page.
        assertTrue(sharedPage(user, "qrcode", picture.getString("id")).contains("<img src=\"" + picture.getString("url")));

        // The long press puts the grid into the mode in which a row's iv_select deletes that row.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_select).performClick();
        Wait.until(() -> grid.getAdapter().getCount() == 0);
        // The deletion also reaches the server, whose type 3 picture list is now empty.
        assertEquals(0, pictures(user).size());
    }

    /**
     * Adds a picture advert from the camera, checks link validation and the layout options, checks
     * the shared page, then deletes the advert.
     */
    @Test
    public void pictureAdvertFromCameraIsAddedAndDeleted() throws Exception {
        UserModel user = Session.enterprise("13700000004");
        NewAddAdvertActivity<?> screen = Robolectric.buildActivity(NewAddAdvertActivity.class).setup().get();
        ListView ads = list(tab(screen, 3));
        screen.findViewById(R.id.tv_add).performClick();
        popupButton(R.id.tv_take);
        Intent camera = Wait.started(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the photo must already be in the temporary photo
        // file before the result is delivered.
        writePicture(StoragePaths.getTempPhotoFile(screen), 640, 400);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // Advert banners are cropped at 64:15, and the intent that follows opens the add-advert
        // screen.
        Intent add = crop(screen, 64, 15);
        AddAdvertActivity<?> addScreen = Robolectric.buildActivity(AddAdvertActivity.class, add).setup().get();
        EditText link = (EditText) addScreen.findViewById(R.id.et_url);
        link.setText("www.example.com/shop");
        addScreen.findViewById(R.id.tv_finish).performClick();
        // A link with no scheme is refused with a toast and the screen stays open.
        assertEquals("请输入正确地址！", ShadowToast.getTextOfLatestToast());
        assertFalse(addScreen.isFinishing());
        link.setText("http://shop.example/sale");
        ((EditText) addScreen.findViewById(R.id.et_title)).setText("春季促销");
        addScreen.findViewById(R.id.iv_switch).performClick();
        addScreen.findViewById(R.id.tv_position_two).performClick();
        addScreen.findViewById(R.id.tv_css_two).performClick();
        // Once iv_switch, position two and style two have been chosen, the position-two option is
        // hidden.
        assertEquals(View.INVISIBLE, addScreen.findViewById(R.id.tv_position_two).getVisibility());
        addScreen.findViewById(R.id.tv_finish).performClick();
        Wait.until(addScreen::isFinishing);
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        // The list counts as filled only when it has a row besides its header and footer views.
        Wait.until(() -> ads.getAdapter().getCount() > ads.getHeaderViewsCount() + ads.getFooterViewsCount());

        // The ad_type 3 list is read for this user, whose first entry is the new advert.
        JSONObject ad = uploadedAds(user).getJSONObject(0);
        assertEquals("春季促销", ad.getString("ad_title"));
        assertEquals("http://shop.example/sale", ad.getString("ad_url"));
        String page = sharedPage(user, "ad_id", ad.getString("id"));
        int banner = page.indexOf("<img class=\"banner\" src=\"" + ad.getString("ad_img"));
        // The banner must appear before the first paragraph of the article.
        assertTrue(banner >= 0 && banner < page.indexOf("<p>"));
        // When the first and last banner matches are at the same index, the page holds exactly one
        // banner.
        assertEquals(banner, page.lastIndexOf("<img class=\"banner\""));
        assertTrue(page.contains("<img class=\"head\" src=\"" + user.getHeadimgurl()));
        assertTrue(Session.request(ad.getString("ad_img"), null).length() > 0);

        // The long press uses list position 0. The row view for the same item sits after the
        // header views, so it is fetched at getHeaderViewsCount().
        ads.getOnItemLongClickListener().onItemLongClick(ads, null, 0, 0);
        ads.getAdapter().getView(ads.getHeaderViewsCount(), null, ads).findViewById(R.id.iv_select).performClick();
        Wait.until(() -> uploadedAds(user).isEmpty());
        // Both the server list and the on-screen list must be empty of real rows before the test
        // ends.
        Wait.until(() -> ads.getAdapter().getCount() == ads.getHeaderViewsCount() + ads.getFooterViewsCount());
    }

    /** Shows tab i of the advert screen and answers its fragment. */
    private static Fragment tab(FragmentActivity screen, int i) {
        ((FragmentTabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(i);
        // Idling runs the work queued by the tab switch, so the lookup finds the newly shown tab's
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @SuppressWarnings("unchecked")
    private static <V extends AbsListView> V list(Fragment fragment) {
        // The cast to V is unchecked and erased, so a wrong list type fails with a
        // ClassCastException where the result is assigned, not here.
        return (V) ((PullToRefreshBase<?>) fragment.getView().findViewById(R.id.prsv_view)).getRefreshableView();
    }

    private static void popupButton(int id) {
        // Taps a button inside the application's most recently shown popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Runs the crop screen the advert screen started and hands its result back; answers what opens next. */
    private static Intent crop(FragmentActivity screen, int x, int y) {
        // The crop intent's aspect extras default to 0 when missing, so a screen that sent none
        // fails these checks.
        Intent crop = Wait.started(screen);
        assertEquals(x, crop.getIntExtra("aspectX", 0));
        assertEquals(y, crop.getIntExtra("aspectY", 0));
        Activity cropScreen = Robolectric.buildActivity(eu.janmuller.android.simplecropimage.CropImage.class, crop).setup().get();
        // The crop screen has already set RESULT_OK by the end of setup.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The result is delivered with null data, and the intent the screen starts in response is
        // answered to the caller.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return Wait.started(screen);
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with one opaque colour and saved as a JPEG at quality 90.
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static com.alibaba.fastjson.JSONArray pictures(UserModel user) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("type", "3");
        // Reads the user's pictures listed with type "3", which is where the uploaded QR codes
        // appear.
        return Session.post("User/pictureList", p, user.getToken()).getJSONObject("Data").getJSONArray("data");
    }

    private static com.alibaba.fastjson.JSONArray uploadedAds(UserModel user) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("ad_type", "3");
        return Session.post("Ad/getAdList", p, user.getToken()).getJSONObject("Data").getJSONArray("data");
    }

    /** The article page the server answers for a share with the given advert or QR code. */
    private static String sharedPage(UserModel user, String key, String value) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("article_id", "1");
        p.put(key, value);
        // Asks the server for the share URL of article 1 carrying the given qrcode or ad_id
        // parameter, then fetches that page's text.
        return Session.request(Session.post("Share/setShareOpt", p, user.getToken()).getJSONObject("Data").getString("url"), null);
    }

    private static int shareCount(UserModel user) {
        // Reads the user's article share count from Data.userCount.articleShare.
        return Session.post("share/getCount", new HashMap<String, String>(), user.getToken())
                .getJSONObject("Data").getJSONObject("userCount").getIntValue("articleShare");
    }
}
