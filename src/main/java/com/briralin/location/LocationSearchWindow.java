/*
 * Popup list of Baidu POI search results, shown below a parent view and filling the screen height
 * under it. MapActivity feeds results through setData; the PoiResult variant also advances pageNum
 * and detects the last page. Reaching the bottom of the list asks MapActivity.search for the next
 * page until that last page. clear resets the list and paging before a new query. Tapping a row
 * notifies the optional OnLocationClickListener and pushes the name, address and coordinates back
 * to MapActivity.
 */
package com.briralin.location;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.briralin.widget.EmptyView;
import com.briralin.widget.MyRecyclerView;
import com.kang.location.R;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchWindow extends PopupWindow implements MyRecyclerView.OnRecyclerViewToButtomListener, View.OnClickListener {

    /**
     * Host activity, used for paging requests and for reporting the selected place.
     */
    private MapActivity context;
    private View parent;
    private MyRecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Shared by ItemAdapter and Holder; setData only appends to it, and only clear empties it.
     */
    private List<PoiInfo> list = new ArrayList<>();
    private boolean isLastPage;
    /**
     * Count of pages received so far, which is also the next page index requested, e.g. after the
     * first page it is 1 and search(1) follows.
     */
    private int pageNum = 0;
    private ItemAdapter adapter;
    private EditText editText;
    private OnLocationClickListener onLocationClickListener;

    public LocationSearchWindow(MapActivity context, View parent) {
        super(context);
        this.context = context;
        this.parent = parent;
        int location[] = new int[2];
        parent.getLocationOnScreen(location);

        // Height is the screen height minus the parent's bottom edge, e.g. 1920 − 200 top − 100
        // height = 1620.
        setHeight(context.getWindowManager().getDefaultDisplay().getHeight() - location[1] - parent.getHeight());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(context).inflate(R.layout.location_search, null);

        view.findViewById(R.id.iv_ccccc).setOnClickListener(this);

        recyclerView = (MyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOnRecyclerViewToButtomListener(this);
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = (EmptyView) view.findViewById(R.id.empty);

        this.setBackgroundDrawable(new BitmapDrawable());
        // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup is showing.
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setContentView(view);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();

        InputMethodManager inputMethodManager = (InputMethodManager) getContentView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // editText must have been set through setEditText before the close button is tapped.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setData(PoiResult poiResult) {
        // Results are appended rather than replaced, so clear must run before showing a new
        // query's first page.
        if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0) {
            list.addAll(poiResult.getAllPoi());
            adapter.notifyDataSetChanged();
        }
        emptyView.setIsEmpty(list.size() == 0);
        pageNum++;
        // With a total of 3 pages, the third setData brings pageNum to 3 and stops further paging.
        isLastPage = pageNum == poiResult.getTotalPageNum();
    }

    /**
     * Adds results without touching pageNum or isLastPage.
     */
    public void setData(List<PoiInfo> list) {
        if (list != null && list.size() != 0) {
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
        emptyView.setIsEmpty(this.list.size() == 0);
    }

    @Override
    public void onRecyclerViewToButtom() {
        if (!isLastPage) {
            context.search(pageNum);
        }
    }

    public void show() {

        // The negative x offset shifts the popup left by the parent's width from its anchor.
        showAsDropDown(parent, -parent.getWidth(), 0);
    }

    public void clear() {
        list.clear();
        pageNum = 0;
        isLastPage = false;
        adapter.notifyDataSetChanged();
    }


    /**
     * 适配器
     */
    private final class ItemAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_search_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            PoiInfo info = list.get(position);
            holder.textView1.setText(info.name);
            holder.textView2.setText(info.address);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView1;
        private TextView textView2;

        public Holder(View itemView) {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.tv1);
            textView2 = (TextView) itemView.findViewById(R.id.tv2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition maps the tapped row to its current index in list.
            PoiInfo info = list.get(getAdapterPosition());
            LatLng latLng = info.location;
            // The listener is optional; the MapActivity updates below run either way.
            if (onLocationClickListener != null) {
                BDLocation location=new BDLocation();
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
                onLocationClickListener.onLocationSelectkListener(location);
            }
            context.setClickName(info.name);
            context.setClickAddress(info.address);
            context.setClickLatLng(latLng);
            context.showSelectMsg();
        }
    }


    public void setOnLocationClickListener(OnLocationClickListener onLocationClickListener) {
        this.onLocationClickListener = onLocationClickListener;
    }

    public interface OnLocationClickListener{
        void onLocationSelectkListener(BDLocation location);
    }
}
