/*
 * Lets the user pick a place on a Baidu map, or just shows a given coordinate, depending on the
 * mode extra in the starting intent. In select mode the screen starts from a passed coordinate or
 * asks LocationUtils for the device location. That location comes back as an EventBus event, which
 * recentres the map and starts a reverse geocode whose nearby POI list fills the search window.
 * Typing in the search box runs city keyword searches into that same window, and tapping a map POI
 * fetches its detail address before a confirm dialog. Confirming returns name, address and
 * coordinates to the caller as a result intent and closes the screen.
 */
package com.briralin.location;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.briralin.base.event.EventReceiver;
import com.briralin.base.widget.LoadingDialog;
import com.briralin.widget.dialog.MsgDialog;
import com.briralin.widget.dialog.TipsDialog;
import com.kang.location.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for clicks, map POI taps, POI and geocode results, search-window picks
 * and text edits, so all these callbacks share the selection and search fields below.
 */
public class MapActivity extends Activity implements View.OnClickListener, BaiduMap.OnMapClickListener,
    OnGetPoiSearchResultListener, OnGetGeoCoderResultListener, LocationSearchWindow.OnLocationClickListener, TextWatcher {

  /**
   * Extra keys: MODE, LAT, LNG and SHOW_NEAR are read from the starting intent, while the
   * MAP_SELECT_* keys are written into the result intent built by showSelectMsg.
   */
  public static final int REQUEST_CODE = 655;
  public static final int MODE_SELECT = 1;
  public static final int MODE_SHOW = 2;
  public static final String MODE = "mode";
  public static final String SHOW_NEAR = "s_n";
  public static final String MAP_SELECT_NAME = "name";
  public static final String MAP_SELECT_ADDRESS = "address";
  public static final String MAP_SELECT_LAT = "lat";
  public static final String MAP_SELECT_LNG = "lng";
  public static final String LAT = "get_lat";
  public static final String LNG = "get_lng";

  /**
   * Overwritten from the MODE extra in initView, so initMode must run after initView; any value
   * other than MODE_SELECT takes the show-mode branch.
   */
  private int mode = MODE_SELECT;

  private PoiSearch poiSearch;
  private GeoCoder geoCoder;
  private LocationSearchWindow locationSearchWindow;
  /**
   * The current selection, filled by onMapPoiClick, onGetPoiDetailResult or the public setters,
   * and read only when the confirm dialog is accepted.
   */
  private LatLng clickLatLng;
  private String clickName;
  private String clickAddress;
  /**
   * City that scopes keyword searches; it is replaced by the city carried in each location event.
   */
  private String city = "广州";
  /**
   * The marker last placed by showMap, kept so the next call can remove it before adding a new
   * one.
   */
  private Overlay overlay;
  private EditText editText;
  private MapView mapView;
  private BaiduMap baiduMap;
  private LoadingDialog loadingDialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The SDK is initialised before setContentView because the layout inflates the MapView.
    SDKInitializer.initialize(getApplicationContext());
    setContentView(R.layout.activity_mapview);
    setStateBarColor();
    initView();
    initMode();
  }

  private void initView() {
    ((TextView) findViewById(R.id.tv_title)).setText("地图");
    findViewById(R.id.iv_back).setOnClickListener(this);
    editText = (EditText) findViewById(R.id.et);
    editText.addTextChangedListener(this);
    loadingDialog = new LoadingDialog(this);
    mapView = (MapView) findViewById(R.id.mapView);
    baiduMap = mapView.getMap();
    mode = getIntent().getIntExtra(MODE, MODE_SELECT);
  }

  private void initMode() {
    if (mode == MODE_SELECT) {
      EventBus.getDefault().register(this);
      baiduMap.setOnMapClickListener(this);
      // -1 marks a missing coordinate, and only the latitude is tested to choose between the given
      // point and a device fix.
      double lat = getIntent().getDoubleExtra(LAT, -1);
      double lng = getIntent().getDoubleExtra(LNG, -1);
      if (lat != -1) {
        // With SHOW_NEAR set, the given point is shown at once while a device fix is also
        // requested; that fix's event later moves the map and loads the nearby list.
        if (getIntent().getBooleanExtra(SHOW_NEAR, false)) {
          loadingDialog.show();
          LocationUtils.getLocation(this, MapActivity.class.getSimpleName());
        }
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(lat);
        bdLocation.setLongitude(lng);
        showMap(bdLocation);
      } else {
        loadingDialog.show();
        LocationUtils.getLocation(this, MapActivity.class.getSimpleName());
      }
      findViewById(R.id.search).setVisibility(View.VISIBLE);
      findViewById(R.id.tv_search).setOnClickListener(this);
      poiSearch = PoiSearch.newInstance();
      poiSearch.setOnGetPoiSearchResultListener(this);
    } else {
      findViewById(R.id.search).setVisibility(View.GONE);
      Intent i = getIntent();
      BDLocation bdLocation = new BDLocation();
      // Show mode reads the coordinates with 0 as default, registers for no events, sets no map
      // click listener and hides the search bar, so the screen only displays this one point.
      bdLocation.setLatitude(i.getDoubleExtra(LAT, 0));
      bdLocation.setLongitude(i.getDoubleExtra(LNG, 0));
      showMap(bdLocation);
    }
  }

  private void showMap(BDLocation location) {
    if (overlay != null) {
      overlay.remove();
    }
    baiduMap.setMyLocationEnabled(true);
    baiduMap.setMyLocationData(new MyLocationData.Builder()
        .accuracy(location.getRadius())
        .direction(100)
        .latitude(location.getLatitude())
        .longitude(location.getLongitude()).build());
    baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
        BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_red)));
    baiduMap.setMyLocationEnabled(false);
    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom((mode == MODE_SELECT) ? 100 : 20).build()));
    //标记显示内容
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_red);
    OverlayOptions option = new MarkerOptions()
        .position(latLng)
        .icon(bitmap);
    overlay = baiduMap.addOverlay(option);
  }

  @Subscribe
  public void onEventMainThread(EventReceiver event) {
    // Events for other screens are ignored: the receiver name must equal this class's simple name,
    // which is the tag passed to LocationUtils in initMode.
    if (getClass().getSimpleName().equals(event.getReceiverName())) {
      loadingDialog.dismiss();
      Map<String, Object> map = event.getMap();
      // The event map must carry a BDLocation under location and a non-null city entry, or the
      // cast or toString fails.
      BDLocation location = (BDLocation) map.get("location");
      city = map.get("city").toString();
      showMap(location);
      // A new geocoder is made per event, freeing the one before, and its nearby POI list fills the
      // search window.
      if (geoCoder != null) geoCoder.destroy();
      geoCoder = GeoCoder.newInstance();
      geoCoder.setOnGetGeoCodeResultListener(this);
      ReverseGeoCodeOption option = new ReverseGeoCodeOption();
      option.location(new LatLng(location.getLatitude(), location.getLongitude()));
      geoCoder.reverseGeoCode(option);
    }
  }

  @Override
  public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
  }

  @Override
  public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    // The search window is created lazily here or in search(String, int), with the same anchor,
    // listener and edit box, whichever runs first.
    if (locationSearchWindow == null) {
      locationSearchWindow = new LocationSearchWindow(this, findViewById(R.id.search));
      locationSearchWindow.setOnLocationClickListener(this);
      locationSearchWindow.setEditText(editText);
    }
    // The reverse geocode's nearby POIs replace whatever the window showed before.
    locationSearchWindow.clear();
    locationSearchWindow.setData(result.getPoiList());
    locationSearchWindow.show();
  }

  @Override
  public void onMapClick(LatLng latLng) {
  }

  /**
   * Stores the tapped POI's position and name, drops a marker and requests the POI's detail by
   * uid; onGetPoiDetailResult then supplies the address and opens the confirm dialog.
   */
  @Override
  public boolean onMapPoiClick(MapPoi mapPoi) {
    clickLatLng = mapPoi.getPosition();
    clickName = mapPoi.getName();
    LatLng latLng = new LatLng(clickLatLng.latitude, clickLatLng.longitude);
    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_red);
    OverlayOptions option = new MarkerOptions()
        .position(latLng)
        .icon(bitmap);
    baiduMap.addOverlay(option);
    loadingDialog.show();
    PoiDetailSearchOption detailOption = new PoiDetailSearchOption();
    detailOption.poiUid(mapPoi.getUid());
    poiSearch.searchPoiDetail(detailOption);
    return false;
  }

  /**
   * Public setters let code outside this class fill the selection before calling showSelectMsg.
   */
  public void setClickAddress(String address) {
    this.clickAddress = address;
  }

  public void setClickName(String name) {
    this.clickName = name;
  }

  public void setClickLatLng(LatLng latLng) {
    this.clickLatLng = latLng;
  }

  /**
   * Only a positive answer builds the result intent with the four MAP_SELECT_* extras and finishes
   * with RESULT_OK, so clickLatLng must be set by then; a negative answer leaves the screen open.
   */
  public void showSelectMsg() {
    new MsgDialog(this, "确认选择地址为" + clickName + "？")
        .setclickListener(new MsgDialog.MsgDialogClick() {
          @Override
          public void buttonClick(boolean bt) {
            if (bt) {
              Intent intent = new Intent();
              intent.putExtra(MAP_SELECT_NAME, clickName);
              intent.putExtra(MAP_SELECT_ADDRESS, clickAddress);
              intent.putExtra(MAP_SELECT_LAT, clickLatLng.latitude);
              intent.putExtra(MAP_SELECT_LNG, clickLatLng.longitude);
              setResult(RESULT_OK, intent);
              finish();
            }
          }
        }).showDialog();
  }

  @Override
  protected void onDestroy() {
    // Passes destruction to the MapView and frees the search and geocoder objects; the null checks
    // cover show mode, where neither is created, and the case where no location event ever made a
    // geocoder.
    super.onDestroy();
    mapView.onDestroy();
    EventBus.getDefault().unregister(this);
    if (geoCoder != null) geoCoder.destroy();
    if (poiSearch != null) poiSearch.destroy();
  }

  /**
   * The MapView must receive the activity's resume and pause calls to run its own lifecycle.
   */
  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  public void onClick(View v) {
    // Only the search label and the back arrow use this listener, so any click other than search
    // closes the screen.
    if (v.getId() == R.id.tv_search) {
      search(0);
    } else {
      finish();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Every edit that leaves text in the box starts a fresh page-0 search; an empty box searches
    // nothing.
    editText.requestFocus();
    if (editText.length() != 0) {
      search(0);
    }
  }

  public void search(int pageNum) {
    if (editText.length() != 0) search(editText.getText().toString(), pageNum);
  }

  public void search(String key, int pageNum) {
    if (locationSearchWindow == null) {
      locationSearchWindow = new LocationSearchWindow(this, findViewById(R.id.search));
      locationSearchWindow.setOnLocationClickListener(this);
      locationSearchWindow.setEditText(editText);
    }
    // Page 0 clears earlier results so a new keyword replaces them; other page numbers skip the
    // clear. Before any location event the search uses the default city.
    if (pageNum == 0) locationSearchWindow.clear();
    PoiCitySearchOption option = new PoiCitySearchOption();
    option.city(city);
    option.keyword(key);
    option.pageNum(pageNum);
    poiSearch.searchInCity(option);
  }


  @Override
  public void onLocationSelectkListener(BDLocation location) {
    showMap(location);
  }

  /**
   * Shows the keyword results, opening the window only if it is hidden; the loading dialog is
   * dismissed only if an earlier step opened it.
   */
  @Override
  public void onGetPoiResult(PoiResult poiResult) {
    locationSearchWindow.setData(poiResult);
    if (!locationSearchWindow.isShowing()) locationSearchWindow.show();
    if (loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    loadingDialog.dismiss();
    // The assignment inside the test stores the detail address in clickAddress before the dialog
    // reads it; a null result or a null address shows an error dialog instead.
    if (poiDetailResult != null && (clickAddress = poiDetailResult.getAddress()) != null) {
      showSelectMsg();
    } else {
      new TipsDialog(this, "获取地址失败").showError();
    }
  }

  @Override
  public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
  }

  /**
   * On KitKat and later, and only when the title bar is found and resized, the status bar is made
   * translucent and tinted transparent so the window draws beneath it.
   */
  private void setStateBarColor() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (setActionbarHeight()) {
        setTranslucentStatus(true);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void setTranslucentStatus(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    // Turning on ORs the flag in and turning off masks it out, leaving the other window flags
    // unchanged; the change applies only once written back with setAttributes.
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }

  private boolean setActionbarHeight() {
    View actionbar = findViewById(R.id.map_actionbar);
    if (actionbar != null) {
      ViewGroup.LayoutParams params = actionbar.getLayoutParams();
      // The platform's status_bar_height dimension is looked up by name and added to the bar
      // height. For example, a 144 px bar plus a 72 px status bar gives 216 px. A zero result
      // leaves the height as it was and returns false, so no translucent status is applied.
      int resourceId = getResources().getIdentifier("status_bar_height",
          "dimen", "android");
      int result = getResources().getDimensionPixelSize(resourceId);
      if (result != 0) {
        params.height = (int) getResources().getDimension(R.dimen.map_actionbar_height) + result;
        return true;
      }
    }
    return false;
  }

}
