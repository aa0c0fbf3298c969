/*
 * Serializable generic holder for a decoded JSON reply: one data item, a content list with a last
 * flag, and code, message and token strings, all read through getters.
 */
package com.briralin.base.http;

import java.io.Serializable;
import java.util.List;

public class BaseBean<T> implements Serializable{
	private String token;
	public boolean last;
	public List<T> content;
	public T data;
	public String code;
	public String message;
	
	public String getToken() {
		return token;
	}
	public boolean isLast() {
		return last;
	}
	public List<T> getContent() {
		return content;
	}
	public T getData() {
		return data;
	}
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
