// Stand-in for the shop's HTTP server (not available here): the answer envelope.
package com.welvozo.shopserver;

import org.json.JSONException;
import org.json.JSONObject;

/** {result: 1, data: ...} for an answer; {result: 0, msg} for a refused request. */
final class Envelope {
    private Envelope() {
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("result", 1).put("msg", "").put("data", data);
    }

    /** data {code: 1, msg (default "成功"), ...fields} */
    static JSONObject okCode(JSONObject data) throws JSONException {
        return ok(data.put("code", 1).put("msg", data.optString("msg", "成功")));
    }

    /** data {code: 0, msg} : the request was understood and refused. */
    static JSONObject refused(String msg) throws JSONException {
        return ok(new JSONObject().put("code", 0).put("msg", msg));
    }

    static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("result", 0).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
