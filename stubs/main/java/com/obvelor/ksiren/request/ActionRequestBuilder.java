// Stand-in for the Siren client com.obvelor.ksiren (the app maker's library, not served): builds the
// OkHttp request that runs a Siren action, with its fields' values (defaults, or as set).
package com.obvelor.ksiren.request;

import com.obvelor.ksiren.Action;
import com.squareup.moshi.Moshi;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import schema.field.Field;

public final class ActionRequestBuilder {
    private final Action action;
    private final Map<String, String> values = new LinkedHashMap<>();

    public ActionRequestBuilder(Action action) {
        this.action = action;
        for (Field field : action.getFields()) {
            values.put(field.getName(), field.getValue());
        }
    }

    /** Sets a field's value; the action must have that field. */
    public ActionRequestBuilder set(String name, String value) {
        if (!values.containsKey(name)) {
            throw new IllegalArgumentException("Action " + action.getName() + " has no field " + name);
        }
        values.put(name, value);
        return this;
    }

    /**
     * GET, HEAD and DELETE send the fields in the query; other methods in a body of the action's
     * type (JSON or form). Fields without a value are left out.
     */
    public Request build() {
        Map<String, String> sent = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() != null) sent.put(entry.getKey(), entry.getValue());
        }
        String method = action.getMethod().toUpperCase(Locale.US);
        HttpUrl url = HttpUrl.get(action.getHref());
        if (method.equals("GET") || method.equals("HEAD") || method.equals("DELETE")) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> entry : sent.entrySet()) {
                query.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(query.build()).method(method, null).build();
        }
        RequestBody body;
        if (action.getType().startsWith("application/json")) {
            String json = new Moshi.Builder().build().adapter(Map.class).toJson(sent);
            body = RequestBody.create(MediaType.get(action.getType()), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : sent.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        return new Request.Builder().url(url).method(method, body).build();
    }
}
