package com.brisadex.zz.xianbingduozhi2.callback;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns an okhttp response body into T: the text itself when T is String, else Gson's parse of it.
 */
public class JsonConvert<T> {

    private Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.type = clazz;
    }

    @SuppressWarnings("unchecked")
    public T convertResponse(Response response) throws Throwable {
        try {
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            String json = body.string();
            if (type == String.class) {
                return (T) json;
            }
            return new Gson().fromJson(json, type);
        } finally {
            response.close();
        }
    }
}
