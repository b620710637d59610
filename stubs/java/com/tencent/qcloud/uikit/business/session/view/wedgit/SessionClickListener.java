// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): told when a row of the conversation list is tapped.
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public interface SessionClickListener {
    void onSessionClick(SessionInfo session);
}
