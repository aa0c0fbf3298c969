/*
 * Shows and resubmits the shop verification form. onCreate sets up the image grid and the event
 * bus, then findVerShop fills the form from the server's stored verification record. Category and
 * region come back from other activities as events. The detailed address and coordinates come back
 * as a MapActivity result, and the ID card images come from the image selector and are uploaded.
 * Several views carry state in their tags: the category ids and the uploaded ID image URLs are
 * stored there and read back by onSure. onSure checks the fields in order and, once they all pass,
 * posts the form, fires a refresh event and closes the screen.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.briralin.base.utils.LogUtils;
import com.briralin.location.MapActivity;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Classify;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.fragment.MyFragment;
import com.briralin.paireceipt.utils.AgreementUtils;
import com.briralin.paireceipt.utils.UploadImageUtils;
import com.briralin.photoview.GridImageView;
import com.briralin.paireceipt.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class Certification2Activity extends BaseActivity {


    @Override
    public int getLayoutRes() {
        return R.layout.activity_certification2;
    }

    @Override
    public String getActionBarText() {
        return "商家认证";
    }

    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.checkBox1)
    CheckBox checkBox1;
    @BindView(R.id.et_address2)
    TextView etAddress2;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_man)
    TextView etMan;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.tv_cause)
    TextView tvCause;
    @BindView(R.id.gridImageView1)
    GridImageView gridImageView1;
    /**
     * Records which ID image view opened the selector. The upload callback gets this id back as
     * its tag and uses it to pick the view to fill.
     */
    private int imgId;
    @BindView(R.id.et_pwd)
    TextView etPwd;

    /**
     * Coordinates are kept as strings, ready to send as request parameters. findVerShop sets them
     * first, and a map result replaces them later.
     */
    private String lat;
    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The photo grid uploads each picked image at once to URL_UPLOAD_IMG and allows deleting.
        // onSure later reads the uploaded URLs from it.
        gridImageView1.setAutoUpload(true);
        gridImageView1.setEditable(true);
        gridImageView1.setUploadUrl(Constants.URL_UPLOAD_IMG);
        gridImageView1.setIsShowDelete(true);
        // Registration lets onReceiveEvent get the category and region choices made in the screens
        // opened below.
        this.registerEventBus(this);
        findVerShop();
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        // selected region
        if (eventReceiver.getAction() == CitySelectActivity.ACTION_SELECT) {
            String text = eventReceiver.getMap().get("s_name").toString();
            tvAddress.setText(text);
        }

        // selected main business categories
        if (eventReceiver.getAction() == MainBizActivity.ACTION_SELECT) {
            // Joins the chosen categories into a text of names and a tag of ids, with commas only
            // between items. For example, names A and B with ids 3 and 7 give "A,B" and "3,7". An
            // empty list leaves both strings empty. The tag is later sent as mbId.
            List<Classify> clzSel = (List<Classify>) eventReceiver.getMap().get("bean");
            String names = "";
            String ids = "";
            int sz = clzSel.size();
            for (int i = 0; i < sz; i++) {
                names += clzSel.get(i).getName() + (i == sz - 1 ? "" : ",");
                ids += clzSel.get(i).getId() + (i == sz - 1 ? "" : ",");
            }
            LogUtils.err("names=" + names);
            LogUtils.err("ids=" + ids);
            tvClassify.setText(names);
            tvClassify.setTag(ids);
        }
    }

    @OnClick(R.id.tv_classify)
    public void onClassify(View view) {
        // The extras give the picker its data URL, the receiver name to address its reply event
        // to, and a single-choice flag.
        Intent intent = new Intent(context, MainBizActivity.class);
        intent.putExtra("url_params", Constants.URL_FIND_MAIN_BUSSINESS);
        intent.putExtra("receiver_name", Certification2Activity.class.getSimpleName());
        intent.putExtra("s_is_single", true);
        startActivity(intent);
    }

    @OnClick(2131558571)
    public void selectCity(View view) {
        // The picked region comes back through onReceiveEvent under
        // CitySelectActivity.ACTION_SELECT.
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra("r_n", Certification2Activity.class.getSimpleName());
        startActivity(intent);
    }

    @OnClick(R.id.et_address2)
    public void onAddress(View view) {
        Intent intent = new Intent(context, MapActivity.class);
        // The request code 52737 is matched in onActivityResult to read the map's address and
        // coordinates.
        startActivityForResult(intent, 52737);
    }

    @OnClick({R.id.imageView2, R.id.imageView3})
    public void setImg(View v) {
        imgId = v.getId();
        ImageUtils.openImageSelector(context, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && ImageUtils.REQUEST_IMAGE == requestCode) {
            final String path = data.getStringExtra("RESULT_IMAGE_PATH");
            // imgId travels as the upload tag, so the callback's switch sets the URL and the
            // preview on the view that was tapped. The preview is a bitmap scaled with 720 by 720
            // as its bounds. Storing the URL in the view's tag is what lets onSure's ID image
            // checks pass.
            UploadImageUtils.uploadImageTemp(imgId, path, new UploadImageUtils.UploadImageCallBack() {
                @Override
                public void onSuccess(int tag, String url) {
                    Bitmap bitmap = ImageUtils.scaleBitmap(path, 720, 720);
                    switch (tag) {
                        case R.id.imageView2:
                            imageView2.setTag(url);
                            imageView2.setImageBitmap(bitmap);
                            break;
                        case R.id.imageView3:
                            imageView3.setTag(url);
                            imageView3.setImageBitmap(bitmap);
                            break;
                    }

                }
            });
        }else if (requestCode== 52737&&resultCode==RESULT_OK){
           // A missing lat or lng extra falls back to 0, which becomes the string "0.0".
           lat=data.getDoubleExtra("lat",0)+"";
           lng=data.getDoubleExtra("lng",0)+"";
            LogUtils.err("lat="+lat+",lng="+lng);
           etAddress2.setText(data.getStringExtra("address"));
        }
        gridImageView1.onSelect(data);
    }

    @OnClick(R.id.tv_promotion)
    public void findOne() {
        // Fetches the TYPE3 agreement and shows its HTML in WebViewActivity in data mode, using
        // the agreement's name as the title.
        AgreementUtils.getAgreement(AgreementUtils.TYPE3, new AgreementUtils.OnGetAgreementSuccess() {
            @Override
            public void onGetSuccess(String name, String html) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.MODE, WebViewActivity.MODE_DATA);
                intent.putExtra(WebViewActivity.DATA, html);
                intent.putExtra(WebViewActivity.TITLE, name);
                startActivity(intent);
            }
        });

    }

    /**
     * Fills the form from the server. Coordinates come from the shop object, and the text fields,
     * category and images come from the verification record. The category id and the ID card URLs
     * go into view tags, so a form that is sent back unchanged still passes onSure's checks. A
     * non-empty remark is shown as the rejection reason.
     */
    public void findVerShop() {
        RequestParams params = new RequestParams(Constants.URL_FIND_VER_SHOP);
        HttpUtils.getInstance().get(params, new CommonCallback<Shop>() {
            @Override
            public void onSuccess(Shop response, String responseStr) {
                Shop shop = response.getData().getShop();
                lat=shop.getSsLat();
                lng=shop.getSsLng();
                Shop ver=response.getData().getVer();
                if(!TextUtils.isEmpty(ver.getRemark())) {
                    tvCause.setText("不通过原因："+ver.getRemark());
                    tvCause.setVisibility(View.VISIBLE);
                }

               etName.setText(ver.getShopName());
               tvClassify.setText(ver.getMbName());
               tvClassify.setTag(ver.getMbId());
                tvAddress.setText(ver.getArea());
              etAddress2.setText(ver.getAddress());
             etMan.setText(ver.getLegalName());
             etPhone.setText(ver.getPhone());

                imageView2.setTag(ver.getIdCard1Url());
                ImageLoader.getInstance().loadImage(ver.getIdCard1Url(),imageView2,false);
                imageView3.setTag(ver.getIdCard2Url());
                ImageLoader.getInstance().loadImage(ver.getIdCard2Url(),imageView3,false);

                // Gathers getImgUrlAb from each stored image and adds them to the grid, so they
                // are counted among the grid's image URLs when the form is submitted.
                List<String> urls=new ArrayList<>();
                for (Shop s2:ver.getImgList()){
                    urls.add(s2.getImgUrlAb());
                }
                gridImageView1.addImageUrl(urls);
            }
        });
    }

    @OnClick(R.id.tv_sure)
    public void onSure() {

        // Checks run in this order and stop at the first failure with one toast. Text fields must
        // not be empty, both ID image tags must be set, and the agreement box must be checked.
        if (etName.length() == 0)
            AndroidUtils.toast(context, "请输入商家名称");
        else if (tvClassify.length() == 0)
            AndroidUtils.toast(context, "请选择类别");
        else if (tvAddress.length() == 0)
            AndroidUtils.toast(context, "请选择地区");
        else if (etAddress2.length() == 0)
            AndroidUtils.toast(context, "请输入详细地址");
        else if (etMan.length() == 0)
            AndroidUtils.toast(context, "请输入法人代表");
        else if (etPhone.length() == 0)
            AndroidUtils.toast(context, "请输入联系电话");
        else if(etPwd.length()==0)
            AndroidUtils.toast(context, "请输入商家登录密码");
        else if (imageView2.getTag() == null)
            AndroidUtils.toast(context, "请上传身份证正面");
        else if (imageView3.getTag() == null)
            AndroidUtils.toast(context, "请上传身份证反面");
        else if (!checkBox1.isChecked())
            AndroidUtils.toast(context, "请同意协议");
        else {
            RequestParams params = new RequestParams(Constants.URL_SHOP_VER);
            params.addParamter("shopName", etName.getText().toString());
            // mbId and both idCard values come from view tags joined with an empty string. The
            // text fields are sent as shown.
            params.addParamter("mbId", tvClassify.getTag() + "");
            params.addParamter("mbName", tvClassify.getText() + "");
            params.addParamter("area", tvAddress.getText().toString());
            params.addParamter("address", etAddress2.getText().toString());
            params.addParamter("legalName", etMan.getText().toString());
            params.addParamter("phone", etPhone.getText().toString());
            params.addParamter("idCard1", imageView2.getTag() + "");
            params.addParamter("idCard2", imageView3.getTag() + "");
            params.addParamter("lat", lat);
            params.addParamter("lng", lng);
            params.addParamter("psd", etPwd.getText().toString());
            // Each grid image becomes an indexed parameter. For example, two URLs give
            // imgList[0].imgUrl and imgList[1].imgUrl.
            List<String> imgLst = gridImageView1.getImageUrls();
            if (imgLst != null) {
                for (int i = 0; i < imgLst.size(); i++) {
                    params.addParamter("imgList[" + i + "].imgUrl", imgLst.get(i));
                }
            }
            HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response, String responseStr) {
                    // Tells MyFragment to refresh, then closes this screen, but only after a
                    // successful post.
                    EventUtils.postEvent(MyFragment.class.getSimpleName(), ACTOIN_REFRESH);
                    finish();
                }
            });

        }
    }
}
