/*
 * Takes users through the agent programme, the enterprise account purchase, feedback from the help
 * page and the settings screen. The real activities run under Robolectric, and the results are
 * checked against the backend through Session. Each step builds the next activity from the intent
 * the previous one started, hands results back with receiveResult, and polls asynchronous work
 * with Wait.until. Backend states that no screen in these flows sets are changed by direct
 * requests to the backend's _stub endpoints: an agent's application status, and a customer order
 * paid by the paynotify call. The dialog helpers read only the latest dialog that is still
 * showing, so a dismissed dialog reads as null. WXPayStandIn.paid is static and is reset in a
 * finally block, so the unpaid default holds for later tests.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.WXPayStandIn;
import com.umeng.socialize.ShareRecord;
import com.zalvidex.fun.activity.AboutActivity;
import com.zalvidex.fun.activity.AgencyActivity;
import com.zalvidex.fun.activity.AgencyDataActivity;
import com.zalvidex.fun.activity.AgencyDetailsActivity;
import com.zalvidex.fun.activity.ApplyAgencyActivity;
import com.zalvidex.fun.activity.BindPlatformdActivity;
import com.zalvidex.fun.activity.BrokerageDetailsActivity;
import com.zalvidex.fun.activity.CommWebViewActivity;
import com.zalvidex.fun.activity.ConfirmOrderActivity;
import com.zalvidex.fun.activity.DepositActivity;
import com.zalvidex.fun.activity.EnterpriseLoginActivity;
import com.zalvidex.fun.activity.HelpActivity;
import com.zalvidex.fun.activity.MainActivity;
import com.zalvidex.fun.activity.OpenAccountActivity;
import com.zalvidex.fun.activity.SettingActivity;
import com.zalvidex.fun.activity.SettingBillActivity;
import com.zalvidex.fun.model.AgencyUrlModel;
import com.zalvidex.fun.util.AppUtils;
import com.zalvidex.fun.util.StoragePaths;
import com.zalvidex.fun.wxapi.WXEntryActivity;
import com.zalvidex.fun.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;

/** Agent scheme, enterprise account purchase, feedback and settings. */
@RunWith(RobolectricTestRunner.class)
public class AgentPurchaseSettingsTest extends AppTest {

    /**
     * Applies as an agent and follows the application through statuses 0 to 3. It then sees a
     * customer's purchase with the agent code as yesterday's income, copies and shares the code,
     * and withdraws part of the commission.
     */
    @Test
    public void applyBecomeAgentAndWithdrawCommission() {
        String phone = "15000000101";
        Session.login(phone);
        Activity main = userTab();
        main.findViewById(R.id.ll_agency).performClick();
        Intent apply = Wait.started(main);
        // The agency entry opens the apply screen with its title passed in the "title" extra.
        assertEquals("代理利益", apply.getStringExtra("title"));
        Activity applyScreen = Robolectric.buildActivity(ApplyAgencyActivity.class, apply).setup().get();
        applyScreen.findViewById(R.id.tv_apply).performClick();
        Intent data = shadowOf(applyScreen).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(AgencyDataActivity.class, data).setup().get();
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, phone);
        form.findViewById(R.id.tv_take).performClick();
        // With name and phone filled in but no company, submitting is refused with a toast.
        assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_company, "五金商行");
        form.findViewById(R.id.tv_take).performClick();
        Wait.until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(applyScreen).receiveResult(data, Activity.RESULT_OK, null);
        // Passing the form's RESULT_OK to the apply screen finishes it.
        assertTrue(applyScreen.isFinishing());
        shadowOf(main).receiveResult(apply, Activity.RESULT_OK, null);
        // The main screen's result handling shows the status 0 dialog straight away.
        assertEquals(main.getString(R.string.str_apply_status0), dialogText(R.id.tv_toast));

        main.findViewById(R.id.ll_agency).performClick();
        // Later taps query the status asynchronously, so each wait polls until the dialog text
        // matches.
        Wait.until(() -> main.getString(R.string.str_apply_status1).equals(dialogText(R.id.tv_toast)));
        // Moves this agent to status 2 on the backend.
        Session.request("http://app-backend.example/_stub/agent?mobile=" + phone + "&status=2", "");
        main.findViewById(R.id.ll_agency).performClick();
        Wait.until(() -> main.getString(R.string.str_apply_status2).equals(dialogText(R.id.tv_toast)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        // Closing the status 2 dialog reopens the agency data form.
        assertEquals(AgencyDataActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Approved by the back office; a customer buys with the agent's code.
        Session.request("http://app-backend.example/_stub/agent?mobile=" + phone + "&status=3", "");
        // The code is read from the agency data the app saved locally under "agency_data".
        String code = ((AgencyUrlModel) AppUtils.loadObject("agency_data")).getAgent_code();
        buyWithCode("15000000102", code);
        // buyWithCode logged in as the customer, so the agent logs back in.
        Session.login(phone);
        main.findViewById(R.id.ll_agency).performClick();
        Intent agencyIntent = Wait.started(main);
        Activity agency = Robolectric.buildActivity(AgencyActivity.class, agencyIntent).setup().get();
        // With status 3 the agency entry opens the agent screen, where the customer's order shows
        // as 9.00 of yesterday's income.
        Wait.until(() -> "9.00".equals(text(agency, R.id.tv_income_yesterday)));
        agency.findViewById(R.id.ll_code).performClick();
        View codeView = ShadowDialog.getLatestDialog().findViewById(R.id.tv_promotion_code);
        assertEquals(code, ((TextView) codeView).getText().toString());
        codeView.performLongClick();
        // A long press on the code copies it to the system clipboard.
        assertEquals(code, ((ClipboardManager) agency.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        agency.findViewById(R.id.tv_to_earning).performClick();
        Activity details = Robolectric.buildActivity(AgencyDetailsActivity.class, shadowOf(agency).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.iv_right).performClick();
        shadowOf(details.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_weixin).performClick();
        // The shared link carries the agent's promotion code.
        assertTrue(ShareRecord.last.targetUrl.contains(code));

        agency.findViewById(R.id.ll_agency).performClick();
        Activity brokerage = Robolectric.buildActivity(BrokerageDetailsActivity.class, shadowOf(agency).getNextStartedActivity()).setup().get();
        Wait.until(() -> "9.00".equals(text(brokerage, R.id.tv_balance)));
        // The balance is 9.00, and there is one commission record, for the single order.
        assertEquals(1, ((AdapterView<?>) brokerage.findViewById(R.id.list_view)).getAdapter().getCount());
        brokerage.findViewById(R.id.tv_submit).performClick();
        Activity deposit = Robolectric.buildActivity(DepositActivity.class, shadowOf(brokerage).getNextStartedActivity()).setup().get();
        Wait.until(() -> "王五".equals(text(deposit, R.id.ed_name)));
        // The name is filled from the application, and the amount field stays hidden until
        // tv_right is tapped.
        assertFalse(deposit.findViewById(R.id.ed_money_num).isShown());
        type(deposit, R.id.ed_number, "440301199001011234");
        type(deposit, R.id.ed_type, "wangwu_wx");
        deposit.findViewById(R.id.tv_right).performClick();
        type(deposit, R.id.ed_money_num, "5");
        deposit.findViewById(R.id.tv_submit).performClick();
        // Withdrawing 5 from 9.00 leaves 4.00.
        Wait.until(() -> "4.00".equals(text(deposit, R.id.tv_balance)));
        HashMap<String, String> none = new HashMap<String, String>();
        // The backend remembers the account typed for the last withdrawal.
        assertEquals("wangwu_wx", Session.post("Agent/lastWithdrawInfo", none, BaseApplication.currentUser.getToken()).getJSONObject("Data").getString("account"));
    }

    /**
     * Buys an enterprise account. An unknown code is refused, an agent code gives a discount,
     * invoice details with a region are required, and only a paid order grants the account.
     */
    @Test
    public void buyEnterpriseAccountWithAgentCode() {
        // The agent is signed up and approved through backend calls alone.
        String code = approvedAgentCode("15000000201");
        String phone = "15000000202";
        Session.login(phone);
        // Reached from the "not an enterprise" dialogs (the advert screen's locked tabs, tested there).
        Activity open = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
        Wait.until(() -> "99".equals(text(open, R.id.tv_pay_money)));
        // The default price is 99; the fourth option of gv_tab costs 888.
        click((AdapterView<?>) open.findViewById(R.id.gv_tab), 3);
        assertEquals("888", text(open, R.id.tv_pay_money));
        open.findViewById(R.id.tv_go).performClick();
        Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(open).getNextStartedActivity()).setup().get();
        type(confirm, R.id.et_code, "ZZZZZ");
        Wait.until(() -> "优惠码不可用".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code is cleared from the field as well as reported in a toast.
        assertEquals("", text(confirm, R.id.et_code));
        type(confirm, R.id.et_code, code);
        Wait.until(() -> "800".equals(text(confirm, R.id.tv_money)));
        // With the agent code, 888 minus a discount of 88 leaves 800 to pay.
        assertEquals("88", text(confirm, R.id.tv_offers_money));

        confirm.findViewById(R.id.ll_bill_message).performClick();
        Intent billIntent = shadowOf(confirm).getNextStartedActivity();
        Activity bill = Robolectric.buildActivity(SettingBillActivity.class, billIntent).setup().get();
        click((AdapterView<?>) bill.findViewById(R.id.lv_data), 0);
        type(bill, R.id.et_bill_title, "五金商行");
        type(bill, R.id.ed_address, "科技园1号");
        type(bill, R.id.ed_name, "赵六");
        type(bill, R.id.ed_phone, phone);
        bill.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
        // Saving the invoice without a region is refused with a toast, and the screen stays open.
        assertFalse(bill.isFinishing());
        click((AdapterView<?>) bill.findViewById(R.id.lv_city_data), 1);
        click((AdapterView<?>) bill.findViewById(R.id.lv_district_data), 0);
        // The chosen province, city and district are joined into one address line.
        assertEquals("广东省深圳市南山区", text(bill, R.id.tv_address));
        bill.findViewById(R.id.tv_right).performClick();
        // The bill screen's own result code and intent are forwarded unchanged.
        shadowOf(confirm).receiveResult(billIntent, shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
        assertEquals("单位", text(confirm, R.id.tv_address));

        // The WeChat stand-in leaves it unpaid: still no enterprise account.
        confirm.findViewById(R.id.tv_right).performClick();
        Robolectric.buildActivity(WXPayEntryActivity.class, Wait.started(confirm)).setup();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // A fresh login shows company status 0, so the cancelled payment granted nothing.
        assertEquals(0, Session.login(phone).getCompanyStatus());

        // Only the click that starts payment sees paid set; the finally block resets it even when
        // the click or the wait throws.
        WXPayStandIn.paid = true;
        Intent paid;
        try {
            confirm.findViewById(R.id.tv_right).performClick();
            paid = Wait.started(confirm);
        } finally {
            WXPayStandIn.paid = false;
        }
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        Wait.until(() -> dialogView(R.id.tv_exit) != null);
        // Success shows a dialog with an exit button, and the open-account screen has finished.
        assertTrue(open.isFinishing());
        dialogView(R.id.tv_exit).performClick();
        assertEquals(EnterpriseLoginActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Exiting starts the enterprise login and removes the stored user. A fresh login then
        // reports company status 1.
        assertNull(AppUtils.loadObject("user"));
        assertEquals(1, Session.login(phone).getCompanyStatus());
    }

    /**
     * Feedback sent from the help page is refused when empty, and otherwise reaches the backend.
     */
    @Test
    public void feedbackFromHelpPage() {
        Session.login("15000000301");
        Activity main = userTab();
        main.findViewById(R.id.ll_help).performClick();
        Activity web = Robolectric.buildActivity(CommWebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        web.findViewById(R.id.iv_right).performClick();
        Intent helpIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        Activity help = Robolectric.buildActivity(HelpActivity.class, helpIntent).setup().get();
        // Idling runs the work the help screen posted at start before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(help.getString(R.string.feedback), text(help, R.id.tv_center_title));
        help.findViewById(R.id.tv_help_send).performClick();
        assertEquals("反馈不能为空", ShadowToast.getTextOfLatestToast());
        type(help, R.id.et_help_fankui, "希望增加夜间模式");
        help.findViewById(R.id.tv_help_send).performClick();
        Wait.until(help::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The backend's advice record for this phone holds the sent text followed by a newline.
        assertEquals("希望增加夜间模式\n", Session.request("http://app-backend.example/_stub/advice?mobile=15000000301", null));
    }

    /**
     * Clears a cache file, rebinds WeChat, and logs out from a second settings screen.
     */
    @Test
    public void settingsClearCacheRebindWeChatAndLogOut() throws Exception {
        Session.login("15000000401");
        Activity main = userTab();
        // A 2 MiB file is placed in the app's cache directory so the settings screen has a cache
        // size to show.
        File cache = StoragePaths.getCacheDirectory(main);
        cache.mkdirs();
        File cached = new File(cache, "cached_image");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            f.setLength(2 * 1024 * 1024);
        }
        main.findViewById(R.id.ll_setting).performClick();
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        assertTrue(text(settings, R.id.tv_data).startsWith("当前缓存"));
        settings.findViewById(R.id.ll_about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("V 1.0", text(about, R.id.tv_version));
        settings.findViewById(R.id.ll_clean).performClick();
        // Cleaning deletes the file and switches the label to its empty-cache text.
        assertEquals("没有缓存", text(settings, R.id.tv_data));
        assertFalse(cached.exists());

        settings.findViewById(R.id.ll_unbind).performClick();
        // Confirming the unbind opens the platform binding screen.
        dialogView(R.id.confirm_btn).performClick();
        Intent bindIntent = shadowOf(settings).getNextStartedActivity();
        ActivityController<BindPlatformdActivity> bind = Robolectric.buildActivity(BindPlatformdActivity.class, bindIntent).setup();
        bind.get().findViewById(R.id.ll_bind_weixin).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(bind.get()).getNextStartedActivity()).setup();
        // Pausing and resuming the bind screen after the WeChat entry screen has run is what lets
        // it finish with RESULT_OK.
        bind.pause().resume();
        Wait.until(bind.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind.get()).getResultCode());
        shadowOf(settings).receiveResult(bindIntent, Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        // After both results are passed back, the main screen shows the rebound user's name.
        assertEquals("微信用户", text(main, R.id.tv_user_name));

        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logging out is done from a newly built settings screen.
        again.findViewById(R.id.ll_exit).performClick();
        dialogView(R.id.confirm_btn).performClick();
        assertEquals(EnterpriseLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        // Logging out finishes both that screen and the earlier main screen, and removes the
        // stored user.
        assertTrue(main.isFinishing());
        assertNull(AppUtils.loadObject("user"));
    }

    /** The main screen on its "me" tab. */
    private static Activity userTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Idling after the tab switch runs the queued tab work before the caller reads the tab's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** An agent approved by the back office; answers the agent's promotion code. */
    private static String approvedAgentCode(String phone) {
        String token = Session.login(phone).getToken();
        HashMap<String, String> signup = new HashMap<String, String>();
        // The real name ends with the phone's last four digits; for "15000000201", substring(7)
        // gives "0201".
        signup.put("realname", "代理" + phone.substring(7));
        signup.put("mobile", phone);
        signup.put("company", "代理公司");
        Session.post("Agent/signup", signup, token);
        // Marks the agent approved (status 3) on the backend before reading the promotion code.
        Session.request("http://app-backend.example/_stub/agent?mobile=" + phone + "&status=3", "");
        return Session.post("Agent/agentData", new HashMap<String, String>(), token).getJSONObject("Data").getString("agent_code");
    }

    /** Another customer buys one month for one account with the code and pays. */
    private static void buyWithCode(String phone, String code) {
        HashMap<String, String> order = new HashMap<String, String>();
        order.put("num", "1");
        order.put("type", "1");
        order.put("agent_code", code);
        // Orders num 1 and type 1 with the code as the customer, then reports that order paid by
        // its out_trade_no.
        String tradeNo = Session.post("GoodsOrder/addOrder", order, Session.login(phone).getToken()).getJSONObject("Data").getString("out_trade_no");
        Session.request("http://app-backend.example/_stub/paynotify", "out_trade_no=" + tradeNo);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the list's rows and taps one. */
    private static void click(AdapterView<?> list, int position) {
        // Waits until the row exists, then taps it, passing the position as the row id too.
        Wait.until(() -> list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when there is no dialog or the latest one is no longer showing.
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    private static String dialogText(int id) {
        View view = dialogView(id);
        // The null is passed on, so Wait.until conditions that call equals on the expected string
        // stay false until the dialog appears.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
