/*
 * Runs the screen for creating or changing an appointment, and pre-fills it from the fragment
 * arguments and, when an order id is given, from the order loaded by OrderPresenter. Clicks on the
 * phone and address rows open UserInfoModificationFragment for a result, and the replies arrive in
 * onActivityResult. The type and time rows open pickers that write into appointmentType and
 * tvTime. The submit button checks the fields and then hands a request map to the presenter. The
 * presenter reports back through showOrderInfo and onOrderSubmitted.
 */
package com.torvinor.shuimian.appointment.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.popup.FirstLaunchPopup;
import com.torvinor.shuimian.order.presenter.OrderContract;
import com.torvinor.shuimian.order.presenter.OrderPresenter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.my.v.UserInfoModificationFragment;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.common.tools.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentFragment extends BaseMvpFragment implements OrderContract.OrderViewContract {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_appointment)
    TextView tv_appointment;
    @BindView(R.id.rl_bg)
    RelativeLayout rl_bg;
    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;
    /**
     * Stays -1 unless the arguments carry an existing order id. -1 means submitting creates a new
     * order keyed by orderNumber; any other value means the existing order is changed.
     */
    int orderInfoId = -1;
    private String address;
    private String phone;
    /**
     * Shared by both pickers, and set to hidden in initView.
     */
    LineConfig lineConfig;
    /**
     * Built in initView. Its callback is submitAppointment, so the third appointment type is
     * submitted only after this popup is confirmed.
     */
    FirstLaunchPopup popupWindow;
    String orderNumber;
    /**
     * Holds the picker index 0, 1 or 2, or -1 when nothing has been picked. The server value is
     * this plus one, as showOrderInfo maps it back.
     */
    int appointmentType = -1;
    private static final int REQUEST_PHONE = 1000;
    private static final int REQUEST_LOCATION = 101;

    /**
     * presenter的返回
     *
     * @return Presenter
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static AppointmentFragment newInstance(Bundle bundle) {
        AppointmentFragment fragment = new AppointmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // The fields are pre-filled only when arguments exist. The phone and address shown here
        // are just starting values that showOrderInfo may overwrite later.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderNumber = bundle.getString("orderNumber");
            orderInfoId = bundle.getInt("orderInfoId", -1);
            phone = bundle.getString("phone");
            tvPhone.setText(phone);
            address = bundle.getString("Address");
            tvLocation.setText(address);
        }
        lineConfig = new LineConfig();
        lineConfig.setVisible(false);
        // Loads the order only when an id was passed and MusicService reports a token. Otherwise
        // the form stays empty apart from the argument values.
        if (orderInfoId != -1 && MusicService.getInstance().hasToken()) {
            ((OrderContract.OrderPresenterContract) presenter).loadOrderInfo(orderInfoId);
        }
        popupWindow = new FirstLaunchPopup(getContext(), v -> submitAppointment(v));
    }

    /**
     * Builds the request map from the current field texts and sends it. For example, picker index
     * 2 is sent as appointmentType 3. tvTime must hold text in the form "yyyy-MM-dd HH:mm", as
     * written by updateTime or showOrderInfo, so that it parses to epoch milliseconds. An existing
     * order is sent with "id" to modifyOrder; a new one is sent with "orderNumber" to createOrder.
     */
    private void submitAppointment(View v) {
        Map<String, Object> map = new HashMap<>();
        map.put("contactNumber", tvPhone.getText().toString().trim());
        map.put("appointmentType", appointmentType + 1);
        map.put("expectedTime", DateUtils.parse(tvTime.getText().toString().trim(), "yyyy-MM-dd HH:mm").getTime());
        map.put("address", tvLocation.getText().toString().trim());
        map.put("customerRemark", etContent.getText().toString().trim());
        if (orderInfoId != -1) {
            map.put("id", orderInfoId);
            ((OrderContract.OrderPresenterContract) presenter).modifyOrder(map);
        } else {
            map.put("orderNumber", orderNumber);
            ((OrderContract.OrderPresenterContract) presenter).createOrder(map);
        }
        // Dismissed after the presenter call; the result comes back later through
        // onOrderSubmitted.
        popupWindow.dismiss();
    }

    @OnClick(R.id.iv_back)
    protected void back() {
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }


    /**
     * Dispatches every bound click by view id. Each of tv_location and view_location opens the
     * same address editor.
     */
    @OnClick({R.id.tv_appointment, R.id.view_phone, R.id.view_content,
            R.id.view_time, R.id.tv_location, R.id.view_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_phone:
                // Passes a title, the hint and the current text to the editor. REQUEST_PHONE lets
                // onActivityResult route the reply to tvPhone.
                Bundle bundle = new Bundle();
                bundle.putString("title", "输入安装电话");
                bundle.putString("hint", tvPhone.getHint().toString().trim());
                bundle.putString("content", tvPhone.getText().toString().trim());
                startForResult(UserInfoModificationFragment.newInstance(bundle), REQUEST_PHONE);
                break;
            case R.id.view_content:
                List<String> list = new ArrayList<>();
                list.add("电话指导");
                list.add("视频指导");
                list.add("上门指导");
                // Lists the three options in index order. The index picked becomes
                // appointmentType, so this order must match the mapping in showOrderInfo.
                cn.addapp.pickers.picker.SinglePicker picker = new cn.addapp.pickers.picker.SinglePicker<String>(getActivity(), list);
                picker.setCanLoop(false);
                picker.setLineVisible(true);
                picker.setLineConfig(lineConfig);
                picker.setWidth(picker.getScreenWidthPixels() / 2);
                picker.setOnItemPickListener(new cn.addapp.pickers.listeners.OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        appointmentType = index;
                        tvContent.setText(item);
                    }
                });
                picker.show();
                break;
            case R.id.view_time:
                DateTimePicker timePicker = new DateTimePicker(getActivity(), 3);
                timePicker.setCanLoop(false);
                timePicker.setWheelModeEnable(true);
                timePicker.setTopPadding(15);
                // Splits the formatted current time on a space, then on "-" and ":". This assumes
                // DateUtils.formatDateTime returns a date and a time in that shape. The parts set
                // the earliest selectable date and time to now.
                String[] dateTime = DateUtils.formatDateTime(System.currentTimeMillis()).split(" ");
                String[] date = dateTime[0].split("-");
                String[] time = dateTime[1].split(":");
                timePicker.setDateRangeStart(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
                timePicker.setTimeRangeStart(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                timePicker.setDateRangeEnd(2030,12,31);
                timePicker.setWeightEnable(true);
                timePicker.setLineConfig(lineConfig);
                // The picker returns string parts that updateTime joins into the text that is
                // parsed at submit time.
                timePicker.setOnDateTimePickListener((DateTimePicker.OnYearMonthDayTimePickListener) (year, month, day, hour, minute) -> updateTime(year, month, day, hour, minute));
                timePicker.show();
                break;
            case R.id.view_location:
            case R.id.tv_location:
                Bundle location = new Bundle();
                location.putString("title", "输入预约地址");
                location.putString("hint", tvLocation.getHint().toString().trim());
                location.putString("content", tvLocation.getText().toString().trim());
                startForResult(UserInfoModificationFragment.newInstance(location), REQUEST_LOCATION);
                break;
            case R.id.tv_appointment:
                // Checks the fields in a fixed order: phone, type, time, address. Only the first
                // missing one is reported, and nothing is sent.
                if (tvPhone.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("输入联系电话");
                } else if (appointmentType == -1) {
                    ToastUtil.showToast("选择预约方式");
                } else if (tvTime.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("选择期望时间");
                } else if (tvLocation.getText().toString().trim().equals("")) {
                    ToastUtil.showToast("选择地址");
                } else {
                    // Index 2, the third option, goes through the popup, which submits by way of
                    // submitAppointment. The other types build the same map here and submit at
                    // once.
                    if (appointmentType == 2) {
                        popupWindow.showAtLocation(rl_bg, Gravity.CENTER, 0, 0);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("contactNumber", tvPhone.getText().toString().trim());
                        map.put("appointmentType", appointmentType + 1);
                        map.put("expectedTime", DateUtils.parse(tvTime.getText().toString().trim(), "yyyy-MM-dd HH:mm").getTime());
                        map.put("address", tvLocation.getText().toString().trim());
                        map.put("customerRemark", etContent.getText().toString().trim());
                        if (orderInfoId != -1) {
                            map.put("id", orderInfoId);
                            ((OrderContract.OrderPresenterContract) presenter).modifyOrder(map);
                        } else {
                            map.put("orderNumber", orderNumber);
                            ((OrderContract.OrderPresenterContract) presenter).createOrder(map);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Joins the picker parts as "year-month-day hour:minute". This matches the "yyyy-MM-dd HH:mm"
     * pattern parsed in submitAppointment and onClick.
     */
    private void updateTime(String year, String month, String day, String hour, String minute) {
        tvTime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Ignores cancelled results and null data. Both editors return the new text in the
        // "content" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHONE:
                    if (data != null) {
                        tvPhone.setText(data.getStringExtra("content"));
                    }
                    break;
                case REQUEST_LOCATION:
                    if (data != null) {
                        tvLocation.setText(data.getStringExtra("content"));
                    }
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment;
    }

    /**
     * Fills the form from a loaded order. The server types 1 to 3 are mapped to picker indexes 0
     * to 2. Any other type leaves appointmentType and tvContent as they were, so submit still asks
     * for a type.
     */
    @Override
    public void showOrderInfo(OrderInfoModel orderInfo) {
        Log.e("getSubscribeInfoById",orderInfo.toString());
        tvPhone.setText(orderInfo.getContactNumber());
        switch (orderInfo.getAppointmentType()) {
            case 1:
                appointmentType = 0;
                tvContent.setText("电话指导");
                break;
            case 2:
                appointmentType = 1;
                tvContent.setText("视频指导");
                break;
            case 3:
                appointmentType = 2;
                tvContent.setText("上门指导");
                break;
        }
        tvTime.setText(DateUtils.format(orderInfo.getExpectedTime(), "yyyy-MM-dd HH:mm"));
        tvLocation.setText(orderInfo.getAddress());
        etContent.setText(orderInfo.getCustomerRemark());
        // Relabels the button because a loaded order means the next submit modifies it.
        tv_appointment.setText("修改预约");
    }

    @Override
    public void onOrderSubmitted() {
        // The message depends on whether an existing order was changed or a new one created. The
        // screen then closes.
        ToastUtil.showToast(orderInfoId != -1 ? "修改成功" : "提交成功");
        LogUtil.notifyChanged(1);
        pop();
    }

    /**
     * 新建订单表的presenter
     */
    protected OrderContract.OrderPresenterContract newPresenter() {
        return new OrderPresenter(this);
    }
}
