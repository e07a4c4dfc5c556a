// Stand-in for the Umeng share SDK: the screen Weibo returns to after a share; nothing comes back here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
