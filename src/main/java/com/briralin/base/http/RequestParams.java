/*
 * Collects a URL, optional headers and String or File parameters, then builds an OkHttp Request
 * for GET or POST. For GET, getRequest appends the parameters, URI-encoded, to the query string.
 * For POST, it sends a multipart form with files as file parts. Both forms put DBManager.token
 * first when it is non-empty, and both log the request with the token value replaced by ***.
 * Parameter order follows HashMap iteration, not insertion order.
 */
package com.briralin.base.http;

import android.net.Uri;
import android.text.TextUtils;

import com.briralin.base.data.DBManager;
import com.briralin.base.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestParams {

	private String url;
	private Headers.Builder headersbuilder;
	/**
	 * Holds String or File values. A later put with the same key replaces the earlier value, and
	 * null values are skipped when the request is built.
	 */
	private Map<String,Object> paramMap;

	public RequestParams(String url){
		this.url=url;
		paramMap=new HashMap<>();
	}
	public String getUrl(){
		return url;
	}
	
	public void addHeader(String name,String value){
		if (headersbuilder==null) {
			headersbuilder=new Headers.Builder();
		}
		// A null value is dropped silently, yet the builder now exists, so getRequest still sets a
		// headers object.
		if (value!=null) {
			headersbuilder.add(name, value);
		}
	}

	public void addParamter(String key,String value){
		paramMap.put(key, value);
	}
	public void addParamter(String key,File fileParam){
		paramMap.put(key, fileParam);
	}
	
	public Request getRequest(Methord methord){
		
		Request.Builder builder=new Request.Builder();
		if(headersbuilder!=null)
			builder.headers(headersbuilder.build());
		if (methord.equals(Methord.GET)) {
			builder.url(getGetUrl()).get();
		}else {
			builder.url(url).post(getPostBody());
		}
		
		return  builder.build();
	}
	
	private String getGetUrl(){
		StringBuilder stringBuilder=new StringBuilder(url).append("?");
		if (!TextUtils.isEmpty(DBManager.token)) {
			stringBuilder.append("token=").append(DBManager.token).append("&");
		}
		for (String key:paramMap.keySet()) {
			Object value=paramMap.get(key);
			if (value!=null) 
				stringBuilder.append(key).append("=").append(Uri.encode(value.toString())).append("&");
		}
		// Cuts the trailing '&', or the bare '?' when nothing was appended. For example, "u" with
		// a=1 and no token gives "u?a=1", and "u" with no parameters and no token gives "u".
		String url=stringBuilder.toString().substring(0, stringBuilder.length()-1);
		String logUrl=TextUtils.isEmpty(DBManager.token)?url:url.replace("token="+DBManager.token, "token=***");
		LogUtils.Log("http request(get):"+logUrl);
		return url;
	}
	
	private RequestBody getPostBody(){
		MultipartBody.Builder  builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (!TextUtils.isEmpty(DBManager.token)) {
			builder.addFormDataPart("token", DBManager.token);
		}
		StringBuilder paramLog=new StringBuilder("\n{");
		for (String key:paramMap.keySet()) {
			Object value=paramMap.get(key);
			if (value!=null) {
				if (value instanceof String) {
					builder.addFormDataPart(key, value.toString());
					paramLog.append("\n\t").append(key).append(":").append(value.toString());
				}else if (value instanceof File) {
					File file=(File) value;
					// Every file part is sent with this fixed media type, whatever the file holds.
					RequestBody fileBody=RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8") , file);
					builder.addFormDataPart(key, file.getName(), fileBody);
					paramLog.append("\n\t").append(key).append(":")
					.append("new File(").append(file.getAbsolutePath()).append(")");
				}
			}
		}
		if (DBManager.token!=null)
			paramLog.append("\n\ttoken:").append("***").append("\n}");
		LogUtils.Log("http request(post):" +url+paramLog);
		RequestBody rb;
		// MultipartBody.Builder.build throws IllegalStateException when no part was added, so an
		// empty-named empty part is added to still produce a body.
		try {
			rb=builder.build();
		} catch (IllegalStateException e) {
			builder.addFormDataPart("", "");
			rb=builder.build();
		}
		return rb;
	}
	
}
