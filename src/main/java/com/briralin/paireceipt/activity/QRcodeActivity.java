/*
 * Scans a QR code with the camera and sends the decoded text to the server as a receipt order
 * number for auditing. The scan delegate passes each result to auditing. Success toasts the server
 * message and closes the screen, while any other result shows a message dialog that closes the
 * screen when dismissed. A top-right button switches to manual entry instead, and pausing always
 * notifies MainActivity.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.briralin.base.BaseActivity;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.LogUtils;
import com.briralin.paireceipt.R;
import com.briralin.widget.dialog.MsgDialog;
import com.briralin.paireceipt.utils.Constants;

public class QRcodeActivity extends BaseActivity {


    @BindView(R.id.zXingView)
    ZXingView zXingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopRightTextButton("手动输入");
        // Scanning starts before the delegate is set. A code decoded in between would have no
        // handler.
        zXingView.startSpotAndShowRect();
        zXingView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                LogUtils.err("result=" + result);
                // The whole decoded string is sent unchanged as orderNumber.
                auditing(result);
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                LogUtils.err("onScanQRCodeOpenCameraError");
            }
        });
    }

    @Override
    public void topRightTextClick(View view) {
        super.topRightTextClick(view);
        // finish is called so that returning from manual entry skips this scanner.
        startActivity(new Intent(context, InputReceiptActivity.class));
        finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_qrcode;
    }

    @Override
    public String getActionBarText() {
        return "扫描";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, not only on finish, so MainActivity receives
        // ACTION_QRCODE_ATY_FINISH even when another screen merely covers this one.
        EventUtils.postEvent(MainActivity.class.getSimpleName(), MainActivity.ACTION_QRCODE_ATY_FINISH);
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the activity's own teardown runs.
        zXingView.onDestroy();
        super.onDestroy();
    }

    private void auditing(String orderNumber) {
        RequestParams params = new RequestParams(Constants.URL_TICKET_AUDITING);
        params.addParamter("orderNumber", orderNumber);
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                AndroidUtils.toast(context, response.getMessage());
                finish();
            }

            @Override
            public void onOtherResult(BaseBean reponse) {
                super.onOtherResult(reponse);
                // Whichever dialog button is pressed, the screen closes, so a failed audit does
                // not return to scanning.
                new MsgDialog(context,reponse.getMessage()).setclickListener(new MsgDialog.MsgDialogClick() {
                    @Override
                    public void buttonClick(boolean bt) {
                        finish();
                    }
                }).showDialog();
            }
        });
    }
}
