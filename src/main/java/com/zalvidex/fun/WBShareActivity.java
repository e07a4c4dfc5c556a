/*
 * Adds nothing; all Weibo share callback handling comes from WBShareCallBackActivity.
 */
package com.zalvidex.fun;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
