// Stand-in for the ARouter api: the served one finds route tables only by scanning the installed APK or through its Gradle plugin.
package com.alibaba.android.arouter.facade.service;

/** No serialization provider is registered in this app: navigation(SerializationService.class) answers null. */
public interface SerializationService {
}
