/*
 * Edits a single text value and returns it to the fragment that opened this page; the title, hint
 * and initial content come from the arguments. The right header button returns the trimmed text
 * with RESULT_OK, and blank text closes the page with no result. The GPS button asks for location
 * and storage permissions and, once they are granted, starts the Baidu LocationClient set up in
 * initView. LocationReceiver then writes the resolved address into the text field.
 */
package com.torvinor.shuimian.my.v;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.util.common.tools.LogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class UserInfoModificationFragment extends BaseFragment {

    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;
    @BindView(R.id.tv_title_top)
    TextView tv_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_activity_user_info_modification_gps)
    TextView tvGps;

    /**
     * Created in initView, which must run before onGps starts it.
     */
    private LocationClient locationClient = null;
    //声明LocationListener类
    private LocationReceiver locationListener = new LocationReceiver();
    /**
     * Configured in initView to return an address and a location description.
     */
    private LocationClientOption locationOption = new LocationClientOption();


    public static UserInfoModificationFragment newInstance(Bundle args) {
        UserInfoModificationFragment f = new UserInfoModificationFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // getArguments() is dereferenced, so the fragment must be created with arguments.
        String title = bundle.getString("title");
        String hint = bundle.getString("hint");
        tv_title.setText(title);
        et_content.setHint(hint);
        et_content.setText(bundle.getString("content"));
        // Uses the trimmed length to place the cursor. For example, content "  ab" (length 4,
        // trimmed length 2) puts the cursor at 2, not at the end.
        et_content.setSelection(et_content.getText().toString().trim().length());

        //初始化locationClient，并设置监听类事件
        locationClient = new LocationClient(getContext());
        // The listener is registered before the client can be started, so no fix is lost.
        locationClient.registerLocationListener(locationListener);
        //设置
        locationOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        locationOption.setIsNeedAddress(true);
        // Options are applied before start. The description is needed because LocationReceiver
        // ignores fixes without one.
        locationClient.setLocOption(locationOption);

    }

    @OnClick
    protected void back() {
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();

        return true;
    }

    @OnClick
    protected void tv_head_right_button() {
        // Blank input closes the page without setting a result, so the caller keeps its old value.
        if (et_content.getText().toString().trim().length() == 0) {
            pop();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("content", et_content.getText().toString().trim());
        setFragmentResult(Activity.RESULT_OK, bundle);

        pop();
    }


    @OnClick
    public void onGps() {
        // Location starts only if all three permissions are granted. A denial only shows a toast.
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                        locationClient.start();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast("没有权限，无法获取当前位置");
                    }
                })
                .start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo_modification;
    }


    /**
     * Builds the field text from province, city and district, followed by the location description
     * without its first character. A fix without a description leaves the field as it is.
     */
    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String addressDetail = bdLocation.getLocationDescribe();//获取详细位置信息
            if (TextUtils.isEmpty(addressDetail)) {
                return;
            }
            LogUtil.log(addressDetail.substring(1));

            LogUtil.log(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict());
            // substring(1) drops the description's first character; for example, "abc" becomes
            // "bc". A null province, city or district appears as the text "null" through string
            // concatenation.
            et_content.setText(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict() + addressDetail.substring(1));
        }
    }
}
