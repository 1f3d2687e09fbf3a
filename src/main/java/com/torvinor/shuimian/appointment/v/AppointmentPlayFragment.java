/*
 * Shows the user's appointment orders in a single-column list that reloads from
 * AppointmentListPresenter each time the fragment becomes visible. The presenter delivers results
 * to showOrders, which replaces the shared orders list and hands it to the adapter. Back
 * navigation, from the icon or the system button, pops the fragment.
 */
package com.torvinor.shuimian.appointment.v;

import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.appointment.mvp.AppointmentListContract;
import com.torvinor.shuimian.appointment.mvp.AppointmentListPresenter;
import com.torvinor.shuimian.appointment.m.AppointmentPlayAdapter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentPlayFragment extends BaseMvpFragment implements AppointmentListContract.View {

    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    @BindView(R.id.rv_order)
    XRecyclerView rvOrder;
    AppointmentPlayAdapter adapter;
    /**
     * The same list instance is given to the adapter in initView and is refilled in place by
     * showOrders.
     */
    List<OrderInfoModel> orders;

    /**
     * presenter的返回
     *
     * @return Presenter
     */
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        orders = new ArrayList<>();
        adapter = new AppointmentPlayAdapter(getContext(), R.layout.item_appointment_play);
        // A staggered grid with one column acts as a plain vertical list. No gap handling means
        // items are not moved to fill gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setAdapter(adapter);
        // Pull-to-refresh and load-more are off, so data arrives only through loadOrders in
        // onSupportVisible.
        rvOrder.setPullRefreshEnabled(false);
        rvOrder.setLoadingMoreEnabled(false);
        adapter.setListAll(orders);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        ((AppointmentListContract.Presenter) presenter).loadOrders();
    }


    @OnClick(R.id.iv_back)
    public void back() {
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment_play;
    }

    @Override
    public void showOrders(List<OrderInfoModel> orderInfoModels) {
        // Clears and refills the list before passing it again, so an empty result empties the
        // display instead of keeping old rows.
        orders.clear();
        orders.addAll(orderInfoModels);
        adapter.setListAll(orders);
    }

    /**
     * 新建安装预约列表的presenter
     */
    protected AppointmentListContract.Presenter newPresenter() {
        return new AppointmentListPresenter(this);
    }
}
