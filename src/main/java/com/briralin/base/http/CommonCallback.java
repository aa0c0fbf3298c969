/*
 * Turns an OkHttp reply into a typed object and hands it to subclass hooks on the main thread.
 * onResponse reads the body, parses it with Gson into the subclass's type argument T, and passes
 * either the object or an exception to responseUiThread, while onFailure passes only the
 * exception. On the main thread the dialog is dismissed first. Then HttpUtils.checkResult routes a
 * reply to onSuccess, with optional JSON caching keyed by URL, or to onOtherResult, and an
 * exception leads to a network toast and onError. The url field is set on the network thread and
 * read later in the posted Runnable.
 */
package com.briralin.base.http;

import android.os.Build;

import com.briralin.base.data.DBManager;
import com.briralin.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;
import java.lang.reflect.Modifier;

public abstract class CommonCallback<T> extends BaseCallBack{

	private String url;

	@Override
	public void onFailure(Call call, IOException e) {
		super.onFailure(call, e);
		responseUiThread(null, null,e);
	}
	
	@Override
	public void onResponse(Call call, Response response) {
		url=call.request().url().toString();
		try {
			// The body can be consumed only once, so this one string is both parsed and passed on
			// to the hooks and the cache.
			String reponseStr=response.body().string();
			T t=getResponseBean(reponseStr);
			// A 2xx status whose parse yields null, as Gson does for an empty body, still goes to
			// the error path.
			if (response.isSuccessful()&&t!=null) {
				LogUtils.Log("http request success:"+url+"\n"+reponseStr);
				responseUiThread(t, reponseStr,null);
			}else {
				LogUtils.err("http request error(1)("+response.code()+"):"+url);
				responseUiThread(null, null,new Exception("error:"+response.code()));
			}
		} catch (Exception e) {
			LogUtils.err("http request error(2):"+url+"\n"+e.getMessage());
			responseUiThread(null, null,e);
		}
	}
	
	private void responseUiThread(final T response,final String reponseStr,final Exception e){
		HttpUtils.getInstance().getUiHandler().post(new Runnable(){
			public void run() {
				HttpUtils.getInstance().dissmissDilog();
				if (e==null) {
					try {
						// A result of 1 calls onSuccess and 2 calls onOtherResult. A result of 0
						// calls neither hook, because checkResult has already notified the login
						// listener.
						int result=HttpUtils.getInstance().checkResult(reponseStr,url);
						if (result==1) {
							onSuccess(response,reponseStr);
							if (isCache()&&url!=null) {
								DBManager.getInstance().saveOrUpdateJsonCache(url, reponseStr);
								LogUtils.Log("json cache has save,url: "+url);
							}
						}else if (result==2) {
							onOtherResult(response);
						}
					} catch (Exception e) {
						LogUtils.err("http request error(3):"+url+"\n"+e.toString());
						e.printStackTrace();
					}
				}else {
					HttpUtils.getInstance().toastNetWorkError();
					onError(e);
				}
			}
		});
	}
	public abstract void onSuccess(T response,String reponseStr);
	
	public void onError(Exception e) {
	}
	
	public void onOtherResult(T reponse) {	
	}

	public T getResponseBean(String reponseStr) throws IOException {
		Gson gson;
		// 6.0及以上解析时排除 static、transient、final 字段
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.FINAL).create();
		}else{
			gson = new Gson();
		}
		return gson.fromJson(reponseStr, getSuperclassTypeParameter(getClass()));
	}

	/**
	 * Reads T from the direct superclass, so a subclass must be declared as, for example, new
	 * CommonCallback<BaseBean<String>>(){...}. A raw subclass yields a plain Class and throws,
	 * which onResponse catches and routes to onError.
	 */
	private static Type getSuperclassTypeParameter(Class<?> subclass) {
		Type superclass = subclass.getGenericSuperclass();
		if (superclass instanceof Class) {
			throw new RuntimeException("未知的类型参数");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}
}
