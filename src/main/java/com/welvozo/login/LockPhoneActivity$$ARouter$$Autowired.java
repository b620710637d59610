/*
 * Fills LockPhoneActivity's public targetPath field from the launching intent's "targetPath"
 * string extra whenever ARouter runs injection; the cast requires the target to be a
 * LockPhoneActivity.
 */
package com.welvozo.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LockPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LockPhoneActivity substitute = (LockPhoneActivity)target;
    substitute.targetPath = substitute.getIntent().getStringExtra("targetPath");
  }
}
