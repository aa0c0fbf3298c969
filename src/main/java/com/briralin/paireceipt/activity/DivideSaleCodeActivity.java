/*
 * Shows one of two codes in a single ImageView and toggles between them with the sure button. The
 * app QR code is encoded locally from the first member's recommend code, which the member lookup
 * returns. The mini-program code is an image URL from the server that ImageLoader displays. Each
 * result is cached in a field after a successful fetch, so later toggles only send a request while
 * that cache is still empty.
 */
package com.briralin.paireceipt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.MemberLst;
import com.briralin.paireceipt.utils.QRcodeUtils;
import com.briralin.paireceipt.utils.Constants;

public class DivideSaleCodeActivity extends BaseActivity {

    @BindView(R.id.imageView1)
    ImageView imageView1;

    private String minappCodeUrl;
    /**
     * Once non-null, findByUser shows this bitmap instead of requesting again; a null result from
     * createQRImage leaves it empty, so the next call retries.
     */
    private Bitmap bitmap;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_divide_sale_code;
    }

    @Override
    public String getActionBarText() {
        return "APP二维码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findByUser();
    }

    /**
     * 0 while the app QR is shown, which matches the initial action-bar text and the findByUser
     * call in onCreate; 1 while the mini-program code is shown.
     */
    private int type = 0;
    @BindView(R.id.btn_sure)
    TextView btnSure;

    @OnClick(R.id.btn_sure)
    public void onSure() {
        // For example, the first tap sets type to 1 and loads the mini-program code; the second
        // tap sets it back to 0 and redisplays the cached bitmap.
        if (type == 0) {
            type = 1;
            setTitle("小程序二维码");
            btnSure.setText("APP二维码");
            minappCode();
        } else {
            type = 0;
            setTitle("APP二维码");
            btnSure.setText("小程序二维码");
            findByUser();
        }
    }

    private void findByUser() {
        if (bitmap != null) {
            imageView1.setImageBitmap(bitmap);
        } else {
            RequestParams params = new RequestParams(Constants.URL_USER_MEMBER_FIND_BY_USER);
            HttpUtils.getInstance().get(params, new CommonCallback<MemberLst>() {
                @Override
                public void onSuccess(MemberLst response, String responseStr) {
                    if (response != null && response.getData() != null && response.getData().size() != 0) {
                        // The QR content is URL_QRCODE_HEAD followed by the recommend code,
                        // rendered at 200 by 200; an empty or missing member list leaves the image
                        // unchanged.
                        bitmap = QRcodeUtils.createQRImage(Constants.URL_QRCODE_HEAD + response.getData().get(0).getRecommendCode(), null, 200, 200);
                        if (bitmap != null) {
                            imageView1.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }
    }

    private void minappCode() {
        if (!TextUtils.isEmpty(minappCodeUrl)) {
            ImageLoader.getInstance().loadImage(minappCodeUrl, imageView1, false);
        } else {
            RequestParams params = new RequestParams(Constants.URL_MINAPP_CODE);
            HttpUtils.getInstance().getWithDialog(params, new CommonCallback<BaseBean<String>>() {
                @Override
                public void onSuccess(BaseBean<String> response, String responseStr) {
                    minappCodeUrl = response.getData();
                    if (!TextUtils.isEmpty(minappCodeUrl)) {
                        ImageLoader.getInstance().loadImage(minappCodeUrl, imageView1, false);
                    }
                }
            });
        }
    }
}
