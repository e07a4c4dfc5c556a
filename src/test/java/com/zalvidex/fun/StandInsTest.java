/*
 * Robolectric tests that click through the card and order screens and then check what the share,
 * crop and payment handlers recorded or returned. Each test first makes its own account through
 * Session with a phone number no other test uses. Some tests also save a card through the API so
 * that the card screen has server data. Wait covers every asynchronous effect: finishing screens,
 * started intents and network results.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareRecord;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalvidex.fun.activity.ConfirmOrderActivity;
import com.zalvidex.fun.activity.UserCardActivityTow;
import com.zalvidex.fun.model.UserInfoModel;
import com.zalvidex.fun.model.UserModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eu.janmuller.android.simplecropimage.CropImage;

/** The share, crop and pay stand-ins, reached through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest extends AppTest {

    /** A card shared from the card screen: the share is handed on and the app's after-share code closes the screen. */
    @Test
    public void cardShareRunsTheAppsAfterShareCode() {
        // Each test uses its own phone number, so accounts and their cards stay apart.
        UserModel user = Session.login("13500000021");
        UserInfoModel card = savedCard(user);
        // The saved card goes in as the "Data" extra, in the same way the card editor hands it
        // over.
        UserCardActivityTow<?> screen = Robolectric.buildActivity(UserCardActivityTow.class,
                new Intent().putExtra("Data", card)).setup().get();
        // The right icon opens the share popup, which is then the application's latest popup
        // window.
        screen.findViewById(R.id.iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_weixin).performClick();
        // ShareRecord.last holds the most recent share request. Platform, target URL and title
        // must match the card's friend-share URL and title.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareRecord.last.platform);
        assertEquals(card.getShareUrls().getWxfriend(), ShareRecord.last.targetUrl);
        assertEquals(card.getTitle(), ShareRecord.last.title);

        // Finishing the screen and showing the success toast happen after the share returns, so
        // the test waits for them.
        Wait.until(screen::isFinishing);
        assertEquals(screen.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    /** A picture picked as the card background is cropped to 5:3 and uploaded. */
    @Test
    public void pickedBackgroundIsCroppedToTheAskedAspect() throws Exception {
        UserModel user = Session.login("13500000022");
        UserCardActivityTow<?> screen = Robolectric.buildActivity(UserCardActivityTow.class,
                new Intent().putExtra("Data", savedCard(user))).setup().get();
        screen.findViewById(R.id.iv_background).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A square 300x300 source makes the 5:3 crop visible: at width 300 the height must be
        // 300*3/5 = 180.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Hands the file back as the picker's result, which makes the screen start the crop
        // activity.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = Wait.started(screen);
        // Built from the started intent, the crop activity writes its output to the IMAGE_PATH
        // file and sets RESULT_OK during setup.
        Activity cropScreen = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(crop.getStringExtra(CropImage.IMAGE_PATH));
        assertEquals(300, cropped.getWidth());
        assertEquals(180, cropped.getHeight());

        // Returning the crop result starts the upload; the saved user only gets a background image
        // once the server has answered.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        Wait.until(() -> AppUtils.getCurrentUser().getBackground_image().length() > 0);
    }

    /** Paying for the enterprise account: the pay stand-in answers unpaid, and the account stays unbought. */
    @Test
    public void payAnswersUnpaid() {
        Session.login("13500000023");
        // These are the extras the order screen reads; type 1 matches the order that
        // Session.enterprise places.
        Intent order = new Intent().putExtra("num", "1").putExtra("Data", "99").putExtra("id", 0)
                .putExtra("type", 1).putExtra("name", "企业账号");
        ConfirmOrderActivity<?> screen = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        screen.findViewById(R.id.tv_right).performClick();
        Intent reply = Wait.started(screen);
        // Submitting the order leads to the pay entry activity rather than a payment page.
        assertEquals(WXPayEntryActivity.class.getName(), reply.getComponent().getClassName());

        // Built with that reply, the pay screen shows the cancel toast and finishes during setup,
        // so no Wait is needed.
        WXPayEntryActivity payScreen = Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup().get();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(payScreen.isFinishing());
        // A fresh login reads the account again; company status 0 shows the cancelled payment
        // bought nothing.
        assertEquals(0, Session.login("13500000023").getCompanyStatus());
    }

    /** A card saved on the server, as the card editor saves it before opening the card screen. */
    private static UserInfoModel savedCard(UserModel user) {
        // A new map each time, because Session.post adds to it; the card's own mobile differs from
        // the login phones.
        Map<String, String> p = new HashMap<String, String>();
        p.put("name", "王五");
        p.put("mobile", "13500000020");
        p.put("title", "王五的名片");
        p.put("intro", "欢迎联系");
        JSONObject reply = Session.post("NameCard/saveNameCard", p, user.getToken());
        return JSONObject.parseObject(reply.getString("Data"), UserInfoModel.class);
    }
}
