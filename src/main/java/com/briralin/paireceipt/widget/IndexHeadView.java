/*
 * Builds a header view: it inflates a layout, binds its child views, sizes and wires the banner
 * carousel and the menu pager, and then starts six independent GET requests from the constructor.
 * Their callbacks fill the carousel, the rebate total, the menu and three single-image ad slots.
 * Each callback stores the returned list in a field, and the click handlers read those fields
 * later, so a banner or ad click that arrives before its request has answered does nothing. Clicks
 * open detail, web, list, search, scan or city screens, passing the coordinates held in lat and
 * lon where the target screen needs them.
 */
package com.briralin.paireceipt.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.base.utils.FullWidthTransformation;
import com.briralin.base.utils.LogUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.activity.BizDetailActivity;
import com.briralin.paireceipt.activity.BizLstActivity;
import com.briralin.paireceipt.activity.CitySelectActivity;
import com.briralin.paireceipt.activity.QRcodeActivity;
import com.briralin.paireceipt.activity.SearchShopActivity;
import com.briralin.paireceipt.activity.WebViewActivity;
import com.briralin.paireceipt.bean.Banner;
import com.briralin.paireceipt.bean.MenuLst;
import com.briralin.paireceipt.fragment.IndexFragment;
import com.briralin.widget.BannerPagerView;
import com.briralin.paireceipt.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexHeadView extends LinearLayout {


    /**
     * Held as an Activity so every navigation below can call startActivity on it directly.
     */
    private Activity context;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.textView_fee)
    TextView textViewFee;
    @BindView(R.id.bannerPagerView1)
    BannerPagerView bannerPagerView1;
    @BindView(R.id.menuPagerView)
    MenuPagerView menuPagerView;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.iv_ad3)
    ImageView ivAd3;
    @BindView(R.id.iv_ad4)
    ImageView ivAd4;
    /**
     * Default coordinates sent to the list and search screens until setLocation replaces them.
     */
    private double lat = 22.983207;
    private double lon = 113.466321;
    /**
     * Lists from the last successful banner responses; each stays null until its request succeeds,
     * and the matching click handler checks for that before reading it.
     */
    private List<Banner> bannerLst;
    private List<Banner> bannerLst2;
    private List<Banner> bannerLst3;
    private List<Banner> bannerLst4;
    /**
     * Menu entries in the same order as the pages handed to menuPagerView, so a clicked index maps
     * straight back to an entry.
     */
    private List<MenuLst> menuLsts;
    private String baboutId;


    /**
     * Binding must happen before initView, because initView and every request callback touch the
     * bound fields; the six requests that follow run with no ordering between them.
     */
    public IndexHeadView(Activity ctx) {
        super(ctx);
        this.context = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.headview_index, this);
        ButterKnife.bind(this, view);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        findBanner();
        totalBack();
        findIndexMenu();
        findBanner0();
        findBanner7();
        findBanner8();


    }

    public TextView getTvAddress() {
        return tvAddress;
    }

    /**
     * Stores the pair without refetching anything; only later menu and search clicks see the new
     * values.
     */
    public void setLocation(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public void setAddress(String txt) {

        tvAddress.setText(txt);

    }


    /**
     * Makes the carousel span the full display width at a 2:1 ratio (a 1080-pixel-wide display
     * gives 1080 by 540), then attaches click handling for the carousel and the menu.
     */
    private void initView() {
        Display display = ((Activity) this.getContext()).getWindowManager().getDefaultDisplay();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(display.getWidth(), display.getWidth() / 2);
        bannerPagerView1.setLayoutParams(params);
        bannerPagerView1.setPointIco(R.mipmap.ic_point_white2, R.mipmap.ic_point_white1);
        bannerPagerView1.setPointGravity(Gravity.RIGHT);
        bannerPagerView1.setOnBannerClickListener(new BannerPagerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int index) {

                // Ignores clicks that arrive before findBanner has stored its list, or whose index
                // lies beyond that list.
                if (bannerLst == null || index >= bannerLst.size()) {
                    return;
                }
                Banner banner = bannerLst.get(index);
                // A merchant id takes priority over a URL, and the click is ignored when both are
                // empty; the three single-ad handlers follow the same rule.
                if (!TextUtils.isEmpty(banner.getBaboutId())) {
                    Intent intent = new Intent(context, BizDetailActivity.class);
                    intent.putExtra("id", banner.getBaboutId());
                    context.startActivity(intent);
                } else if (!TextUtils.isEmpty(banner.getbUrl())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", banner.getbUrl());
                    context.startActivity(intent);
                }
            }
        });


        menuPagerView.setPointIco(R.mipmap.ic_point_menu0, R.mipmap.ic_point_menu1);
        menuPagerView.setOnMenuItemClickListener(new MenuPagerView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                LogUtils.err("index="+index);
                // The menu entry id and the current coordinates travel to the list screen as
                // extras.
                Intent intent = new Intent(context, BizLstActivity.class);
                intent.putExtra("id", menuLsts.get(index).getId());
                intent.putExtra("lng", lon);
                intent.putExtra("lat", lat);
                context.startActivity(intent);
            }
        });
    }

    //    select area
    @OnClick(R.id.tv_address)
    public void selectCity() {
        Intent intent = new Intent(context, CitySelectActivity.class);
        intent.putExtra("r_n", IndexFragment.class.getSimpleName());
        context.startActivity(intent);
    }

    @OnClick({R.id.ll_search, R.id.iv_scan})
    public void onMyClick(View v) {
        // The intent is created before the target class is known so the search case can add
        // coordinates; an id matching neither case leaves c null and starts nothing.
        Class c = null;
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_search:
                c = SearchShopActivity.class;
                intent.putExtra("lng", lon);
                intent.putExtra("lat", lat);
                break;
            case R.id.iv_scan:
                c = QRcodeActivity.class;
                break;
        }
        if (c != null) {
            intent.setClass(context, c);
            context.startActivity(intent);
        }
    }


    //    banner
    private void findBanner() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "6");
        params.addParamter("page", "1");
        params.addParamter("size", "5");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {

            @Override
            public void onSuccess(Banner response, String responseStr) {
                // Missing data leaves bannerLst null, which skips the carousel update and makes
                // onBannerClick return early.
                bannerLst = response.getData() == null ? null : response.getData().getContent();
                if (bannerLst != null) {
                    // Picture URLs are copied in list order, so the index later passed to
                    // onBannerClick points at the same Banner.
                    String[] urls = new String[bannerLst.size()];
                    for (int i = 0; i < bannerLst.size(); i++) {
                        urls[i] = bannerLst.get(i).getbPicUrl();
                    }
                    bannerPagerView1.addBannerUrls(urls);
                }
            }
        });
    }

    /**
     * 累计返利
     */
    public void totalBack() {
        RequestParams params = new RequestParams(Constants.URL_WALLET_TOTAL_BACK);
        HttpUtils.getInstance().get(params, new CommonCallback<BaseBean<Double>>() {

            @Override
            public void onSuccess(BaseBean<Double> response, String responseStr) {
                // Only the text before the first dot of the formatted amount is shown; if
                // getMoneyStr returned "12.50", the view would show "12".
                if (response.getData() != null) {
                    String str = AndroidUtils.getMoneyStr(response.getData());
                    textViewFee.setText(str.split("\\.")[0]);
                }
            }
        });
    }


    // find menu
    private void findIndexMenu() {
        RequestParams params = new RequestParams(Constants.URL_FIND_INDEX_MENU);
        HttpUtils.getInstance().get(params, new CommonCallback<MenuLst>() {
            @Override
            public void onSuccess(MenuLst response, String responseStr) {
                // The null check sits in the loop condition, so a missing list still reaches
                // addData, as an empty list.
                menuLsts = response.getData();
                List<Map<String, String>> lst = new ArrayList<>();
                for (int i = 0; menuLsts != null && i < menuLsts.size(); i++) {
                    MenuLst item = menuLsts.get(i);
                    // Each page entry is a map with the keys "name" and "imgUrl", built from the
                    // matching MenuLst item.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", item.getName());
                    map.put("imgUrl", item.getImgUrl());
                    lst.add(map);
                }
                menuPagerView.addData(lst);
            }
        });
    }


    private void findBanner0() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "0");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {

            @Override
            public void onSuccess(Banner response, String responseStr) {
                // A missing or empty result hides the ad slot and leaves bannerLst2 unchanged, so
                // onAd stays inert.
                if (response.getData() == null || response.getData().getContent() == null || response.getData().getContent().size() == 0) {
                    ivAd.setVisibility(GONE);
                    return;
                }
                // Only the first entry's picture is shown; the whole list is kept for onAd, which
                // reads the same first entry.
                Picasso.with(context).load(response.getData().getContent().get(0).getbPicUrl()).transform(new FullWidthTransformation(ivAd)).into(ivAd);
                bannerLst2 = response.getData().getContent();

                ivAd.setVisibility(VISIBLE);
            }
        });
    }

    @OnClick(R.id.iv_ad)
    public void onAd() {
        // Returns when findBanner0 has not yet stored a non-empty list.
        if (bannerLst2 == null || bannerLst2.size() == 0) {
            return;
        }
        Banner banner = bannerLst2.get(0);
        if (!TextUtils.isEmpty(banner.getBaboutId())) {
            Intent intent = new Intent(context, BizDetailActivity.class);
            intent.putExtra("id", banner.getBaboutId());
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(banner.getbUrl())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", banner.getbUrl());
            context.startActivity(intent);
        }
    }

    private void findBanner7() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "7");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {

            @Override
            public void onSuccess(Banner response, String responseStr) {
                // Same handling as findBanner0, but it requests type 7 and drives ivAd3 and
                // bannerLst3.
                if (response.getData() == null || response.getData().getContent() == null || response.getData().getContent().size() == 0) {
                    ivAd3.setVisibility(GONE);
                    return;
                }
                Picasso.with(context).load(response.getData().getContent().get(0).getbPicUrl()).transform(new FullWidthTransformation(ivAd3)).into(ivAd3);
                bannerLst3 = response.getData().getContent();
                ivAd3.setVisibility(VISIBLE);
            }
        });
    }

    @OnClick(R.id.iv_ad3)
    public void onAd3() {
        // Works like onAd, reading element 0 of the list stored by findBanner7.
        if (bannerLst3 == null || bannerLst3.size() == 0) {
            return;
        }
        Banner banner = bannerLst3.get(0);
        if (!TextUtils.isEmpty(banner.getBaboutId())) {
            Intent intent = new Intent(context, BizDetailActivity.class);
            intent.putExtra("id", banner.getBaboutId());
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(banner.getbUrl())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", banner.getbUrl());
            context.startActivity(intent);
        }
    }

    private void findBanner8() {
        RequestParams params = new RequestParams(Constants.URL_BANNER_FIND_BY_ALL);
        params.addParamter("bType", "8");
        params.addParamter("page", "1");
        params.addParamter("size", "1");
        HttpUtils.getInstance().get(params, new CommonCallback<Banner>() {

            @Override
            public void onSuccess(Banner response, String responseStr) {
                // Same handling as findBanner0, but it requests type 8 and drives ivAd4 and
                // bannerLst4.
                if (response.getData() == null || response.getData().getContent() == null || response.getData().getContent().size() == 0) {
                    ivAd4.setVisibility(GONE);
                    return;
                }
                Picasso.with(context).load(response.getData().getContent().get(0).getbPicUrl()).transform(new FullWidthTransformation(ivAd4)).into(ivAd4);
                bannerLst4 = response.getData().getContent();
                ivAd4.setVisibility(VISIBLE);
            }
        });
    }

    @OnClick(R.id.iv_ad4)
    public void onAd4() {
        // Works like onAd, reading element 0 of the list stored by findBanner8.
        if (bannerLst4 == null || bannerLst4.size() == 0) {
            return;
        }
        Banner banner = bannerLst4.get(0);
        if (!TextUtils.isEmpty(banner.getBaboutId())) {
            Intent intent = new Intent(context, BizDetailActivity.class);
            intent.putExtra("id", banner.getBaboutId());
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(banner.getbUrl())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", banner.getbUrl());
            context.startActivity(intent);
        }
    }
}
