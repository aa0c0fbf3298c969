/*
 * Profile editing screen. On create it loads the current user into the form and fetches the
 * mini-program code URL. Picking an avatar uploads the image and stores the returned URL in
 * ivHead's tag. The top-right save button posts that tag with the nickname and username, then
 * posts a refresh event to the MyFragment key. ivHead's tag is the state shared by findMy,
 * onActivityResult and update. It holds the last loaded or uploaded avatar URL.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.image.ImageUtils;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.User;
import com.briralin.paireceipt.fragment.MyFragment;
import com.briralin.paireceipt.utils.UploadImageUtils;
import com.briralin.photoview.ImageWindows;
import com.briralin.paireceipt.utils.Constants;

public class UserInfoActivity extends BaseActivity {

    public int getLayoutRes() {
        return R.layout.activity_user_info;
    }

    public String getActionBarText() {
        return "用户资料";
    }

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.editText1)
    EditText editText1;
    @BindView(R.id.editText2)
    EditText editText2;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top-right text button is what triggers topRightTextClick and so update.
        setTopRightTextButton("保存");
        findMy();
        minappCode();
        // After this registration, onReceiveEvent reloads the profile for any event it is given,
        // without checking the action.
        registerEventBus(this);
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        findMy();
    }

    public void topRightTextClick(View view) {
        super.topRightTextClick(view);
        update();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image-selector request with non-null data is handled. resultCode is not
        // checked.
        if (data != null && ImageUtils.REQUEST_IMAGE == requestCode) {//选择相册
            final String path = data.getStringExtra("RESULT_IMAGE_PATH");
            UploadImageUtils.uploadImageTemp(path, new UploadImageUtils.UploadImageCallBack() {
                // The preview changes only after the upload succeeds. Setting the tag to the
                // returned URL is what makes the next save send the new avatar.
                public void onSuccess(int i, String url) {
                    Bitmap bitmap = ImageUtils.scaleBitmap(path, 720, 720);
                    ivHead.setTag(url);
                    ivHead.setImageBitmap(bitmap);
                }
            });
        }
    }

    @OnClick(R.id.iv_head)
    public void onHead() {
        ImageUtils.openImageSelector(context, true, true);
    }

    /**
     * Holds null until minappCode's response arrives. Until then onCode ignores taps.
     */
    private String minappCodeUrl;

    @OnClick(R.id.imageView2)
    public void onCode(View v) {
        if (!TextUtils.isEmpty(minappCodeUrl)) {
            ImageWindows.showImageUrl(context, minappCodeUrl, false);
        }
    }

    private void findMy() {
        RequestParams params = new RequestParams(Constants.URL_USER_FIND_MY);
        HttpUtils.getInstance().get(params, new CommonCallback<User>() {
            @Override
            public void onSuccess(User response, String responseStr) {

                // The response wraps a User, with the account fields in getUser() and the nickname
                // in getUserOther().
                User user = response.getData();
                // The avatar is loaded, and the tag set, only for a non-empty URL. Otherwise
                // ivHead's tag keeps whatever it held before.
                if (!TextUtils.isEmpty(user.getUser().getUsPicUrl())) {
                    ImageLoader.getInstance().loadImage(user.getUser().getUsPicUrl(), ivHead, true);
                    ivHead.setTag(user.getUser().getUsPicUrl());
                }
                editText1.setText(user.getUserOther().getUsNickName());
                editText2.setText(user.getUser().getUsUsername());
                tvPhone.setText(user.getUser().getUsPhone());

            }
        });

    }

    private void update() {

        RequestParams params = new RequestParams(Constants.URL_USER_UPDATE);
        // usPic is sent only when the tag holds a loaded or uploaded URL. Otherwise the request
        // leaves out the avatar.
        if (ivHead.getTag() != null) {
            params.addParamter("usPic", "" + ivHead.getTag());
        }
        params.addParamter("usNickName", editText1.getText().toString());
        params.addParamter("usUsername", editText2.getText().toString());
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                AndroidUtils.toast(context, response.getMessage());
                // Notifies listeners under MyFragment's simple class name with the ACTOIN_REFRESH
                // action, so that screen can reload the saved profile.
                EventUtils.postEvent(MyFragment.class.getSimpleName(), ACTOIN_REFRESH);
            }
        });
    }

    /**
     * 获取小程序太阳码二维码
     */
    private void minappCode() {
        RequestParams params = new RequestParams(Constants.URL_MINAPP_CODE);
        HttpUtils.getInstance().get(params, new CommonCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response, String responseStr) {
                // The response's data string becomes the URL that onCode opens in ImageWindows.
                minappCodeUrl = response.getData();
            }
        });

    }
}
