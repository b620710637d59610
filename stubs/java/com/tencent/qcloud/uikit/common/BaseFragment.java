// Stand-in for the Tencent TUIKit UI library (built on the IM cloud, not served here): the base of the chat screens' fragments (a platform fragment).
package com.tencent.qcloud.uikit.common;

import android.app.Fragment;

/** A platform {@link Fragment}, so activities add it through getFragmentManager(). */
public class BaseFragment extends Fragment {
}
