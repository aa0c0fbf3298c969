/*
 * Lets a logged-in user change their password using the old password, a new password and a
 * confirmation. submit checks the three fields in order and stops at the first problem with a
 * toast. Only when every check passes does it POST the old and new passwords. On success it shows
 * a success dialog configured with isFinishActivity(true).
 */
package com.briralin.paireceipt.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.widget.dialog.TipsDialog;
import com.briralin.paireceipt.utils.Constants;

public class PsdUpdateActivity extends BaseActivity {
    @BindView(R.id.et_psd1)
    EditText etPsd1;
    @BindView(R.id.et_psd2)
    EditText etPsd2;
    @BindView(R.id.et_psd3)
    EditText etPsd3;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_psd_update;
    }

    @Override
    public String getActionBarText() {
        return "修改密码";
    }

    /**
     * The checks run in a fixed order: empty old password, then empty new, then empty
     * confirmation, then a mismatch between new and confirmation. Only the first failing check is
     * reported.
     */
    @OnClick(R.id.bt_sure)
    public void submit() {
        if (etPsd1.length() == 0) {
            AndroidUtils.toast(context, "请输入原密码");
        } else if (etPsd2.length() == 0) {
            AndroidUtils.toast(context, "请输入新密码");
        } else if (etPsd3.length() == 0) {
            AndroidUtils.toast(context, "请确认新密码");
        } else if (!etPsd2.getText().toString().equals(etPsd3.getText().toString())) {
            AndroidUtils.toast(context, "两次密码输入不一致");

        } else {
            RequestParams params = new RequestParams(Constants.URL_SET_PASSWORD);
            params.addParamter("oldPassword", etPsd1.getText().toString());
            // The confirmation field is not sent, because it has already been proven equal to the
            // new password.
            params.addParamter("newPassword", etPsd2.getText().toString());
            HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response, String responseStr) {
                    new TipsDialog(context, "修改成功").isFinishActivity(true).showSuccess();
                }
            });
        }
    }
}
