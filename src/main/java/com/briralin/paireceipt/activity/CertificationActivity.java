/*
 * Shows the real-name verification screen. Depending on the verification state passed in the
 * intent, it shows either a status panel with an advertisement banner, or a form for name, phone,
 * ID number, gender, birth date and two ID-card photos. A tap on a photo records which image view
 * was chosen and opens the image selector. onActivityResult then uploads the picked file and
 * stores the returned URL in that view's tag. onSure validates every input in order and posts the
 * form, using those tags as the card URLs. One banner is fetched at creation, shown in ivAd, and
 * kept in bannerLst so onAd can open its target.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.briralin.paireceipt.bean.Banner;
import com.briralin.paireceipt.fragment.MyFragment;
import com.briralin.paireceipt.utils.UploadImageUtils;
import com.briralin.wheelview.DatePickerWindow;
import com.briralin.wheelview.SexPickerWindow;
import com.briralin.paireceipt.utils.Constants;

import java.util.List;

public class CertificationActivity extends BaseActivity {

    /**
     * linearLayout1 with textView1 makes up the status panel, and scrollView1 with btnSure makes
     * up the form; onCreate makes one of the two pairs visible.
     */
    @BindView(R.id.linearLayout1)
    View linearLayout1;
    @BindView(R.id.scrollView1)
    View scrollView1;
    @BindView(R.id.btn_sure)
    TextView btnSure;
    @BindView(R.id.textView1)
    TextView textView1;

    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_sfz)
    TextView etSfz;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    /**
     * These are the two ID-card previews. Each view's tag holds the uploaded image URL once an
     * upload succeeds, and onSure treats a null tag as not uploaded.
     */
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;


    @BindView(R.id.iv_ad)
    ImageView ivAd;

    /**
     * Id of the image view tapped last. It is passed as the upload tag so the result can be routed
     * back to the matching view.
     */
    private int imgId;


    /**
     * Banners from the last successful findBanner call. The field is null until then, and onAd
     * uses only its first entry.
     */
    private List<Banner> bannerLst;

    /**
     * Events arrive here after registerEventBus, but none are handled.
     */
    @Override
    public void onReceiveEvent(EventReceiver er) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_certification;
    }

    @Override
    public String getActionBarText() {
        return "实名认证";

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the default when the extra is absent, and it is handled like 2: both show the
        // form. 0 shows the under-review status and 1 the verified status. Any other value leaves
        // both layouts as the layout file sets them.
        int isVer = getIntent().getIntExtra("isVer", -1);
        switch (isVer) {
            case 0:
                linearLayout1.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.VISIBLE);
                textView1.setText("审核中，请耐心等待...");
                break;
            case 1:
                linearLayout1.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.VISIBLE);
                textView1.setText("已实名");
                break;
            case 2:
            case -1:
                scrollView1.setVisibility(View.VISIBLE);
                btnSure.setVisibility(View.VISIBLE);
                break;
        }

        // The picker is built once here and reused by onBirth. The selected parts are joined with
        // dashes, so "1990", "5" and "12" become 1990-5-12.
        datePickerWindow = new DatePickerWindow(context).setOnDateSelectListener(new DatePickerWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(String year, String month, String day) {
                tvBirth.setText(year + "-" + month + "-" + day);
            }
        });
        // With the minimum year set to 1900, earlier years cannot be chosen.
        datePickerWindow.setMinYear(1900);

        // The banner is requested in every state, though ivAd is only made visible for states 0
        // and 1.
        findBanner();
        registerEventBus(this);
    }

    @OnClick({R.id.imageView2, R.id.imageView3})
    public void setImg(View view) {
        // Recorded before the selector opens, because onActivityResult has no other way to know
        // which view started the pick.
        imgId = view.getId();
        ImageUtils.openImageSelector(context, true, false);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data for the image-selector request are processed; a result
        // without data is ignored.
        if (data != null && ImageUtils.REQUEST_IMAGE == requestCode) {
            final String path = data.getStringExtra("RESULT_IMAGE_PATH");

            UploadImageUtils.uploadImageTemp(imgId, path, new UploadImageUtils.UploadImageCallBack() {
                @Override
                public void onSuccess(final int tag, final String imageUrl) {

                    // The preview is decoded from the local file through scaleBitmap(path, 720,
                    // 720), not downloaded from imageUrl.
                    final Bitmap bitmap = ImageUtils.scaleBitmap(path, 720, 720);
                    // tag is the imgId passed to uploadImageTemp, so the tapped view receives both
                    // the URL and the preview. An id matching neither view changes nothing.
                    switch (tag) {

                        case R.id.imageView2: {
                            imageView2.setTag(imageUrl);
                            imageView2.setImageBitmap(bitmap);
                        }
                        break;
                        case R.id.imageView3: {
                            imageView3.setTag(imageUrl);
                            imageView3.setImageBitmap(bitmap);
                        }
                        break;
                    }
                }
            });
        }
    }

    @OnClick(R.id.ll_gender)
    public void onGender() {
        new SexPickerWindow(context).setOnSexSelectListener(new SexPickerWindow.OnSexSelectListener() {
            @Override
            public void OnSexSelect(String sex) {
                tvGender.setText(sex);
            }
        }).show();
    }

    private DatePickerWindow datePickerWindow;

    @OnClick(R.id.ll_birth)
    public void onBirth() {
        // Relies on datePickerWindow having been created in onCreate.
        this.datePickerWindow.show();
    }

    @OnClick(R.id.btn_sure)
    public void onSure() {
        // The checks stop at the first failing input and show one toast for it. The request is
        // sent only when all five text fields are non-empty and both photos hold a URL tag.
        if (etName.length() == 0) {
            AndroidUtils.toast(context, "请输入真实姓名");
        } else if (etPhone.length() == 0) {
            AndroidUtils.toast(context, "请输入联系电话");
        } else if (etSfz.length() == 0) {
            AndroidUtils.toast(context, "请输入身份证号码");
        } else if (tvGender.length() == 0) {
            AndroidUtils.toast(context, "请选择性别");
        } else if (tvBirth.length() == 0) {
            AndroidUtils.toast(context, "请选择出生年月");
        } else if (imageView2.getTag() == null) {
            AndroidUtils.toast(context, "请上传身份证正面");
        } else if (imageView3.getTag() == null) {
            AndroidUtils.toast(context, "请上传身份证反面");
        } else {


            RequestParams params = new RequestParams(Constants.URL_USER_VER_ADD);
            params.addParamter("name",etName.getText().toString());
            params.addParamter("phone",etPhone.getText().toString());
            params.addParamter("idCode",etSfz.getText().toString());
            // Gender is sent as a flag: "0" when the text equals 女, and "1" for any other value.
            params.addParamter("genderFlage","女".equals(tvGender.getText()) ? "0" : "1");
            params.addParamter("birthDt",tvBirth.getText().toString());
            // Both tags were checked for null above; concatenating with an empty string turns each
            // stored tag into its string form for the parameter.
            params.addParamter("card1",imageView2.getTag()+"");
            params.addParamter("card2",imageView3.getTag()+"");


            HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response, String responseStr) {
                    // Posts the refresh action under MyFragment's simple name before the screen
                    // closes, so whatever listens under that name can reload.
                    EventUtils.postEvent(MyFragment.class.getSimpleName(), ACTOIN_REFRESH);
                    finish();
                }
            });
        }


    }

    private void findBanner() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        // Requests banner type 2, page 1, with one item per page, so at most one banner comes
        // back.
        params.addParamter("bType", "2");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params,
                new CommonCallback<Banner>() {
                    @Override
                    public void onSuccess(Banner response, String responseStr) {
                        // Nothing is shown or stored unless data and a non-empty content list are
                        // present, so bannerLst stays null after an empty reply.
                        if (response.getData() != null && response.getData().getContent() != null &&
                                response.getData().getContent().size() != 0) {

                            ImageLoader.getInstance().loadImage(response.getData().getContent().get(0).getbPicUrl(),
                                    ivAd, false);
                            CertificationActivity.this.bannerLst = response.getData().getContent();
                        }
                    }
                });
    }

    @OnClick(R.id.iv_ad)
    public void onAd() {
        // Taps do nothing until a banner has loaded.
        if (bannerLst == null || bannerLst.size() == 0) {
            return;
        }
        Banner banner = bannerLst.get(0);
        Intent intent;
        // A non-empty about-id takes priority and opens the business detail screen. The plain URL
        // is opened in a web view only when there is no about-id, and with neither one the tap is
        // ignored.
        if (!TextUtils.isEmpty(banner.getBaboutId())) {
            intent = new Intent(context, BizDetailActivity.class);
            intent.putExtra("id", banner.getBaboutId());
            startActivity(intent);
        } else if (!TextUtils.isEmpty(banner.getbUrl())) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", banner.getbUrl());
            this.startActivity(intent);
        }
    }
}
