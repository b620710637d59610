// Stand-in for the shop's HTTP server (not available here): the codes of the splash ad and other odds and ends.
package com.welvozo.shopserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class Misc {
    private Misc() {
    }

    static void register(final ShopServer server) {
        // 3027: the splash ads; photo_url points at this server's files.
        server.on(3027, (params, request) -> {
            JSONArray ads = new JSONArray();
            JSONArray table = server.store.table("ads");
            for (int i = 0; i < table.length(); i++) {
                JSONObject ad = table.getJSONObject(i);
                ads.put(new JSONObject().put("ad_url", ad.optString("ad_url"))
                        .put("photo_url", request.base + "/files/" + ad.getString("photo")));
            }
            return Envelope.okCode(new JSONObject().put("ad", ads));
        });
    }
}
