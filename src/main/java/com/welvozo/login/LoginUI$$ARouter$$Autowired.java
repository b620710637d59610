/*
 * Fills LoginUI's targetPath from the launching intent for ARouter. inject casts the target to
 * LoginUI and copies the "targetPath" string extra, which is null when absent; a target that is
 * not a LoginUI throws ClassCastException.
 */
package com.welvozo.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginUI$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginUI substitute = (LoginUI)target;
    substitute.targetPath = substitute.getIntent().getStringExtra("targetPath");
  }
}
