package com.briralin.base.http;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.Modifier;

/**
 * Parses a response for a generic screen such as BaseListActivity<T>/BaseListFragment<T>, whose
 * own CommonCallback cannot see T.
 */
public class TypeUtils {

    /**
     * Parses json into the type argument the screen's class gives its generic superclass (the
     * nearest one bound to a concrete type), e.g. Shop for IndexFragment extends
     * BaseListFragment<Shop>. Gson is set up as in CommonCallback.
     */
    public static Object getResponseBean(String json, Object screen) {
        Gson gson;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.FINAL).create();
        } else {
            gson = new Gson();
        }
        return gson.fromJson(json, getTypeArgument(screen.getClass()));
    }

    private static Type getTypeArgument(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
            }
        }
        throw new RuntimeException("未知的类型参数");
    }
}
