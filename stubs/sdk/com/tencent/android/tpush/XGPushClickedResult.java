// Stand-in for Tencent XG push's XGPushClickedResult (the clicked notification that opened an
// activity). No push service runs here, so none is ever handed out.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
