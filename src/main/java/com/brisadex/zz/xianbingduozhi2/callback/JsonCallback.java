/*
 * Parses OkGo HTTP responses into T through JsonConvert, and puts fixed header and params on each
 * request in onStart. The target type comes from the Type or Class given to a constructor, or,
 * when neither is given, from the type argument a subclass declares for JsonCallback. The Type
 * found that way is stored in the type field and reused on later calls.
 */
package com.brisadex.zz.xianbingduozhi2.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // One fixed header and two fixed params, one of them named token, are added to the request
        // before it is sent.
        request.headers("header1", "HeaderValue1").params("params1", "ParamsValue1").params("token", "<TOKEN>");
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        //以下代码是通过泛型解析实际参数,泛型必须传
        if (type == null) {
            if (clazz == null) {
                // With no Type or Class given, the type argument is read from this subclass's
                // generic superclass; the subclass must name a concrete type such as new
                // JsonCallback<UserBean>(){}, or the cast to ParameterizedType fails.
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else {
                // A Class given to the constructor is used directly, and type stays null, so the
                // Class is used again on the next call.
                JsonConvert<T> convert = new JsonConvert<>(clazz);
                return convert.convertResponse(response);
            }
        }
        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);
    }

}
