// Stand-in for the ARouter api: the served one finds route tables only by scanning the installed APK or through its Gradle plugin.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes paths to activities. The route tables are the generated classes
 * {@code com.alibaba.android.arouter.routes.ARouter$$Root$$<module>} of the modules named in {@link #MODULES};
 * the ones that exist are loaded, and a group's table is loaded the first time one of its paths is asked for.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$Root$$";
    private static final String[] MODULES = {"app", "login", "uikit"};

    private static ARouter instance;
    private static Context context;
    private final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();

    public static synchronized void init(Application application) {
        context = application;
        instance = new ARouter();
        for (String module : MODULES) {
            try {
                IRouteRoot root = (IRouteRoot) Class.forName(ROUTES + module).newInstance();
                root.loadInto(instance.groups);
            } catch (ClassNotFoundException e) {
                Log.i(TAG, "no route table for module " + module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized ARouter getInstance() {
        if (instance == null) {
            // ARouter throws its own InitException when init was not called; this stub throws
            // IllegalStateException instead.
            throw new IllegalStateException("ARouter.init was not called");
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Runs the generated {@code <Class>$$ARouter$$Autowired} of the target, if it has one. */
    public void inject(Object target) {
        try {
            ISyringe syringe = (ISyringe) Class.forName(target.getClass().getName() + "$$ARouter$$Autowired").newInstance();
            syringe.inject(target);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "nothing to inject into " + target.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Services: none is registered here. */
    public <T> T navigation(Class<? extends T> service) {
        // Always null in this stub, unlike ARouter, which returns the provider registered for the
        // class.
        return null;
    }

    public synchronized RouteMeta find(String path) {
        RouteMeta meta = routes.get(path);
        if (meta == null) {
            String group = new Postcard(path).getGroup();
            Class<? extends IRouteGroup> table = groups.remove(group);
            if (table != null) {
                try {
                    table.newInstance().loadInto(routes);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                meta = routes.get(path);
            }
        }
        return meta;
    }

    /** Starts the activity of the postcard's path; answers null (and logs) when no route matches. */
    public Object navigation(Context from, Postcard postcard, int requestCode) {
        RouteMeta meta = find(postcard.getPath());
        if (meta == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            return null;
        }
        Context ctx = from == null ? context : from;
        Intent intent = new Intent(ctx, meta.getDestination());
        intent.putExtras(postcard.getExtras());
        intent.addFlags(postcard.getFlags());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivity(intent);
        }
        return postcard;
    }
}
