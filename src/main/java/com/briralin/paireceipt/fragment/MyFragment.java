/*
 * Builds the profile tab: when the view is created it sets the title and the message and settings
 * icons, then fires independent GET requests whose callbacks fill the screen and cache the user,
 * countUser and shop fields. The responses may arrive in any order. Click handlers that depend on
 * countUser, user or shop therefore show a "loading" toast and return while the field is still
 * null. A refresh event reruns the profile, counts, team and shop requests. The red packet summary
 * is fetched again on every resume and whenever the tab becomes visible. onMyClick maps each
 * clicked view id to an activity class and starts it, except where a branch only shows a toast.
 */
package com.briralin.paireceipt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briralin.base.BaseFragment;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.image.ImageLoader;
import com.briralin.base.utils.AndroidUtils;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.activity.AboutUsActivity;
import com.briralin.paireceipt.activity.Certification2Activity;
import com.briralin.paireceipt.activity.CertificationActivity;
import com.briralin.paireceipt.activity.MemberApplyActivity;
import com.briralin.paireceipt.activity.MsgActivity;
import com.briralin.paireceipt.activity.MyFavouriteActivity;
import com.briralin.paireceipt.activity.MyFeedbackActivity;
import com.briralin.paireceipt.activity.MyReceiptActivity;
import com.briralin.paireceipt.activity.MyRedBagActivity;
import com.briralin.paireceipt.activity.NextMemberActivity;
import com.briralin.paireceipt.activity.OtherReceiptActivity;
import com.briralin.paireceipt.activity.OutpourActivity;
import com.briralin.paireceipt.activity.SettingActivity;
import com.briralin.paireceipt.activity.UserInfoActivity;
import com.briralin.paireceipt.bean.MemberLst;
import com.briralin.paireceipt.bean.RedBag;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.bean.User;
import com.briralin.paireceipt.widget.QrCodeDialog;
import com.briralin.widget.RoundImageView;
import com.briralin.paireceipt.utils.Constants;

import java.util.List;

public class MyFragment extends BaseFragment {

    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count_left1)
    TextView tvCountLeft1;
    @BindView(R.id.tv_count_left2)
    TextView tvCountLeft2;
    @BindView(R.id.tv_count_right1)
    TextView tvCountRight1;
    @BindView(R.id.tv_count_right2)
    TextView tvCountRight2;
    @BindView(R.id.tv_count_right3)
    TextView tvCountRight3;
    @BindView(R.id.tv_count_can_left)
    TextView tvCountCanLeft;
    @BindView(R.id.tv_count_can_right)
    TextView tvCountCanRight;
    /**
     * user is filled by findMy and countUser by userPage, and both stay null until their response
     * arrives. countUser carries the isVer and isBussiness flags used by onMyClick, and user
     * carries the name and picture used by onCode.
     */
    private User user, countUser;
    /**
     * Filled by findShop. When it is still null, the shop certification click opens the form as if
     * no application existed.
     */
    private Shop shop;
    @BindView(R.id.iv_top_right2)
    ImageView ivTopRight2;
    @BindView(R.id.tv_myReceipt_count1)
    TextView tvMyReceiptCount1;
    @BindView(R.id.tv_myReceipt_count2)
    TextView tvMyReceiptCount2;
    @BindView(R.id.tv_otherReceipt_count1)
    TextView tvOtherReceiptCount1;
    @BindView(R.id.ll_member)
    View llMember;
    @BindView(R.id.btn_apply)
    TextView btnApply;
    @BindView(R.id.textView_js1)
    TextView textViewJs1;
    @BindView(R.id.textView_js2)
    TextView textViewJs2;
    @BindView(R.id.tv_redMoney)
    TextView tvRedMoney;
    @BindView(R.id.tv_redCount)
    TextView tvRedCount;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The icon set here is the one topRightIcoClick answers, by opening the settings screen.
        setTopRightIcoButton(R.mipmap.ic_setting);
        initView();
        // These requests run in parallel and nothing here waits for one before the next, so no
        // callback may rely on another callback's field being set.
        findMy();
        userPage();
        findjs();
        findShop();
        packetNotify();
        // Registration lets onReceiveEvent receive the refresh action that reloads the profile
        // data.
        registerEventBus(this);
    }

    @Override
    public void topRightIcoClick() {
        super.topRightIcoClick();
        startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void onReceiveEvent(EventReceiver eventReceiver) {
        super.onReceiveEvent(eventReceiver);
        // reload the profile data when this event arrives
        if (eventReceiver.getAction() == ACTOIN_REFRESH) {
            findMy();
            userPage();
            findjs();
            // packetNotify is not called here, so the red packet summary only updates on resume or
            // when the tab becomes visible.
            findShop();
        }
    }

    private void initView() {
        setTitle("我的");
        ivHead.setType(RoundImageView.TYPE_CIRCLE);
        ivTopRight2.setImageResource(R.mipmap.ic_msg);
        ivTopRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MsgActivity.class));
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hosting pager calls this when the page is switched to, so the red packet badge is
        // refreshed each time the tab is shown.
        if (isVisibleToUser) {
            packetNotify();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        packetNotify();
    }

    @OnClick({R.id.linearLayout1, R.id.btn_outpour1, R.id.btn_outpour2, R.id.linearLayout2,
            R.id.ll_myReceipt, R.id.ll_otherReceipt,
            R.id.btn_apply, R.id.ll_next1, R.id.ll_next2, R.id.btn_outpour11, R.id.btn_outpour22,
            R.id.linearLayout0, R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5})
    public void onMyClick(View view) {
        // c stays null for branches that only show a toast, so the check at the end launches
        // nothing for them. Extras are put on the intent before the class is known.
        Class c = null;
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.linearLayout0://我的红包
                c = MyRedBagActivity.class;
                break;
            case R.id.linearLayout1://我收藏的
                c = MyFavouriteActivity.class;
                break;
            case R.id.btn_outpour1:
            case R.id.btn_outpour2:
            case R.id.btn_outpour11:
            case R.id.btn_outpour22:
                c = OutpourActivity.class;
                break;
            case R.id.linearLayout2://我认证
                // countUser must already be loaded because its isVer flag is passed on to the
                // certification screen.
                if (countUser == null) {
                    AndroidUtils.toast(context, "数据获取中，请稍后...");
                    return;
                }
                intent.putExtra("isVer", countUser.getIsVer());
                c = CertificationActivity.class;
                break;
            case R.id.ll_myReceipt://我的小票
                c = MyReceiptActivity.class;
                break;
            case R.id.ll_otherReceipt://他人小票
                c = OtherReceiptActivity.class;
                break;
            case R.id.btn_apply://点击申请
                if (countUser == null) {
                    AndroidUtils.toast(context, "数据获取中，请稍后...");
                    return;
                }
                intent.putExtra("isBussiness", countUser.getIsBussiness());
                // userPage hides this button when isBussiness is 1, so the button is clicked only
                // for other values. A value of 0 stops with an "under review" toast, and any other
                // value opens the application form with the flag attached.
                if (countUser.getIsBussiness() == 0) {
                    AndroidUtils.toast(context, "审核中，请耐心等待...");
                    return;
                }
                c = MemberApplyActivity.class;
                break;
            // Both entries open the same list screen with no extras.
            case R.id.ll_next1:
                c = NextMemberActivity.class;
                break;
            case R.id.ll_next2://粉丝列表
                c = NextMemberActivity.class;
                break;
            case R.id.linearLayout3://意见反馈
                c = MyFeedbackActivity.class;
                break;
            case R.id.linearLayout4://关于我们
                c = AboutUsActivity.class;
                break;
            case R.id.linearLayout5://商家认证
                // The shop's auth state picks the action. State 0 opens the form. State 1 only
                // toasts. State 2 toasts and also opens the form. State 3 only toasts. Any other
                // value matches no case, leaves c null and does nothing.
                if (shop != null) {
                    switch (shop.getSsAuthstate()) {
                        case 0:
                            c = Certification2Activity.class;
                            break;
                        case 1:
                            AndroidUtils.toast(context, "认证审核中，请稍后再试");
                            break;
                        case 2:
                            AndroidUtils.toast(context, "认证审核不通过，请重新申请");
                            c = Certification2Activity.class;
                            break;
                        case 3:
                            AndroidUtils.toast(context, "您已通过审核，请下载商家端登录");
                            break;
                    }
                } else {
                    c = Certification2Activity.class;
                }
                break;
        }

        if (c != null) {
            intent.setClass(context, c);
            startActivity(intent);
        }
    }

    @OnClick(R.id.iv_head)
    public void onHead(View view) {
        startActivity(new Intent(context, UserInfoActivity.class));
    }

    @OnClick(R.id.ll_code)
    public void onCode(View view) {
        // user comes from findMy, and the dialog is built from its name and picture URL.
        if (user == null) {
            AndroidUtils.toast(context, "数据获取中，请稍后...");
            return;
        }
        QrCodeDialog qrCodeDialog = new QrCodeDialog(context, user.getUser().getUsUsername(), user.getUser().getUsPicUrl());
        qrCodeDialog.showDialog();
    }

    private void findMy() {
        // The response data replaces the cached user, the avatar is loaded into the round head
        // view, and the name is set only when non-empty so the layout's default text stays
        // otherwise.
        RequestParams requestParams = new RequestParams(Constants.URL_USER_FIND_MY);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<User>() {
            @Override
            public void onSuccess(User response, String responseStr) {
                user = response.getData();
                ImageLoader.getInstance().loadImage(user.getUser().getUsPicUrl(), ivHead, true);
                if (!TextUtils.isEmpty(user.getUser().getUsUsername())) {
                    tvName.setText(user.getUser().getUsUsername());
                }
            }
        });

    }

    private void userPage() {
        // Each amount is shown with a "￥" prefix through getMoneyStr. The past back money fills
        // both tvCountLeft2 and tvCountCanLeft, and the can-commission amount fills both
        // tvCountRight3 and tvCountCanRight.
        RequestParams requestParams = new RequestParams(Constants.URL_COUNT_USER_PAGE);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<User>() {
            @Override
            public void onSuccess(User response, String responseStr) {
                countUser = response.getData();
                tvCountLeft1.setText("￥" + AndroidUtils.getMoneyStr(countUser.getBackMoney()));
                tvCountLeft2.setText("￥" + AndroidUtils.getMoneyStr(countUser.getPastBackMoney()));
                tvCountCanLeft.setText("￥" + AndroidUtils.getMoneyStr(countUser.getPastBackMoney()));
                tvCountRight1.setText("￥" + AndroidUtils.getMoneyStr(countUser.getFreezecommission()));
                tvCountRight2.setText("￥" + AndroidUtils.getMoneyStr(countUser.getAllCommission()));
                tvCountRight3.setText("￥" + AndroidUtils.getMoneyStr(countUser.getCanCommission()));
                tvCountCanRight.setText("￥" + AndroidUtils.getMoneyStr(countUser.getCanCommission()));
                tvMyReceiptCount1.setText("审核中" + countUser.getTicketAudtiNum());
                tvMyReceiptCount2.setText(countUser.getTicketNum());
                tvOtherReceiptCount1.setText(countUser.getComTicketNum());
                // isBussiness 1 shows the member section and hides the apply button. Any other
                // value does the reverse.
                btnApply.setVisibility(countUser.getIsBussiness() == 1 ? View.GONE : View.VISIBLE);
                llMember.setVisibility(countUser.getIsBussiness() == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void findjs() {
        RequestParams requestParams = new RequestParams(Constants.URL_FINDJS);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<MemberLst>() {
            @Override
            public void onSuccess(MemberLst response, String responseStr) {
                List<MemberLst> lst = response.getData();
                // Counts are summed by code. Entries whose code is "1" go to members, and every
                // other code, null included, goes to fans. For example, entries ("1",3), ("2",5)
                // and ("3",2) give 3 members and 7 fans. An empty list shows 0 and 0.
                int memberCount = 0;
                int fanCount = 0;
                for (int i = 0; i < lst.size(); i++) {
                    MemberLst memberLst = lst.get(i);
                    if ("1".equals(memberLst.getCode())) {
                        memberCount += memberLst.getCount();
                    } else {
                        fanCount += memberLst.getCount();
                    }
                }

                textViewJs1.setText(memberCount + "");
                textViewJs2.setText(fanCount + "");
            }
        });
    }

    private void findShop() {
        // The result is only cached. Nothing is displayed until the shop certification entry is
        // clicked.
        RequestParams requestParams = new RequestParams(Constants.URL_FIND_CUR_SHOP);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<Shop>() {
            @Override
            public void onSuccess(Shop response, String responseStr) {
                shop = response.getData();
            }
        });
    }

    private void packetNotify() {
        // The money is always shown. The count badge is hidden only when the count string equals
        // "0", and otherwise it shows that string as is.
        RequestParams requestParams = new RequestParams(Constants.URL_USER_RED_PACKET_PACKET_NOTIFY);
        HttpUtils.getInstance().get(requestParams, new CommonCallback<RedBag>() {
            @Override
            public void onSuccess(RedBag response, String responseStr) {
                tvRedMoney.setText("￥" + AndroidUtils.getMoneyStr(response.getData().getMoney()));
                if ("0".equals(response.getData().getCount())) {
                    tvRedCount.setVisibility(View.GONE);
                } else {
                    tvRedCount.setVisibility(View.VISIBLE);
                    tvRedCount.setText(response.getData().getCount());
                }
            }
        });
    }
}
