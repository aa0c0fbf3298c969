/*
 * A status view inflated from a layout; it stays hidden until it is told to show a loading, empty
 * or reload message in its one TextView. setIsLoading and setIsEmpty show the view with their
 * message when passed true and hide it when passed false. reloadView only shows it, so hiding it
 * after the reload message needs a false call to either setter.
 */
package com.briralin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EmptyView extends RelativeLayout {

    private TextView textView;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.emptyview,this);
        textView = (TextView) findViewById(R.id.tv);
        setVisibility(View.GONE);
    }

    public void setIsLoading(boolean isLoading){
        if(isLoading){
            if(getVisibility()==View.GONE)
                setVisibility(View.VISIBLE);
            textView.setText("加载中...");
        }else if(getVisibility()==View.VISIBLE){
            setVisibility(View.GONE);
        }
    }

    public void setIsEmpty(boolean isEmpty){
        if(isEmpty){
            if(getVisibility()==View.GONE)
                setVisibility(View.VISIBLE);
            textView.setText("暂无数据");
        }else if(getVisibility()==View.VISIBLE){
            setVisibility(View.GONE);
        }
    }

    public void reloadView() {
        if(getVisibility()==View.GONE)
            setVisibility(View.VISIBLE);
        textView.setText("点击重新加载");
    }
}
