/*
 * Robolectric tests of the business-card screens: each test logs in its own number, builds
 * activities from the intents the previous screen started, clicks their views and checks the next
 * started intent, the toasts and the text shown. Results that arrive after a server reply are read
 * only after Wait.until or Wait.started. Server state is checked through the myCards and follows
 * helpers, which post with the logged-in user's token, and saveCard seeds cards the same way. Rows
 * are built through the list adapter with header views counted, and gallery picks are answered by
 * pickAndCrop with pictures made by picture.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalvidex.fun.activity.CardOfStyleOnePreviewActivity;
import com.zalvidex.fun.activity.CardOfStyleThreePreviewActivity;
import com.zalvidex.fun.activity.CardOfStyleTwoPreviewActivity;
import com.zalvidex.fun.activity.CardcaseActivity;
import com.zalvidex.fun.activity.MyCardActivity;
import com.zalvidex.fun.activity.SearchCardActivity;
import com.zalvidex.fun.activity.SearchCardForResultActivity;
import com.zalvidex.fun.activity.SelectJobActivity;
import com.zalvidex.fun.activity.SetNewCardStyleActivity;
import com.zalvidex.fun.activity.UserCardActivity;
import com.zalvidex.fun.activity.UserCardSettingActivity;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.widget.hunk.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import eu.janmuller.android.simplecropimage.CropImage;

/** Business cards: my card hub, my cards, create/edit, preview, card folder, card search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsTest extends AppTest {

    @Test
    public void hubShowsDefaultCardAndLeadsToCardScreens() {
        // A number of its own for this test; myCards later reads back this user's cards with the
        // returned token.
        UserModel user = Session.login("13800008181");
        UserCardActivity<?> hub = Robolectric.buildActivity(UserCardActivity.class).setup().get();
        TextView name = (TextView) hub.findViewById(R.id.tv_user_name);
        // The hub fills the name only once its data has loaded, so reading the text before this
        // wait would see it empty.
        Wait.until(() -> name.getText().length() > 0);
        assertEquals(user.getNickname(), name.getText().toString());
        JSONObject card = myCards(user).getJSONObject(0);

        hub.findViewById(R.id.ll_card).performClick();
        // getNextStartedActivity takes the oldest start not yet read, so each click below is
        // followed by exactly one read; skipping a read would pair every later check with the
        // wrong screen.
        Intent preview = shadowOf(hub).getNextStartedActivity();
        assertEquals(CardOfStyleOnePreviewActivity.class.getName(), preview.getComponent().getClassName());
        hub.findViewById(R.id.ll_my_card).performClick();
        assertEquals(MyCardActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.ll_my_cardcase).performClick();
        assertEquals(CardcaseActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.iv_right).performClick();
        assertEquals(SearchCardActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.ll_edit).performClick();
        Intent edit = shadowOf(hub).getNextStartedActivity();
        assertEquals(UserCardSettingActivity.class.getName(), edit.getComponent().getClassName());
        // path() drops the host, so the background URL passed to the edit form matches the stored
        // one by path and query alone.
        assertEquals(path(card.getString("back_image_url")), path(edit.getStringExtra("url")));
        // The settings screen is built from the very intent the hub sent, so it gets the same
        // extras a real launch would.
        UserCardSettingActivity<?> setting = Robolectric.buildActivity(UserCardSettingActivity.class, edit).setup().get();
        assertEquals(user.getNickname(), ((EditText) setting.findViewById(R.id.et_name)).getText().toString());
        ((EditText) setting.findViewById(R.id.et_company)).setText("八方物流");
        setting.findViewById(R.id.tv_save).performClick();
        TextView company = (TextView) hub.findViewById(R.id.tv_user_company);
        Wait.until(() -> "八方物流".equals(company.getText().toString()));
        shadowOf(hub).receiveResult(edit, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals("八方物流", company.getText().toString());
        // Still the same id in first place, so saving wrote to the existing default card.
        assertEquals(card.getString("id"), myCards(user).getJSONObject(0).getString("id"));

        hub.findViewById(R.id.ll_share).performClick();
        // clickInPopup idles the main looper first, so the share popup opened by the click above
        // exists before its button is looked up.
        clickInPopup(R.id.tv_share_weixin);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareRecord.last.platform);
        // The shared link is the card's own WeChat-friend link from its shareUrls.
        assertEquals(path(card.getJSONObject("shareUrls").getString("wxfriend")), path(ShareRecord.last.targetUrl));
    }

    @Test
    public void myCardsRefuseDeletingDefaultSetDefaultThenDelete() {
        UserModel user = Session.login("13800008182");
        // Two cards seeded through the server with template ids 1 and 3; the first one saved is
        // the default, which is why the delete on row 0 below is refused.
        saveCard(user, "王一", "1");
        saveCard(user, "王二", "3");
        MyCardActivity<?> screen = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // Rows live in the ListView inside the pull-to-refresh widget; its header views shift
        // every adapter position, which the row helpers add back.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.prsv_view)).getRefreshableView();
        Wait.until(() -> "王一".equals(rowText(list, 0, R.id.tv_user_name)));
        assertEquals("王二", rowText(list, 1, R.id.tv_user_name));

        // Long-press on the default card, then the delete button: only the refusal toast follows.
        longPressDelete(list, 0);
        assertEquals("哦嚯，默认名片不能删除，可先设置其他名片为默认再删除哦", ShadowToast.getTextOfLatestToast());

        row(list, 1).findViewById(R.id.ll_set_default).performClick();
        int black = screen.getResources().getColor(R.color.black);
        // The default mark is the text colour turning black; the wait is needed because the colour
        // changes only after the server answers.
        Wait.until(() -> ((TextView) row(list, 1).findViewById(R.id.tv_default)).getCurrentTextColor() == black);
        // After the change the server lists the new default card first.
        assertEquals("王二", myCards(user).getJSONObject(0).getString("name"));
        // Row 0 still holds the first card, now no longer default, so this delete goes through and
        // the list reloads with one card.
        longPressDelete(list, 0);
        Wait.until(() -> "王二".equals(rowText(list, 0, R.id.tv_user_name)));
        assertEquals(1, myCards(user).size());

        row(list, 0).findViewById(R.id.ll_share).performClick();
        clickInPopup(R.id.tv_share_qq);
        assertEquals(path(myCards(user).getJSONObject(0).getJSONObject("shareUrls").getString("qq")), path(ShareRecord.last.targetUrl));
        row(list, 0).findViewById(R.id.ll_edit).performClick();
        // Wait.started lets the edit screen's start arrive before the intent is read.
        assertEquals(UserCardSettingActivity.class.getName(), Wait.started(screen).getComponent().getClassName());
        // performItemClick takes the adapter position, header views included; the id argument is
        // unused here and set to 0.
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        // The remaining card was saved with template 3, so clicking it opens the style-three
        // preview.
        assertEquals(CardOfStyleThreePreviewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals(SetNewCardStyleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newCardWithOwnBackgroundIndustryAndQrIsSavedWithThumb() throws Exception {
        UserModel user = Session.login("13800008183");
        SetNewCardStyleActivity<?> style = Robolectric.buildActivity(SetNewCardStyleActivity.class).setup().get();
        AdapterView<?> backs = (AdapterView<?>) style.findViewById(R.id.horizontal_listView_card);
        // Four stock backgrounds must be loaded before the ring and the upload button are used.
        Wait.until(() -> backs.getAdapter().getCount() == 4);
        // the style ring turned by two thirds of its width: the second style
        View ring = style.findViewById(R.id.mLoopRotarySwitchView);
        // Worked example: for a ring 300 wide and 120 high, y is 60, the drag starts at 270 and
        // ends at 70, a leftward move of 200 across the middle.
        float y = ring.getHeight() / 2f, from = ring.getWidth() * 0.9f, to = from - ring.getWidth() * 2 / 3f;
        // Down, move and up carry rising event times (0, 10, 20 ms) and the same down time, so the
        // ring sees them as one drag.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
        style.findViewById(R.id.iv_upload).performClick();
        clickInPopup(R.id.tv_album);
        // A grey picture picked from the album and cropped becomes the card's own background.
        pickAndCrop(style, picture(false));
        style.findViewById(R.id.tv_right).performClick();
        Intent form = Wait.started(style);
        // The form is told style 2, the style the drag turned the ring to.
        assertEquals(2, form.getIntExtra("num", 0));
        String background = path(form.getStringExtra("url"));
        // The picked background was stored on the stub server, so its URL path lies under its
        // files.
        assertTrue(background.startsWith("/_stub/files/img"));

        // The form screen runs from the intent the style screen started, with the chosen style and
        // background as extras.
        UserCardSettingActivity<?> setting = Robolectric.buildActivity(UserCardSettingActivity.class, form).setup().get();
        ((EditText) setting.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) setting.findViewById(R.id.et_phone)).setText("13800008183");
        ((EditText) setting.findViewById(R.id.et_company)).setText("六和贸易");
        setting.findViewById(R.id.tv_job).performClick();
        Intent jobs = shadowOf(setting).getNextStartedActivity();
        SelectJobActivity<?> select = Robolectric.buildActivity(SelectJobActivity.class, jobs).setup().get();
        ViewGroup industries = (ViewGroup) select.findViewById(R.id.fl_detail_tag);
        // The job picker shows three industries once loaded; picking the first fills the child
        // list whose second job is then chosen.
        Wait.until(() -> industries.getChildCount() == 3);
        industries.getChildAt(0).findViewById(R.id.tv_name).performClick();
        ((ViewGroup) select.findViewById(R.id.fl_detail_tag_child)).getChildAt(1).findViewById(R.id.tv_job_name).performClick();
        select.findViewById(R.id.tv_right).performClick();
        // The picker's result is handed back by hand, since Robolectric does not deliver it on its
        // own.
        shadowOf(setting).receiveResult(jobs, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("互联网/电子商务", ((TextView) setting.findViewById(R.id.tv_job)).getText().toString());
        setting.findViewById(R.id.rl_code).performClick();
        // This time a real QR picture is picked; the absence of the not-recognised toast shows it
        // was decoded.
        pickAndCrop(setting, picture(true));
        assertFalse("未识别到二维码".equals(ShadowToast.getTextOfLatestToast()));
        setting.findViewById(R.id.tv_save).performClick();

        // Saving opens the style-two preview, matching template 2.
        Intent preview = Wait.started(setting);
        assertEquals(CardOfStyleTwoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The thumb is only stored once the preview screen has been built, hence the wait on the
        // server's first card below.
        Robolectric.buildActivity(CardOfStyleTwoPreviewActivity.class, preview).setup();
        Wait.until(() -> !myCards(user).getJSONObject(0).getString("thumb").isEmpty());
        JSONObject card = myCards(user).getJSONObject(0);
        assertEquals("赵六", card.getString("name"));
        assertEquals("2", card.getString("template_id"));
        assertEquals("互联网-电子商务", card.getString("trade_info"));
        assertEquals(background, path(card.getString("back_image_url")));
        // The decoded QR code was stored as a link whose path holds /qr.
        assertTrue(card.getString("wxqrcode").contains("/qr"));
    }

    @Test
    public void cardFormRefusesShortPhoneMissingNameAndPictureWithoutQr() throws Exception {
        Session.login("13800008184");
        SetNewCardStyleActivity<?> style = Robolectric.buildActivity(SetNewCardStyleActivity.class).setup().get();
        AdapterView<?> backs = (AdapterView<?>) style.findViewById(R.id.horizontal_listView_card);
        Wait.until(() -> backs.getAdapter().getCount() == 4);
        // Going straight to the form with the default style and no picture of its own.
        style.findViewById(R.id.tv_right).performClick();
        UserCardSettingActivity<?> setting = Robolectric.buildActivity(UserCardSettingActivity.class,
                shadowOf(style).getNextStartedActivity()).setup().get();

        ((EditText) setting.findViewById(R.id.et_phone)).setText("1380000");
        // A seven-digit phone is refused with the format toast before any other field is looked
        // at.
        setting.findViewById(R.id.tv_save).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.et_phone)).setText("13800008184");
        setting.findViewById(R.id.tv_save).performClick();
        // With a valid phone but no name, the missing-name toast comes, possibly after a reply, so
        // it is waited for.
        Wait.until(() -> "请填写姓名和手机号".equals(ShadowToast.getTextOfLatestToast()));
        setting.findViewById(R.id.rl_code).performClick();
        pickAndCrop(setting, picture(false));
        // The grey picture holds no QR code, so the form says so.
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so none of the refused saves opened a preview.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void otherUsersCardInItsStyleCallsMailsAndJoinsFolder() {
        UserModel user = Session.login("13800008186");
        // The results screen searches by the keyword in the Data extra.
        SearchCardForResultActivity<?> results = Robolectric.buildActivity(SearchCardForResultActivity.class,
                new Intent().putExtra("Data", "明德")).setup().get();
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.prsv_view)).getRefreshableView();
        // The first match must have loaded before its row is clicked.
        Wait.until(() -> "李娜".equals(rowText(list, 0, R.id.tv_card_name)));
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(results).getNextStartedActivity();
        // The found card opens in its own style, style two here.
        assertEquals(CardOfStyleTwoPreviewActivity.class.getName(), open.getComponent().getClassName());

        CardOfStyleTwoPreviewActivity<?> card = Robolectric.buildActivity(CardOfStyleTwoPreviewActivity.class, open).setup().get();
        assertEquals("课程顾问", ((TextView) card.findViewById(R.id.tv_post)).getText().toString());
        card.findViewById(R.id.iv_call).performClick();
        // Calling needs a yes in the confirmation dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the card's number as a tel: URI.
        assertEquals("tel:13800000002", call.getDataString());
        card.findViewById(R.id.iv_email).performClick();
        // The mail intent comes wrapped as EXTRA_INTENT in the started intent, which is how a
        // chooser carries it.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("13800000002@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        View add = card.findViewById(R.id.tv_right);
        add.performClick();
        // The add button disappears once the server has taken the follow.
        Wait.until(() -> add.getVisibility() == View.GONE);
        assertEquals("已加入名片夹", ShadowToast.getTextOfLatestToast());
        // The card screen's result code goes back with no data; the results row then reads as
        // added.
        shadowOf(results).receiveResult(open, shadowOf(card).getResultCode(), null);
        assertEquals("已添加", rowText(list, 0, R.id.tv_card_add));
        // The follow shows up first on the server's follow list.
        assertEquals("李娜", follows(user).getJSONObject(0).getString("name"));
    }

    @Test
    public void cardFolderListsFollowedCardsAndDeletes() {
        UserModel user = Session.login("13800008187");
        Map<String, String> p = new HashMap<String, String>();
        p.put("keyword", "远航");
        // The search's first result gives the uid; it is stored in the same map, so addFollow
        // receives both keyword and uid.
        p.put("uid", Session.post("NameCard/search", p, user.getToken()).getJSONArray("Data").getJSONObject(0).getString("uid"));
        Session.post("NameCard/addFollow", p, user.getToken());
        // The folder screen is opened with an empty Data extra.
        CardcaseActivity<?> folder = Robolectric.buildActivity(CardcaseActivity.class, new Intent().putExtra("Data", "")).setup().get();
        ListView list = ((PullToRefreshListView) folder.findViewById(R.id.prsv_view)).getRefreshableView();
        Wait.until(() -> "张伟".equals(rowText(list, 0, R.id.tv_card_name)));
        // The row shows the followed card's industry and job joined by a hyphen.
        assertEquals("互联网-软件开发", rowText(list, 0, R.id.tv_card_job));
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(folder).getNextStartedActivity();
        assertEquals(CardOfStyleOnePreviewActivity.class.getName(), open.getComponent().getClassName());
        // Cards opened from the folder are passed flag false.
        assertFalse(open.getBooleanExtra("flag", true));
        CardOfStyleOnePreviewActivity<?> followed = Robolectric.buildActivity(CardOfStyleOnePreviewActivity.class, open).setup().get();
        // A card opened from the folder hides both right-hand title bar controls.
        assertEquals(View.GONE, followed.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, followed.findViewById(R.id.iv_right).getVisibility());

        // Deleting the only follow empties the list, which brings up the no-data view and leaves
        // no follows on the server.
        longPressDelete(list, 0);
        View empty = folder.findViewById(R.id.rl_no_data);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, follows(user).size());
    }

    @Test
    public void searchFollowsAndUnfollowsFromResults() {
        UserModel user = Session.login("13800008188");
        SearchCardActivity<?> search = Robolectric.buildActivity(SearchCardActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("远航");
        // Finishing the search hands the typed text to the results screen as its Data extra.
        search.findViewById(R.id.tv_finish).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("远航", next.getStringExtra("Data"));
        SearchCardForResultActivity<?> results = Robolectric.buildActivity(SearchCardForResultActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) results.findViewById(R.id.prsv_view)).getRefreshableView();
        Wait.until(() -> "张伟".equals(rowText(list, 0, R.id.tv_card_name)));
        // textView1 stays hidden while the list has results.
        assertFalse(results.findViewById(R.id.textView1).isShown());
        // A card not yet followed offers the add label.
        assertEquals("+添加", rowText(list, 0, R.id.tv_card_add));

        // A click on the add label follows the card, and a second click on the same label
        // unfollows it, each time after the server answers.
        row(list, 0).findViewById(R.id.tv_card_add).performClick();
        Wait.until(() -> "已添加".equals(rowText(list, 0, R.id.tv_card_add)));
        assertEquals("该名片已添加到你的名片夹", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", follows(user).getJSONObject(0).getString("name"));
        row(list, 0).findViewById(R.id.tv_card_add).performClick();
        Wait.until(() -> "+添加".equals(rowText(list, 0, R.id.tv_card_add)));
        assertEquals(0, follows(user).size());
    }

    /** Answers the gallery pick the activity started with the given picture, then runs the crop it asks for. */
    private static void pickAndCrop(Activity activity, File picture) {
        // The screen's next start must be the gallery pick, otherwise the assertion stops the test
        // here.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture goes back as a file URI, and the screen then starts the crop.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // Building CropImage from the crop intent runs the crop; only its result code is passed
        // back, with no data.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
    }

    /** A 300x300 picture: a WeChat QR code, or a plain grey one. */
    private static File picture(boolean qr) throws Exception {
        // The picture is 300 by 300, white under a QR code and light grey otherwise.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(qr ? Color.WHITE : Color.LTGRAY);
        if (qr) {
            // The QR matrix is made at exactly the bitmap's size, so each set cell maps to one
            // pixel painted black.
            BitMatrix matrix = new QRCodeWriter().encode("https://u.wechat.example/card", BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // Written to a temporary file in the app's cache directory, so the app can open it through
        // a file URI.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the app reads back exactly the pixels painted here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static String rowText(ListView list, int i, int id) {
        // Reads a view's text in a freshly built row, the same way row builds it.
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // Builds a new view for the row through the adapter, with header views added to i: with
        // one header, i = 0 asks for position 1. No convertView is passed, so every call returns a
        // fresh view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static void longPressDelete(ListView list, int i) {
        // Adapter position and id are both taken as headers plus i.
        int position = list.getHeaderViewsCount() + i;
        // The long-click listener is called directly, then the delete button in the alert dialog
        // it opened is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.iv_delete).performClick();
    }

    /** A stored URL without its host (the app reaches the server under several names). */
    private static String path(String url) {
        // Keeps path and query: a URL with no query gives a path followed by ?null, and that
        // string is the same on both sides of a compare.
        return Uri.parse(url).getPath() + "?" + Uri.parse(url).getQuery();
    }

    private static void clickInPopup(int id) {
        // Idling runs posted work, so a popup shown through the looper is up before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The button is searched for in the content of the last popup window shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static JSONArray follows(UserModel user) {
        Map<String, String> p = new HashMap<String, String>();
        // First page of ten; the tests check only the first entries or counts below ten.
        p.put("p", "1");
        p.put("pageSize", "10");
        return Session.post("NameCard/getFollow", p, user.getToken()).getJSONArray("Data");
    }

    private static JSONArray myCards(UserModel user) {
        Map<String, String> p = new HashMap<String, String>();
        p.put("p", "1");
        p.put("pageSize", "10");
        // The card list comes from the Data array of the reply.
        return Session.post("NameCard/lists", p, user.getToken()).getJSONArray("Data");
    }

    private static void saveCard(UserModel user, String name, String template) {
        Map<String, String> p = new HashMap<String, String>();
        // Every other field the save posts is sent as an empty string.
        for (String k : new String[] {"company_name", "post", "email", "wxqrcode", "service", "trade_id", "id", "back_image_url"}) {
            p.put(k, "");
        }
        p.put("name", name);
        p.put("mobile", "13800008000");
        p.put("title", "这是我的名片");
        p.put("intro", name);
        p.put("template_id", template);
        // display is sent as 1, with the given template as template_id.
        p.put("display", "1");
        Session.post("NameCard/saveNameCard", p, user.getToken());
    }
}
