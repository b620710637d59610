/*
 * Reads the "targetPath" string extra from the target LoginHomeUI's launching intent into its
 * targetPath field, after looking up ARouter's SerializationService.
 */
package com.welvozo.agentbuy.activity.activity.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginHomeUI$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginHomeUI substitute = (LoginHomeUI)target;
    substitute.targetPath = substitute.getIntent().getStringExtra("targetPath");
  }
}
