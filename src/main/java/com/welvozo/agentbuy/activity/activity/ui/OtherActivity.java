/*
 * Preview screen that keeps GPreviewActivity's behaviour but supplies its own content layout.
 */
package com.welvozo.agentbuy.activity.activity.ui;

import com.previewlibrary.GPreviewActivity;
import com.welvozo.agentbuy.R;

public class OtherActivity extends GPreviewActivity {
   @Override
   public int setContentLayout() {
       return R.layout.activity_other;
   }
}
