/*
 * Fetches an agreement text by its type code and hands its title and body to a listener.
 * getAgreement puts the code in the bdId parameter of a GET to the text endpoint, and the
 * callback's onSuccess forwards the data's title and content text.
 */
package com.briralin.paireceipt.utils;

import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.bean.Agreement;

/**
 * TYPE0 to TYPE3 are the codes to pass as type; they are static but not final, so any code can
 * reassign them.
 */
public class AgreementUtils {

    //用户服务协议
    public static String TYPE0 = "800";
    //用户隐私协议
    public static String TYPE1 = "801";
    //用户会员协议
    public static String TYPE2 = "802";
    //商户会员协议
    public static String TYPE3 = "803";

    public interface OnGetAgreementSuccess {
        public void onGetSuccess(String title, String body);
    }

    public static void getAgreement(String type, OnGetAgreementSuccess onGetAgreementSuccess) {
        final RequestParams requestParams = new RequestParams(Constants.URL_FIND_AGREEMENT);
        requestParams.addParamter("bdId", type);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<Agreement>(){
            @Override
            public void onSuccess(Agreement response, String responseStr) {
                // A null listener or a response without data means the listener is never called.
                if (onGetAgreementSuccess!=null && response.getData()!=null) {
                    onGetAgreementSuccess.onGetSuccess(response.getData().getTitle(), response.getData().getContentText());
                }
            }

        });
    }
}
