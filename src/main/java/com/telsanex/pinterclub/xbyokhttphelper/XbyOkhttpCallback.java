/*
 * Callback that records its subclass's type argument so OkHttpUtil can parse response data into T.
 */
package com.telsanex.pinterclub.xbyokhttphelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class XbyOkhttpCallback<T> {
    protected Type type;

    public XbyOkhttpCallback() {
        // Requires a subclass with a concrete type argument; a raw subclass makes this cast throw.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onResponse(T response);

    public abstract void onFailure(String msg);

}
