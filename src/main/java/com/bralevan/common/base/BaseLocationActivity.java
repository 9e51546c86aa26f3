/*
 * Base activity that connects to the shared location service and sends each location callback
 * either to onLocationReceived or to onLocationFailed, both of which subclasses implement. The
 * listener is registered in onCreate and onResume and unregistered in onPause and onDestroy.
 * Location updates start only when a subclass calls startLocation, and they are stopped in onPause
 * and onStop. The latest result is kept in the location field for subclasses to read.
 */
package com.bralevan.common.base;

import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bralevan.base.mvp.IBasePresenter;
import com.bralevan.model.base.location.LocationService;
import com.bralevan.model.base.location.MyOrientationListener;
import com.bralevan.model.common.UHomeInitializer;

/**
 * 定位基类
 */
public abstract class BaseLocationActivity<P extends IBasePresenter> extends BaseActivity {
    // 定位服务，百度地图获取
    protected LocationService locationService;
    protected BDLocation location; // 定位数据
    protected MyOrientationListener orientationListener; // 方向传感器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client comes from UHomeInitializer, and the default option is applied before any
        // subclass calls startLocation.
        locationService = UHomeInitializer.getLocationClient();
        locationService.registerListener(locationListener);
        // 设置定位参数
        locationService.setLocationOption(LocationService.getDefaultLocationClientOption());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationService.registerListener(locationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationService.unregisterListener(locationListener); //注销掉监听
        stopLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationService.unregisterListener(locationListener); // 注销掉定位监听
    }

    /**
     * 百度定位服务回调方法
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every result, failed or not, replaces the stored location before the subclass
            // callback runs.
            BaseLocationActivity.this.location = location;
            // Code 167 and the network and criteria exception types count as failures; any other
            // type goes to onLocationReceived.
            if (location.getLocType() == 167 || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                // 定位服务连接失败
                onLocationFailed(location);
            } else {
                // 定位成功
                onLocationReceived(location);
            }
        }
    };

    /**
     * 开启方向传感器
     */
    protected void startOrientationListener() {
        // Each call builds and starts a new MyOrientationListener and replaces the one held in the
        // field.
        orientationListener = new MyOrientationListener(this);
        // 设置方向变化监听
        orientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

            @Override
            public void onOrientationChanged(float x) {
                BDLocation locData = location;
            }
        });
        orientationListener.start();
    }

    /**
     * 开启定位
     */
    protected void startLocation() {
        // Both startLocation and stopLocation do nothing when the service is null.
        if (locationService != null) {
            locationService.start();
        }
    }

    /**
     * 关闭定位
     */
    protected void stopLocation() {
        if (locationService != null) {
            locationService.stop();
        }
    }

    /**
     * 定位成功，由子类实现
     */
    protected abstract void onLocationReceived(BDLocation location);

    /**
     * 定位失败
     */
    protected abstract void onLocationFailed(BDLocation location);

}
