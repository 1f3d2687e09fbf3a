/*
 * Lists past appointments for one order number and opens the detail of a tapped one. initView
 * reads orderNumber from the arguments and asks the presenter for the list when both the number
 * and a token are present. It then sets up a single-column list bound to the appointments list.
 * The presenter answers through showHistoryAppointments or showError, and either can hide the
 * whole main view. A tapped row opens AppointmentResultsFragment with that row's id and the
 * history flag set.
 */
package com.torvinor.shuimian.appointment.v;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import me.yokeyword.fragmentation.ISupportFragment;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.HistoryAppointmentAdapter;
import com.torvinor.shuimian.order.presenter.HistoryContract;
import com.torvinor.shuimian.order.presenter.HistoryPresenter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.HistoryAppointmentModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAppointmentFragment extends BaseMvpFragment implements HistoryContract.HistoryViewContract {
    @BindView(R.id.MainView)
    View mainView;
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    @BindView(R.id.rv_history)
    XRecyclerView rv_history;
    /**
     * Read from the "orderNumber" argument; when it is null, no load is requested.
     */
    String orderNumber;
    HistoryAppointmentAdapter adapter;
    /**
     * Backing list for the adapter; cleared and refilled on each result.
     */
    List<HistoryAppointmentModel> appointments;
    @Override
    protected Presenter createPresenter() {
        return createHistoryPresenter();
    }

    public static HistoryAppointmentFragment newInstance(Bundle bundle) {
        HistoryAppointmentFragment fragment = new HistoryAppointmentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            orderNumber=bundle.getString("orderNumber",null);
        }
        if (orderNumber!=null&&MusicService.getInstance().hasToken()){
            ((HistoryContract.HistoryPresenterContract) presenter).loadHistoryAppointments(orderNumber);
        }
        // A one-column staggered grid with gap handling off, plus loading more and pull refresh
        // disabled, so the list behaves as a plain vertical list.
        appointments=new ArrayList<>();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_history.setLayoutManager(manager);
        rv_history.setLoadingMoreEnabled(false);
        rv_history.setPullRefreshEnabled(false);
        adapter = new HistoryAppointmentAdapter(getContext(), R.layout.item_history_appointment);
        rv_history.setAdapter(adapter);
        adapter.setListAll(appointments);
        adapter.setOnItemClickListener((view, model, position) -> {
            onItemClick(view,model,position);
        });
    }

    /**
     * Sends isHistory true, so the results screen hides its re-appointment button.
     */
    private void onItemClick(View view, HistoryAppointmentModel model, int i) {
        Bundle bundle=new Bundle();
        bundle.putInt("orderInfoId",model.getId());
        bundle.putBoolean("isHistory",true);
        openResultsPage(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_appointment;
    }
    /**
     * An existing results fragment gets the new bundle as its arguments before being brought back
     * in SINGLETASK mode.
     */
    private void openResultsPage(Bundle bundle) {
        AppointmentResultsFragment fragment = findFragment(AppointmentResultsFragment.class);
        if (fragment == null) {
            start(AppointmentResultsFragment.newInstance(bundle));
        } else {
            fragment.setArguments(bundle);
            start(fragment, ISupportFragment.SINGLETASK);
        }
    }
    /**
     * Only the back id is handled; it pops this screen.
     */
    @OnClick
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                pop();
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    /**
     * After the base handling, the whole main view is hidden on any error.
     */
    @Override
    public void showError(int code, String msg) {
        super.showError(code, msg);
        mainView.setVisibility(View.GONE);
    }

    /**
     * An empty response hides the main view at once. Example: results with appointment values 0,
     * 1, 2 leave two rows. If filtering leaves no rows, the main view is hidden as well.
     */
    @Override
    public void showHistoryAppointments(List<HistoryAppointmentModel> historyAppointment) {
        appointments.clear();
        if (historyAppointment.size()==0){
            mainView.setVisibility(View.GONE);
            return;
        }
        // entries whose appointment result is 0 are not listed
        for (int i=0;i<historyAppointment.size();i++){
            HistoryAppointmentModel model = historyAppointment.get(i);
            if (model.getAppointmentResult() == 0){
            }else {
                appointments.add(model);
            }
        }
        adapter.setListAll(appointments);
        if (appointments.size() == 0){
            mainView.setVisibility(View.GONE);
            return;
        }
    }
    /**
     * createPresenter returns this presenter, and initView casts it back to the history contract.
     */
    protected HistoryContract.HistoryPresenterContract createHistoryPresenter() {
        return new HistoryPresenter(this);
    }
}
