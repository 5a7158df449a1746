/*
 * Weibo share callback activity whose empty body keeps every behavior of its parent.
 */
package com.garvevel.darwin.debug;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
