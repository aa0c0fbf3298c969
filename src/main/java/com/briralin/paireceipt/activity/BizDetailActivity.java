/*
 * Shop detail screen that loads one shop by its "id" intent extra and fills the header, address,
 * phone list, video area and image gallery. findShop runs once in onCreate and again after each
 * favourite toggle. It stores the response in data and its inner shop record, which the click
 * handlers read, so those handlers return early or pass nulls until the first load has finished.
 * Phone numbers go into a ListDialog whose item click asks for confirmation before dialing, and
 * the video plays inline, switching back to the preview area when playback ends.
 */
package com.briralin.paireceipt.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseActivity;
import com.briralin.base.event.EventUtils;
import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.FullWidthTransformation;
import com.briralin.location.MapActivity;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.photoview.ImageWindows;
import com.briralin.widget.dialog.ListDialog;
import com.briralin.widget.dialog.MsgDialog;
import com.briralin.paireceipt.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//商家详情

public class BizDetailActivity extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_biz_detail;
    }

    @Override
    public String getActionBarText() {
        return "商家详情";
    }

    @BindView(R.id.iv_col)
    ImageView ivCol;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_views)
    TextView tvViews;
    @BindView(R.id.tv_promotion)
    TextView tvPromotion;
    @BindView(R.id.tv_mbiz)
    TextView tvMbiz;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.webView1)
    WebView webView1;

    /**
     * Inner shop record of the last loaded response. It stays null until findShop succeeds, which
     * is what the guards in onCode and onAddress check.
     */
    private Shop shop;


    @BindView(R.id.ll_phone)
    View llPhone;

    private ListDialog listDialog;

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.rl_video)
    View rlVideo;
    @BindView(R.id.fl_video)
    View flVideo;
    @BindView(R.id.ll_video)
    View llVideo;
    @BindView(R.id.iv_videoUpload)
    View ivVideoUpload;
    @BindView(R.id.linearLayout_img)
    LinearLayout linearLayoutImg;
    @BindView(R.id.ll_promotion)
    View llPromotion;
    @BindView(R.id.tv_imgs_hint)
    TextView tvImgsHint;
    private String videoUrl;
    /**
     * Whole last response, passed on to FeedbackActivity as the "bean" extra.
     */
    private Shop data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created once here, and findShop only replaces its data, so this item
        // listener stays attached across refreshes.
        listDialog = new ListDialog(context);
        listDialog.setOnDialogItemClick(new ListDialog.OnDialogItemClick() {
            @Override
            public void onDialogItemClick(int postition, final String text) {
                new MsgDialog(context, "拨打" + text + "?").setclickListener(new MsgDialog.MsgDialogClick() {
                    @Override
                    public void buttonClick(boolean bt) {
                        if (bt)
                            AndroidUtils.callPhone(context, text);
                    }
                }).showDialog();


            }
        });
        findShop();
    }

    @OnClick({R.id.iv_videoUpload, R.id.iv_add})
    public void onAdd() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Before the first load finishes, data is still null and FeedbackActivity receives a null
        // bean.
        intent.putExtra("bean", data);
        startActivity(intent);
    }


    @OnClick(R.id.iv_code)
    public void onCode() {
        if (shop == null || TextUtils.isEmpty(shop.getQrCodeUrl())) return;
        ImageWindows.showImageUrl(context, shop.getQrCodeUrl(), false);
    }

    @OnClick({R.id.tv_address, R.id.ll_address})
    public void onAddress() {
        // Coordinates arrive as strings and both must be non-empty. Double.valueOf turns them into
        // doubles for MapActivity, and it throws NumberFormatException on a non-numeric value.
        if (shop == null || TextUtils.isEmpty(shop.getSsLng()) || TextUtils.isEmpty(shop.getSsLat())) return;
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(MapActivity.MODE, MapActivity.MODE_SHOW);
        intent.putExtra(MapActivity.LNG, Double.valueOf(shop.getSsLng()));
        intent.putExtra(MapActivity.LAT, Double.valueOf(shop.getSsLat()));
        startActivity(intent);
    }


    @OnClick({R.id.ll_col, R.id.iv_col})
    public void onCol() {
        // This one request toggles the favourite, and the toast text comes from the response.
        // findShop then runs again so the icon follows the new isCol value, and an event keyed by
        // MyFavouriteActivity's simple class name asks that screen to refresh.
        RequestParams params = new RequestParams(Constants.URL_COLLECT_ADD_OR_DEL_SHOP);
        params.addParamter("id", getIntent().getStringExtra("id"));
        HttpUtils.getInstance().post(params, new CommonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response, String responseStr) {
                AndroidUtils.toast(context, response.getMessage());
                findShop();
                EventUtils.postEvent(MyFavouriteActivity.class.getSimpleName(), ACTOIN_REFRESH);
            }
        });
    }

    private void findShop() {
        RequestParams params = new RequestParams(Constants.URL_SHOP_FIND_BY_ID);
        params.addParamter("id", getIntent().getStringExtra("id"));
        HttpUtils.getInstance().get(params, new CommonCallback<Shop>() {
            @Override
            public void onSuccess(Shop response, String responseStr) {
                data = response.getData();
                shop = response.getData().getShop();
                //是否显示二维码
                if (!TextUtils.isEmpty(shop.getQrCodeUrl())) {
                    // The QR button is shown only when a QR code URL exists, which matches the
                    // guard in onCode.
                    ivCode.setVisibility(View.VISIBLE);
                } else {
                    ivCode.setVisibility(View.GONE);
                }
                //是否显示收藏
                ivCol.setImageResource(response.getData().getIsCol() == 0 ? R.mipmap.ic_collect : R.mipmap.ic_collect_on);
                ImageLoader.getInstance().loadImage(shop.getSsUrlRoot(), imageView1, false);
                tvName.setText(shop.getSsName());
                tvViews.setText(shop.getViews());
                tvPromotion.setText(shop.getPromotion());
                if (TextUtils.isEmpty(shop.getPromotion())) llPromotion.setVisibility(View.GONE);
                tvMbiz.setText(shop.getMbName());
                String strAdd = shop.getSsAddress();
                // The area is added in front with no separator. For example, area "X District" and
                // address "12 Y Road" give "X District12 Y Road".
                if (!TextUtils.isEmpty(response.getData().getShopArea()))
                    strAdd = response.getData().getShopArea() + strAdd;
                tvAddress.setText(strAdd);

                String contactStr = "";
                List<Shop> contact = response.getData().getContact();
                List<String> lst = new ArrayList<>();
                // Numbers are joined with ";" and no trailing separator, so codes A and B give
                // "A;B", and the same codes fill the dialog list. With no contacts, the string
                // stays empty and the phone row is hidden.
                for (int i = 0; i < contact.size(); i++) {
                    contactStr += contact.get(i).getFsCode() + (i == contact.size() - 1 ? "" : ";");
                    lst.add(contact.get(i).getFsCode());
                }
                tvPhone.setText(contactStr);
                llPhone.setVisibility(contactStr.length() == 0 ? View.GONE : View.VISIBLE);

                listDialog.setData(lst);

                //视频
                videoUrl = shop.getVideoUrl();
                // Without a video, the play row is hidden and the upload button is shown, which
                // opens FeedbackActivity through onAdd.
                if (TextUtils.isEmpty(videoUrl)) {
                    llVideo.setVisibility(View.GONE);
                    ivVideoUpload.setVisibility(View.VISIBLE);
                } else {
                    llVideo.setVisibility(View.VISIBLE);
                    ivVideoUpload.setVisibility(View.GONE);
                }
                //图片
                List<Shop> imgLst = response.getData().getShopImgs();
                if (imgLst != null) {
                    // Old thumbnails are removed first because findShop runs again after each
                    // favourite toggle and would otherwise add duplicates.
                    linearLayoutImg.removeAllViews();
                    for (int i = 0; i < imgLst.size(); i++) {
                        ImageView imageView = new ImageView(context);
                        // FullWidthTransformation receives the target ImageView, and the launcher
                        // icon is shown while the image loads and when it fails.
                        Picasso.with(context)
                                .load(imgLst.get(i).getImgUrl())
                                .placeholder(R.mipmap.ic_launcher)
                                .noFade()
                                .error(R.mipmap.ic_launcher)
                                .transform(new FullWidthTransformation(imageView))
                                .into(imageView);
                        linearLayoutImg.addView(imageView);
                    }
                    // The empty-gallery hint appears only for an empty list. When imgLst is null,
                    // the hint keeps its previous visibility.
                    tvImgsHint.setVisibility(imgLst.size() != 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.ll_phone)
    public void onLlPhone() {
        listDialog.showDialog();
    }

    @OnClick(R.id.ll_video)
    public void video() {
        if (TextUtils.isEmpty(videoUrl)) {
            AndroidUtils.toast(context, "暂无视频");
        } else {
            // flVideo is the preview area and rlVideo holds the player. The completion listener
            // below swaps them back when playback ends.
            flVideo.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(videoUrl);
            videoView.setMediaController(new MediaController(this));

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    flVideo.setVisibility(View.VISIBLE);
                    rlVideo.setVisibility(View.GONE);
                }
            });

            videoView.setVideoURI(uri);
            videoView.start();
        }
    }

}
