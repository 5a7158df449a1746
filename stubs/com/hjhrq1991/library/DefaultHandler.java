// Replacement for the hjhrq1991 JsBridge default message handler (com.hjhrq1991.library.DefaultHandler);
// its caller (CommonWebviewFragment) only hands one to the WebView, so it has no members.
package com.hjhrq1991.library;

public class DefaultHandler {
}
