/*
 * Dialog that shows the user's name, round avatar and a code image that the button switches
 * between two modes. In mode 0 it shows a QR bitmap built from the first member's recommend code.
 * In mode 1 it loads a mini program code image from a URL returned by the server. Each result is
 * cached in a field (bitmap or minappCodeUrl), so toggling back shows the cached result instead of
 * requesting it again. The constructor starts the mode 0 request at once.
 */
package com.briralin.paireceipt.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.MemberLst;
import com.briralin.paireceipt.utils.QRcodeUtils;
import com.briralin.widget.RoundImageView;
import com.briralin.paireceipt.utils.Constants;

public class QrCodeDialog extends Dialog {
    private Context context;
    private TextView tvName;
    private RoundImageView ivHead;
    private ImageView imageView1;
    private TextView btn;
    private String usName, headUrl;
    /**
     * 0 while the QR bitmap is shown, 1 while the mini program code is shown; onSure flips it.
     */
    private int type = 0;
    private Bitmap bitmap;
    private String minappCodeUrl;

    @SuppressLint("InflateParams")
    public QrCodeDialog(Context context, String userName, String headUrl) {
        super(context, R.style.dialog);
        this.context = context;
        this.usName = userName;
        this.headUrl = headUrl;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
        btn = view.findViewById(R.id.btn);
        tvName = view.findViewById(R.id.tv_name);
        imageView1 = view.findViewById(R.id.imageView1);
        ivHead = view.findViewById(R.id.iv_head);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure();
            }
        });
        tvName.setText(userName);
        ivHead.setType(RoundImageView.TYPE_CIRCLE);
        if (!TextUtils.isEmpty(headUrl))
            ImageLoader.getInstance().loadImage(headUrl, ivHead, true);
        setContentView(view);
        // Loads the mode 0 code right away, matching type = 0.
        findByUser();
    }

    public void showDialog() {
        show();
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dialog width is the screen width minus 120 pixels, leaving a margin at the sides.
        lp.width = d.getWidth() - 120; // 宽度为屏幕宽度减120
        getWindow().setAttributes(lp);
    }

    public void onSure() {
        if (type == 0) {
            type = 1;
            // The button label names the other mode, the one a tap switches to.
            btn.setText("APP二维码");
            minappCode();
        } else {
            type = 0;
            btn.setText("小程序");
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
                    // An empty member list leaves bitmap null and the image unchanged, so the next
                    // switch to mode 0 requests again.
                    if (response == null || response.getData() == null || response.getData().size() == 0)
                        return;
                    // QR content is URL_QRCODE_HEAD followed by the first member's recommend code,
                    // drawn at 600 by 600.
                    bitmap = QRcodeUtils.createQRImage(Constants.URL_QRCODE_HEAD + response.getData().get(0).getRecommendCode(), null, 600, 600);
                    if (bitmap != null) {
                        imageView1.setImageBitmap(bitmap);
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
                    // The URL is stored even when empty, and an empty value fails the isEmpty
                    // check in minappCode, so the next switch fetches again.
                    minappCodeUrl = response.getData();
                    if (!TextUtils.isEmpty(minappCodeUrl))
                        ImageLoader.getInstance().loadImage(minappCodeUrl, imageView1, false);
                }
            });
        }
    }

}
