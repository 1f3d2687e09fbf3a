/*
 * Lists the user's orders in a list inside a scroll view and shrinks a header image as the content
 * scrolls up. Each time the fragment becomes visible it asks OrderListPresenter to load the list;
 * the presenter replies through showOrderList or onTokenInvalid. orderList is created once in
 * initView and shared with OrderAdapter, so showOrderList refills it in place and notifies the
 * adapter. Tapping an order opens OrderInformationFragment with that order's number, reusing an
 * instance already in the stack.
 */
package com.torvinor.shuimian.my.v;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import me.yokeyword.fragmentation.ISupportFragment;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.OrderAdapter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.OrderModel;
import com.torvinor.shuimian.m.view.MyScrollView;
import com.torvinor.shuimian.order.presenter.OrderListContract;
import com.torvinor.shuimian.order.presenter.OrderListPresenter;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.privano.base.widget.MyScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseMvpFragment implements OrderListContract.OrderListViewContract, MyScrollView.OnScrollListener {
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.iv_order_scenario)
    ImageView iv_order_scenario;
    @BindView(R.id.mslv_order)
    MyScrollListView mslv_order;
    @BindView(R.id.msv_order)
    MyScrollView msv_order;
    @BindView(R.id.view_statusBarHeight)
    TextView view_statusBarHeight;
    @BindView(R.id.cl_no_message)
    ConstraintLayout cl_no_message;
    /**
     * Backing list for the adapter. It is assigned only in initView, which must run before
     * showOrderList, and is refilled in place afterwards.
     */
    List<OrderModel> orderList;
    OrderAdapter orderAdapter;

    public static OrderFragment newInstance(Bundle args) {
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    //views 的初始化都在这个方法里进行
    @Override
    protected void initView() {
        msv_order.smoothScrollTo(0, 0);
        // The list is made non-focusable so that it does not take focus inside the scroll view.
        mslv_order.setFocusable(false);
        orderList = new ArrayList<>();
        orderAdapter = new OrderAdapter(getContext(), orderList);
        mslv_order.setAdapter(orderAdapter);
        msv_order.setOnScrollListener(this);
        mslv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes orderList directly, which matches the adapter's rows because
                // both use the same list.
                bundle.putString("orderNumber", orderList.get(position).getOrderNumber());
                openOrderInformation(bundle);
            }
        });
    }

    private void openOrderInformation(Bundle bundle) {
        // An existing instance receives the new order through putNewBundle and is brought forward
        // with SINGLETASK instead of stacking a second copy.
        OrderInformationFragment fragment = findFragment(OrderInformationFragment.class);
        if (fragment == null) {
            start(OrderInformationFragment.newInstance(bundle));
        } else {
            fragment.putNewBundle(bundle);
            start(fragment, ISupportFragment.SINGLETASK);
        }
    }

    @Override
    public void onSupportVisible() {
        // Loading here rather than in initView refreshes the list on every return to this screen,
        // for example after closing an order's details.
        super.onSupportVisible();
        ((OrderListContract.OrderListPresenterContract) presenter).loadOrderList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @OnClick
    protected void back() {
        pop();
    }

    /**
     * 返回键实现方法
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @OnClick
    protected void switch_account() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClose", false);
        Navigator.showLoginWithArgs(bundle);
    }

    /**
     * Image bounds are captured on the first scroll event and reused for every later one.
     */
    Rect scenarioRect;
    RelativeLayout.LayoutParams scenarioParams;

    @Override
    public void onScroll(int scrollY) {
        // Read lazily, on the first scroll, so the bounds come from the image's laid-out, unscaled
        // size.
        if (scenarioRect == null) {
            scenarioRect = new Rect();
            scenarioRect.left = iv_order_scenario.getLeft();
            scenarioRect.right = iv_order_scenario.getRight();
            scenarioRect.top = iv_order_scenario.getTop();
            scenarioRect.bottom = iv_order_scenario.getBottom();
            scenarioParams = new RelativeLayout.LayoutParams(scenarioRect.right - scenarioRect.left, scenarioRect.bottom - scenarioRect.top);
        }
        // Scale factor is 1 - scrollY / list top. Example: a 200x200 image at top 50, list top 400
        // and scrollY 100 give 0.75, so the image becomes 150x150 with topMargin (200-150)/2+50 =
        // 75, keeping it centred on its original spot.
        if (scrollY <= mslv_order.getTop()) {
            scenarioParams.width = (int) ((scenarioRect.right - scenarioRect.left) * (1 - 1.0f * scrollY / mslv_order.getTop()));
            scenarioParams.height = (int) ((scenarioRect.bottom - scenarioRect.top) * (1 - 1.0f * scrollY / mslv_order.getTop()));
            scenarioParams.topMargin = (scenarioRect.bottom - scenarioRect.top - scenarioParams.height) / 2 + scenarioRect.top;
        } else {
            // Once scrolling passes the list top, the image collapses to zero size at its original
            // top.
            scenarioParams.width = 0;
            scenarioParams.height = 0;
            scenarioParams.topMargin = scenarioRect.top;
        }

        // These params replace the image's own, so horizontal centring must be set on them;
        // repeating addRule just overwrites the same rule.
        scenarioParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_order_scenario.setLayoutParams(scenarioParams);
    }

    @Override
    public void showOrderList(List<OrderModel> models) {
        orderList.clear();
        orderList.addAll(models);
        orderAdapter.notifyDataSetChanged();
        // An empty result hides the scroll view and shows the cl_no_message panel; any entries
        // switch them back.
        if (models.size() == 0) {
            msv_order.setVisibility(View.GONE);
            cl_no_message.setVisibility(View.VISIBLE);
        } else {
            msv_order.setVisibility(View.VISIBLE);
            cl_no_message.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTokenInvalid() {
        Navigator.showLogin();
    }

    protected OrderListContract.OrderListPresenterContract newPresenter() {
        return new OrderListPresenter(this);
    }
}
