/*
 * Robolectric checks of two rules the other tests rely on: the request signature from
 * SignUtils.sign and the phone number checks in ScreenUtil. The signature must not depend on field
 * order, must leave out a field named sign and must change when a field is added. The phone checks
 * accept mobile, landline and service numbers in the shown forms, and all three refuse a ten-digit
 * number.
 */
package com.zalvidex.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalvidex.fun.util.ScreenUtil;
import com.zalvidex.fun.util.SignUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: request signature and phone checks (replies routed to a screen: every job test). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTest {

    @Test
    public void signIgnoresOrderAndItselfAndCoversEveryFieldPutBeforeIt() {
        // The same three fields in two insertion orders; LinkedHashMap keeps those orders, so
        // equal signs show sign does not follow them.
        Map<String, String> first = new LinkedHashMap<String, String>();
        first.put("mobile", "13500000001");
        first.put("appId", "Android");
        first.put("time", "20240101120000");
        Map<String, String> second = new LinkedHashMap<String, String>();
        second.put("time", "20240101120000");
        second.put("mobile", "13500000001");
        second.put("appId", "Android");
        String sign = SignUtils.sign(first);
        assertEquals(sign, SignUtils.sign(second));

        // Adding the sign itself leaves the signature unchanged, so a map already signed can be
        // signed again.
        second.put("sign", sign);
        assertEquals(sign, SignUtils.sign(second));
        // Any other added field, here p, changes the signature.
        second.put("p", "2");
        assertNotEquals(sign, SignUtils.sign(second));
    }

    @Test
    public void phoneChecksTakeMobileLandlineAndServiceNumbers() {
        assertTrue(ScreenUtil.isMobileNumber("13500000001"));
        // Landlines are accepted with or without a hyphen after the area code.
        assertTrue(ScreenUtil.isLandlineNumber("010-12345678"));
        assertTrue(ScreenUtil.isLandlineNumber("07551234567"));
        // Service numbers are accepted with hyphens or without.
        assertTrue(ScreenUtil.isHotlineNumber("400-123-4567"));
        assertTrue(ScreenUtil.isHotlineNumber("8001234567"));
        // Ten digits, one short of a mobile number.
        String wrong = "1350000001";
        assertFalse(ScreenUtil.isMobileNumber(wrong) || ScreenUtil.isLandlineNumber(wrong) || ScreenUtil.isHotlineNumber(wrong));
    }
}
