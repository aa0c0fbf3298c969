/*
 * Base for the app's fragments. onCreateView inflates getLayoutRes and, on KitKat and later, hides
 * the actionbar's back button and pads the actionbar for the status bar, then binds views. As in
 * BaseActivity, events arrive only after registerEventBus and are filtered by the fragment's class
 * name before reaching onReceiveEvent. The title and top-right helpers look views up in the
 * current fragment view, so they work only while that view exists.
 */
package com.briralin.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.briralin.base.event.EventReceiver;
import com.briralin.base.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    /**
     * 刷新
     */
    public static final int ACTOIN_REFRESH = 0xE982;

    /**
     * The host activity, set in onCreateView; a host that is not a BaseActivity makes the cast
     * throw.
     */
    public BaseActivity context;

    private TextView tvTitle;

    private ImageView ivTopRight;

    private TextView tvTopRight;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        View view = inflater.inflate(getLayoutRes(), container, false);
        View actionbar = view.findViewById(R.id.actionbar);
        // Same height rule as BaseActivity, which makes the status bar translucent on these API
        // levels; the back button is hidden only on these levels as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && actionbar != null) {
            View btBack = actionbar.findViewById(R.id.bt_back);
            if (btBack != null) {
                btBack.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams params = actionbar.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.actionbar) + getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            actionbar.setLayoutParams(params);
        }
        unbinder = ButterKnife.bind(this, view);
        // A new view needs its own top-right buttons.
        tvTopRight = null;
        ivTopRight = null;
        return view;
    }

    private String receiverName;

    public void registerEventBus(Fragment fragment) {
        EventBus.getDefault().register(this);
        receiverName = fragment.getClass().getSimpleName();
    }

    @Subscribe
    public void onEventMainThread(EventReceiver eventReceiver) {
        // Drops events addressed to other class names; unlike BaseActivity there is no finish
        // action, so every match goes to onReceiveEvent.
        if (!receiverName.equals(eventReceiver.getReceiverName())) {
            return;
        }
        onReceiveEvent(eventReceiver);
    }

    public void onReceiveEvent(EventReceiver eventReceiver) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载框
     */
    private LoadingDialog loadingDialog;

    /**
     * Created on the first call against the current activity and reused afterwards; callers show
     * and dismiss it themselves.
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    /**
     * 布局
     */

    public abstract int getLayoutRes();

    /**
     * Does nothing if the view is not created yet or has no actionbar; otherwise the actionbar
     * must contain tv_title.
     */
    public void setTitle(String title) {
        View view=getView();
        if (view != null) {
            view=view.findViewById(R.id.actionbar);
        }
        if (view!=null){
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(title);
        }

    }

    /**
     * The click listener is attached only on the first call for each view; later calls only
     * change the text. getView() must be non-null.
     */
    public void setTopRightTextButton(String text) {
        if (tvTopRight == null) {
            tvTopRight = (TextView) getView().findViewById(R.id.tv_top_right);
            tvTopRight.setVisibility(View.VISIBLE);
            tvTopRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topRightTextClick();
                }
            });
        }
        tvTopRight.setText(text);
    }

    /**
     * Same first-call rule as setTopRightTextButton: the view is shown and wired to
     * topRightIcoClick once per view, and later calls only swap the image.
     */
    public void setTopRightIcoButton(int icoRes) {
        if (ivTopRight == null) {
            ivTopRight = (ImageView) getView().findViewById(R.id.iv_top_right);
            ivTopRight.setVisibility(View.VISIBLE);
            ivTopRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topRightIcoClick();
                }
            });
        }
        ivTopRight.setImageResource(icoRes);
    }

    public void topRightIcoClick() {
    }

    public void topRightTextClick() {
    }
}
