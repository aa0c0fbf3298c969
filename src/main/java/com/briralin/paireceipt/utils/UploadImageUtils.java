/*
 * Uploads a local image file to the temporary image endpoint and reports the returned image URL
 * string to a callback. The two-argument overload delegates with tag 0; the tag is only carried
 * through and handed back, letting one callback tell several uploads apart.
 */
package com.briralin.paireceipt.utils;

import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;

import java.io.File;

public class UploadImageUtils {

    public interface UploadImageCallBack {
        void onSuccess(int tag, String imageUrl);
    }

    public static void uploadImageTemp(final String imagePath, final UploadImageCallBack uploadImageCallBack) {
        uploadImageTemp(0, imagePath, uploadImageCallBack);
    }

    public static void uploadImageTemp(final int tag, final String imagePath, final UploadImageCallBack uploadImageCallBack) {
        final RequestParams requestParams = new RequestParams(Constants.URL_UPLOAD_IMG);
        requestParams.addParamter("imgFile", new File(imagePath));
        HttpUtils.getInstance().post(requestParams, new CommonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response, String responseStr) {
                // Runs only on success, and the callback must be non-null by this point.
                uploadImageCallBack.onSuccess(tag, response.getData());
            }
        });
    }
}
