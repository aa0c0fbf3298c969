/*
 * The two HTTP methods a request can be made with, GET and POST.
 */
package com.briralin.base.http;

/**
 * http方法
 */
public enum Methord {
    GET, POST
}
