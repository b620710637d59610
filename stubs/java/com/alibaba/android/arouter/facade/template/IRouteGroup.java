// Stand-in for the ARouter api: the served one finds route tables only by scanning the installed APK or through its Gradle plugin.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
