/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. At start it either
 * reverse-geocodes coordinates passed in the intent or takes one device location fix. Either
 * result centers the map, draws a marker and a circle, fills the list of nearby places, and shows
 * the chosen place in two text views. Searching, tapping a map POI and the relocate button all
 * lead back into those same two callbacks. The coordinates and region fields are shared state that
 * the last callback to run overwrites, and the right title action sends them back with RESULT_OK.
 */
package com.briterel.cheyouhui.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.LocationAdapter;
import com.briterel.cheyouhui.base.BaseActivity;
import com.briterel.cheyouhui.bean.LocationBean;
import com.briterel.cheyouhui.helper.FullyLinearLayoutManager;
import com.briterel.cheyouhui.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareLocationActivity extends BaseActivity {

    @BindView(R.id.mv_map)
    TextureMapView mMapView;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_location1)
    TextView tvLocation1;
    @BindView(R.id.tv_location2)
    TextView tvLocation2;
    @BindView(R.id.rv_poi_result)
    RecyclerView rvPoiResult;
    private List<SuggestionResult.SuggestionInfo> searchData = new ArrayList<>();
    /**
     * Backs the adapter's rows. The location callback and the reverse-geocode callback each clear
     * and refill it, and row 0 is selected whenever the list is not empty.
     */
    private List<LocationBean> locationData = new ArrayList<>();
    /////////////////////标题
    private int type = 0;//0是发单
    //////////////////////地图
    private BaiduMap mBaiduMap;
    private LocationAdapter locationAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_square_location;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvRight.setVisibility(View.VISIBLE);//暂时给出一个tv处理
        // Type 0 shows the send wording and type 1 the confirm wording; any other value leaves the
        // title texts as the base class set them.
        switch (type) {
            case 0:
                mTvTitle.setText(getString(R.string.location_title1));
                mTvRight.setText(getString(R.string.location_send));
                break;
            case 1:
                mTvTitle.setText(getString(R.string.location_title2));
                mTvRight.setText(getString(R.string.location_confirm));
                break;
            default:
                break;


        }


    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        Intent intent = new Intent();
        // Longitude comes first here. For example, mCurrentLon 116.4 and mCurrentLat 39.9 give
        // "116.4,39.9". Both stay 0.0 if no callback has run yet.
        intent.putExtra("lonAndLat", mCurrentLon + "," + mCurrentLat);
        // The address is read from the screen, so a list row choice changes it, while the
        // coordinates stay as the last callback set them.
        intent.putExtra("addr", tvLocation1.getText().toString().trim());
        intent.putExtra("lat", mCurrentLat);
        intent.putExtra("lon", mCurrentLon);
        intent.putExtra("province", provinceStr);
        intent.putExtra("city", cityStr);
        intent.putExtra("area", areaStr);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData and initListener use the map, geocoder and adapter that
        // initView creates.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //标题类型
        type = getIntent().getIntExtra("type", 0);
        // A default of 0 for either coordinate means no preset location was passed in.
        releaseResLat = getIntent().getDoubleExtra("lat", 0);
        releaseResLon = getIntent().getDoubleExtra("lon", 0);
        mBaiduMap = mMapView.getMap();
        geoCoder = GeoCoder.newInstance();
        rvPoiResult.setLayoutManager(new FullyLinearLayoutManager(
                LinearLayoutManager.VERTICAL, LinearLayoutManager.VERTICAL));
        rvPoiResult.setNestedScrollingEnabled(false);
        locationAdapter = new LocationAdapter(this, locationData);
        rvPoiResult.setAdapter(locationAdapter);
    }

    private void initLocation() {
        //隐藏显示
        mMapView.showZoomControls(false);
        // NORMAL mode keeps the map from following the fix by itself, so updateMapDisplay does the
        // centering. The circle drawable replaces the default location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false, BitmapDescriptorFactory.fromResource(R.drawable.shape_map_circle),
                0xAAFFFF88, 0xAA00FF00);
        mBaiduMap.setMyLocationConfigeration(config);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Requesting bd09ll returns coordinates in the Baidu map's own system, so they go straight
        // into LatLng without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedLocationDescribe(true);//打开位置描述信息
        option.setIsNeedLocationPoiList(true);//获取周边POI
        // Address output is needed for the province, city, district and street that the listener
        // reads.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // Both values must be nonzero. For example, lat 39.9 with lon 0 falls through to a device
        // location fix instead of a reverse geocode.
        if (releaseResLat != 0 && releaseResLon != 0) {
            LatLng point = new LatLng(releaseResLat, releaseResLon);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(point));
        } else {
            mBaiduMap.setMyLocationEnabled(true);
            mLocClient.start();
        }
    }

    private float mCurrentAccracy;
    private LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    private MyLocationData locData;
    /**
     * Never changed, so the location data built in the listener always reports heading 0.
     */
    private int mCurrentDirection = 0;
    private GeoCoder geoCoder = null;
    private double releaseResLat = 0;//发布资源地址纬度
    private double releaseResLon = 0;//发布资源地址经度
    /**
     * Full address string used as the subtitle of every list row.
     */
    private String addr = "";
    private String TAG = "squareLocationActivity";
    /**
     * Passed to the search screen as the "curCity" extra.
     */
    private String curCity = "";//当前城市

    /**
     * Handles a single fix and then stops the client, so the relocate button can start it again
     * for another one-shot fix.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            tvLocation1.setText(location.getDistrict() + location.getLocationDescribe());
            addr = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
            curCity = location.getCity();
            tvLocation2.setText(location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet());
            if (location == null || mMapView == null) {
                LogUtils.e("kkk", "...这也能执行到?");
                return;
            }
            // These fields are the shared state that onTvRClick returns to the caller.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            provinceStr = location.getProvince();
            cityStr = location.getCity();
            areaStr = location.getDistrict();
            List<Poi> poiList = location.getPoiList();
            locationData.clear();
            if (poiList != null && poiList.size() > 0) {
                for (int i = 0; i < poiList.size(); i++) {
                    // Every row gets the same addr as its subtitle; only the POI name differs
                    // between rows.
                    locationData.add(new LocationBean(poiList.get(i).getName(), addr));
                }
                // When there are POIs, the first row replaces the district-plus-description header
                // set above and is marked as selected.
                tvLocation1.setText(locationData.get(0).getTitleName());
                tvLocation2.setText(locationData.get(0).getSubTitleName());
                locationAdapter.setSelect(0);
            }
            locationAdapter.notifyDataSetChanged();
            updateMapDisplay(new LatLng(location.getLatitude(), location.getLongitude()));
            // 构造定位数据
            mCurrentAccracy = location.getRadius();
            // The fix's radius is its accuracy, and the heading always comes from
            // mCurrentDirection.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // 定位一次后停止定位
            mLocClient.stop();
        }
    }

    private void initData() {
        //初始化地图
        initLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // RESULTCODE is the request code used to start the search screen.
            if (requestCode == RESULTCODE) {
                if (data != null) {
                    String latLngStr = data.getStringExtra("latLng");
                    // The extra holds a LatLng serialized as JSON. The reverse geocode answers
                    // later through geoCoderListener, which updates the texts, the coordinates and
                    // the map.
                    LatLng latLng = new Gson().fromJson(latLngStr, LatLng.class);
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latLng));
                    double lon = latLng.longitude;
                    double lat = latLng.latitude;
                    LogUtils.e(TAG, "...lon:" + lon + "...lat:" + lat);
                }
            }
        }
    }

    private int RESULTCODE = 101;

    private void updateMapDisplay(LatLng point) {
        //移动地图中心
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.animateMapStatus(msu);
        // Clearing removes the previous marker and circle, so only one pair is ever on the map.
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mine_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // The radius is 1000 meters. The fill's alpha byte is zero, so only the outline shows.
        OverlayOptions circle = new CircleOptions().center(point)
                .radius(1000).fillColor(0x00CCCCCC)
                .stroke(new Stroke(2, 0xAA398CCC));
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        mBaiduMap.addOverlay(circle);
        // The zoom is set at once while the center change above is still animating.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
    }

    /**
     * Must run after initView, because geoCoder, mBaiduMap and locationAdapter are null before it.
     */
    private void initListener() {
        llSearch.setOnClickListener(listener);
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        mBaiduMap.setOnMapClickListener(mBaiduMapListener);
        locationAdapter.setDoActionInterface(locationAdapterListener);
        ivMap.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_search:
                    //搜索
                    Intent intent = new Intent(SquareLocationActivity.this, SquareLocationSearchActivity.class);
                    intent.putExtra("curCity", curCity);
                    startActivityForResult(intent, RESULTCODE);
                    break;
                case R.id.iv_map:
                    //重新定位
                    if (!mLocClient.isStarted()) {
                        mLocClient.start();
                    }
                    break;

            }
        }
    };
    /**
     * Set by the location fix, the reverse geocode and a map POI tap, and 0.0 until one of them
     * runs.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    //反地理编码
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // On failure nothing changes, so the previous place, texts and list stay as they were.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            curCity = reverseGeoCodeResult.getAddressDetail().city;
            tvLocation1.setText(reverseGeoCodeResult.getAddress());
            // Joins province, city, district, street and street number with no separators.
            addr = reverseGeoCodeResult.getAddressDetail().province + reverseGeoCodeResult.getAddressDetail().city + reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber;
            tvLocation2.setText(reverseGeoCodeResult.getAddressDetail().province + reverseGeoCodeResult.getAddressDetail().city + reverseGeoCodeResult.getAddressDetail().district + reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber);
            provinceStr = reverseGeoCodeResult.getAddressDetail().province;
            cityStr = reverseGeoCodeResult.getAddressDetail().city;
            areaStr = reverseGeoCodeResult.getAddressDetail().district;
            mCurrentLat = reverseGeoCodeResult.getLocation().latitude;
            mCurrentLon = reverseGeoCodeResult.getLocation().longitude;
            //地图
            updateMapDisplay(reverseGeoCodeResult.getLocation());
            // Unlike the location path, each row title here is the POI's address rather than its
            // name.
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            locationData.clear();
            if (poiList != null && poiList.size() > 0) {
                for (int i = 0; i < poiList.size(); i++) {
                    locationData.add(new LocationBean(poiList.get(i).address, addr));
                }
                tvLocation1.setText(locationData.get(0).getTitleName());
                tvLocation2.setText(locationData.get(0).getSubTitleName());
                locationAdapter.setSelect(0);
            }
            locationAdapter.notifyDataSetChanged();

        }
    };
    /**
     * Empty until a location fix or geocode result fills them, and returned empty if the user
     * confirms before that.
     */
    private String provinceStr = "", cityStr = "", areaStr = "";
    //地图点击
    BaiduMap.OnMapClickListener mBaiduMapListener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         * @param point 点击的地理坐标
         */
        @Override
        public void onMapClick(LatLng point) {

        }

        /**
         * 地图内 Poi 单击事件回调函数
         * @param poi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi poi) {
            // Set at once so a quick confirm still has coordinates; the geocode result overwrites
            // them with its own location.
            mCurrentLat = poi.getPosition().latitude;
            mCurrentLon = poi.getPosition().longitude;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(poi.getPosition()));
            //地图显示
            updateMapDisplay(poi.getPosition());
            return false;
        }
    };

    @Override
    protected void onPause() {
        // The map view's own pause, resume and destroy steps are forwarded from the matching
        // activity callbacks.
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient.isStarted()) {
            mLocClient.stop();
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Releases the geocoder created in initView; its listener is not called after this.
        geoCoder.destroy();

    }

    //点击item接口
    LocationAdapter.OnLocationChosen locationAdapterListener = new LocationAdapter.OnLocationChosen() {
        @Override
        public void onLocationChosen(int position) {
            // Choosing a row changes only the highlight and the two texts; the coordinates and
            // region fields keep the last callback's values.
            locationAdapter.setSelect(position);
            locationAdapter.notifyDataSetChanged();
            tvLocation1.setText(locationData.get(position).getTitleName());
            tvLocation2.setText(locationData.get(position).getSubTitleName());
        }
    };

}
