// Stand-in for the ARouter api: the served one finds route tables only by scanning the installed APK or through its Gradle plugin.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
