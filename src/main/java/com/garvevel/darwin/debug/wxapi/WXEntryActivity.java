/*
 * WeChat callback entry activity whose empty body reuses its parent class as it is.
 */
package com.garvevel.darwin.debug.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
