/*
 * Holds the fixed ErrorInfo values the SDK reports: 1001 for an empty reply, and 2001 to 2004 for
 * share types that a target cannot handle.
 */
package com.welnemex.sdk.core.data;

import com.welnemex.sdk.frame.info.ErrorInfo;

public class SdkError {

    public static final ErrorInfo ERR_RESPONSE_NULL = new ErrorInfo(1001, "empty response");
    public static final ErrorInfo ERR_SHARE_TYPE_UNSUPPORT = new ErrorInfo(2001, "share type not supported");
    public static final ErrorInfo ERR_FB_SHARE_TYPE_UNSUPPORT = new ErrorInfo(2002, "Facebook share type not supported");
    public static final ErrorInfo ERR_TW_SHARE_TYPE_UNSUPPORT = new ErrorInfo(2003, "Twitter share type not supported");
    public static final ErrorInfo ERR_WX_SHARE_TYPE_UNSUPPORT = new ErrorInfo(2004, "WeChat share type not supported");
}
