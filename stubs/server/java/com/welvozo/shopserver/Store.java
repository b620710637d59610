// Stand-in for the shop's HTTP server (not available here): its data, seeded from shopserver/seed.json.
package com.welvozo.shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's data: the seed's tables, changed by the requests. */
public final class Store {
    private final JSONObject data;
    /** Files the app uploaded, by name. */
    final java.util.Map<String, byte[]> uploads = new java.util.HashMap<>();
    /** Session cookie value to user id. */
    final java.util.Map<String, String> sessions = new java.util.HashMap<>();

    Store() {
        try {
            data = new JSONObject(new String(resource("shopserver/seed.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed data", e);
        }
    }

    /** A table of the seed (an array of rows). */
    public synchronized JSONArray table(String name) {
        JSONArray table = data.optJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            try {
                data.put(name, table);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return table;
    }

    /** An object of the seed (keyed values), created empty when missing. */
    public synchronized JSONObject object(String name) {
        JSONObject object = data.optJSONObject(name);
        if (object == null) {
            object = new JSONObject();
            try {
                data.put(name, object);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return object;
    }

    /** A file of the seed data (under shopserver/files/), or null. */
    synchronized byte[] file(String name) {
        if (name.contains("..") || name.contains("/")) {
            return null;
        }
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        try {
            return resource("shopserver/files/" + name);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static byte[] resource(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
