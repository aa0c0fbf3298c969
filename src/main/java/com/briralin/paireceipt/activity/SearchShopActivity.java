/*
 * Shop search list built on BaseListActivity. It supplies the layout, an IndexAdapter and the
 * request parameters for the shop page query. Every edit to the search box calls getData(true),
 * and getRequestParams reads the box's current text each time it runs. The soft keyboard is raised
 * 800 ms after creation.
 */
package com.briralin.paireceipt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.briralin.base.BaseListActivity;
import com.briralin.base.BaseListAdapter;
import com.briralin.base.http.RequestParams;
import com.briralin.paireceipt.R;
import com.briralin.paireceipt.adapter.IndexAdapter;
import com.briralin.paireceipt.bean.Shop;
import com.briralin.paireceipt.utils.Constants;

public class SearchShopActivity extends BaseListActivity<Shop> {

    @BindView(R.id.editText1)
    EditText editText1;

    public int getLayoutRes() {
        return R.layout.activity_search_shop;
    }

    public String getActionBarText() {
        return null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editText1 is used right after super.onCreate, so the base class must have bound the
        // views by then. The delayed runnable runs on the main thread through this Handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText1, 0);

            }
        }, 800);

        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every change, including each keystroke and deletion, so typing
                // "abc" calls getData(true) three times.
                getData(true);
            }
        });
    }


    @Override
    public BaseListAdapter<Shop, ?> getAdapter() {
        return new IndexAdapter();
    }


    @Override
    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams(Constants.URL_SHOP_FIND_PAGE);
        // An empty box sends name as "".
        params.addParamter("name", editText1.getText().toString());
        // The caller passes lat and lng as double extras. Without them the fixed defaults apply,
        // and the string join gives, for example, "22.983207".
        params.addParamter("lat", "" + getIntent().getDoubleExtra("lat", 22.983207));
        params.addParamter("lng", "" + getIntent().getDoubleExtra("lng", 113.466321));
        // The distance is a fixed 9000000 whatever the position.
        params.addParamter("distance", "" + 9000000);
        return params;
    }
}
