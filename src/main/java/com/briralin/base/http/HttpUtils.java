/*
 * Process-wide singleton that owns the OkHttp client, a main-thread Handler and the application
 * context, all set by init. init must run before any request, and before CommonCallback posts to
 * getUiHandler. post, get and download build a Call and enqueue it with the given callback, and
 * the dialog helpers reach the current BaseActivity through ActivityManager. checkResult turns a
 * reply's code field into a flag that CommonCallback uses to choose its hook, and it may also
 * notify an OnLoginPassListener or toast the server message.
 */
package com.briralin.base.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.briralin.base.BaseActivity;
import com.briralin.base.utils.ActivityManager;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class HttpUtils {

	private static HttpUtils instance;
	private OkHttpClient httpClient;
	/**
	 * Timeouts are in seconds and are applied to the client in init.
	 */
	private static final long READ_TIME_OUT = 30;
	private static final long CONNECT_TIME_OUT = 10;
	private static final long WRITE_TIME_OUT = 60;
	private Handler uiHandler;
	private OnLoginPassListener onLoginPassListener;
	private Application context;
	private HttpUtils(){}
	
	public static HttpUtils getInstance() {
		if (instance == null) {
			synchronized (HttpUtils.class) {
				if (instance == null) {
					instance = new HttpUtils();
				}
			}
		}
		return instance;
	}
	public void init(Application context){
		this.context=context;
		this.uiHandler = new Handler(Looper.getMainLooper());
		httpClient = new OkHttpClient.Builder()
				.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
				.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
				.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
				.build();
	}
	public void setOnLoginPassListener(OnLoginPassListener onLoginPassListener) {
		this.onLoginPassListener = onLoginPassListener;
	}
	
	public Handler getUiHandler(){
		return uiHandler;
	}

	public void dissmissDilog(){
		BaseActivity activity=ActivityManager.getInstance().getCurrent();
		if (activity!=null) {
			activity.dissmissDialog();
		}
	}
	public void showDialog(){
		BaseActivity activity=ActivityManager.getInstance().getCurrent();
		if (activity!=null) {
			activity.showDialog();
		}
	}
	public void toastNetWorkError() {
		AndroidUtils.toastNetworkError(ActivityManager.getInstance().getCurrent());
	}
	
	/**
	 * http方法
	 */
	public void post(RequestParams params,BaseCallBack baseCallBack){
		// post and getWithDialog show the dialog but plain get does not; CommonCallback dismisses
		// it on the UI thread once the reply or failure arrives.
		showDialog();
		Call call=httpClient.newCall(params.getRequest(Methord.POST));
		call.enqueue(baseCallBack);
	}

	public void get(RequestParams params,BaseCallBack baseCallBack){
		Call call=httpClient.newCall(params.getRequest(Methord.GET));
		call.enqueue(baseCallBack);
	}
	public void getWithDialog(RequestParams params,BaseCallBack baseCallBack){
		showDialog();
		get(params, baseCallBack);
	}
	
	public void getWithCache(RequestParams params,BaseCallBack baseCallBack){
		// Marks the callback so that CommonCallback stores a successful reply's JSON in DBManager
		// under the request URL.
		baseCallBack.setCache(true);
		get(params, baseCallBack);
	}
	
	public void download(String url,FileCallback fileCallback){
		download(url, false, null, fileCallback);
	}
	
	public void download(String url,boolean autopen,FileCallback fileCallback){
		download(url, autopen, null, fileCallback);
	}
	
	public void download(String url,boolean autopen,String dirPath,FileCallback fileCallback){
		download(url, autopen, false, dirPath, fileCallback);
	}
	
	/**
	 * When checkPermission returns false nothing is enqueued and fileCallback receives no call.
	 * The shorter overloads default autopen to false, dirPath to null and override to false.
	 */
	public void download(String url,boolean autopen,boolean override,String dirPath,FileCallback fileCallback){
		if (AndroidUtils.checkPermission(ActivityManager.getInstance().getCurrent(),"android.permission.WRITE_EXTERNAL_STORAGE",
				new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"})) {
			fileCallback.setContext(context);
			fileCallback.setAutoOpen(autopen);
			fileCallback.setDirPath(dirPath);
			fileCallback.setOverride(override);
			Request request = new Request.Builder().url(url).build();
			Call call = httpClient.newCall(request);
			call.enqueue(fileCallback);
		}
	}
	
	public int checkResult(String reponseStr,String url) {
		// The default of 2 covers unparsable JSON, a missing code and unknown codes. For example,
		// {"code":"1001"} returns 1, and {"code":"0000"} returns 0 after calling the listener with
		// url. {"code":"x","message":"m"} toasts m and returns 2.
		int flag=2;
		try {
			JSONObject object=new JSONObject(reponseStr);
			String code=object.getString("code");
			if (code.equals("0000")) {
				flag=0;
				if (onLoginPassListener!=null) {
					onLoginPassListener.onLoginPass(url);
				}
			}else if (code.equals("1001")) {
				flag=1;
			}else{
				String message=object.getString("message");
				AndroidUtils.toast(context, message);
			}
		} catch (Exception e) {
			LogUtils.err(e.toString());
		}
		return flag;
	}
	
	/**
	 * Called from checkResult with the request URL whenever the reply's code is "0000".
	 */
	public interface OnLoginPassListener{
		void onLoginPass(String requestUrl);
	}

}
