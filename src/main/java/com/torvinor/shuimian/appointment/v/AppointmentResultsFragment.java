/*
 * Shows the detail of one appointment order and lets the user rate it. initView reads the order
 * id, history flag, phone and address from the arguments. When an id is present and MusicService
 * reports a token, it asks the presenter to load the detail. The presenter answers through
 * showAppointmentDetail, which fills the labels, the star row, the evaluation box and up to three
 * report photos according to the engineer and service status. Star taps and the text box feed
 * rating and the edit text, which publish sends to the presenter; onAppointmentSubmitted then
 * locks the form, and appointment() forwards phone, address and the loaded order number to
 * AppointmentFragment.
 */
package com.torvinor.shuimian.appointment.v;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import me.yokeyword.fragmentation.ISupportFragment;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.order.presenter.AppointmentContract;
import com.torvinor.shuimian.order.presenter.AppointmentPresenter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.OrderInfoModel;
import com.torvinor.shuimian.m.service.MusicService;
import com.torvinor.shuimian.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class AppointmentResultsFragment extends BaseMvpFragment implements AppointmentContract.AppointmentViewContract {
    @BindView(R.id.cl_bg)
    ConstraintLayout cl_bg;
    @BindView(R.id.view_statusBarHeight)
    TextView viewStatusBarHeight;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_names)
    TextView tvNames;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.cl_report)
    ConstraintLayout cl_report;
    @BindView(R.id.cl_evaluate)
    ConstraintLayout cl_evaluate;
    @BindView(R.id.tv_photo_num)
    TextView tv_photo_num;
    @BindView(R.id.tv_appointment)
    TextView tv_appointment;
    @BindView(R.id.iv_photo3)
    ImageView ivPhoto3;
    @BindView(R.id.iv_photo2)
    ImageView iv_photo2;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.iv_xx1)
    ImageView iv_xx1;
    @BindView(R.id.iv_xx2)
    ImageView iv_xx2;
    @BindView(R.id.iv_xx3)
    ImageView iv_xx3;
    @BindView(R.id.iv_xx4)
    ImageView iv_xx4;
    @BindView(R.id.iv_xx5)
    ImageView iv_xx5;
    @BindView(R.id.ed_evaluate)
    EditText ed_evaluate;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.view_iv3)
    View view_iv3;
    @BindView(R.id.view_iv2)
    View view_iv2;
    @BindView(R.id.view_iv1)
    View view_iv1;
    /**
     * Last order passed to showAppointmentDetail; appointment() reads its order number from here,
     * so it depends on a detail having been shown first.
     */
    OrderInfoModel orderInfo;
    /**
     * -1 means no id was supplied: initView then skips loading, and publish refuses to submit.
     */
    int orderInfoId = -1;

    /**
     * Taken from the "phone" and "Address" arguments only to be passed on unchanged to
     * AppointmentFragment; null when the arguments lack them.
     */
    private String phone;
    private String address;

    /**
     * Selected star count from 1 to 5, or -1 when no star is chosen; ivStar sets it and cancel
     * resets it.
     */
    private int rating = -1;

    /**
     * URLs of the report photos in slot order, rebuilt each time a report is shown and handed to
     * the image preview by clickPhoto.
     */
    private ArrayList<String> photoUrls;

    /**
     * Set from the "isHistory" argument; when true, the re-appointment button is hidden after
     * every status branch.
     */
    boolean isHistory;

    /**
     * Delegates to createAppointmentPresenter, so the presenter implements the appointment
     * contract that initView and publish cast it to.
     */
    @Override
    protected Presenter createPresenter() {
        return createAppointmentPresenter();
    }

    /**
     * The bundle becomes the fragment arguments, which initView reads later under the keys
     * orderInfoId, isHistory, phone and Address.
     */
    public static AppointmentResultsFragment newInstance(Bundle bundle) {
        AppointmentResultsFragment fragment = new AppointmentResultsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initView() {
        // Missing keys fall back to -1 and false, and phone and address stay null.
        Bundle bundle = getArguments();
        if (bundle!=null){
            orderInfoId=bundle.getInt("orderInfoId",-1);
            isHistory=bundle.getBoolean("isHistory",false);
            phone=bundle.getString("phone");
            address=bundle.getString("Address");
        }
        // A load is requested only with both a real id and a token; otherwise nothing is requested
        // and the views keep their layout defaults.
        if (orderInfoId!=-1&&MusicService.getInstance().hasToken()){
            ((AppointmentContract.AppointmentPresenterContract) presenter).loadAppointmentDetail(orderInfoId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appointment_results;
    }


    /**
     * Branches on engineer status. 0 clears name and phone and hides evaluation, report and
     * re-appointment. 1 shows engineer details, the sections driven by service status, the rating
     * state and the report photos. 2 puts the failure reason in the name slot, hides the phone
     * row, recolours the state label and shows re-appointment. Any other value changes nothing in
     * the switch. The history flag is checked after the switch, so it overrides every branch.
     */
    @Override
    public void showAppointmentDetail(OrderInfoModel orderInfo) {
        this.orderInfo = orderInfo;
        switch (orderInfo.getEngineerStatus()){
            case 0:
                tvName.setText("");
                tvPhone.setText("");
                cl_evaluate.setVisibility(View.GONE);
                cl_report.setVisibility(View.GONE);
                tv_appointment.setVisibility(View.GONE);
                break;
            case 1:
                tvState.setText("预约成功");
                tvName.setText(orderInfo.getEngineerName());
                tvPhone.setText(orderInfo.getEngineerTelephone());
                // Only service status 1 reveals report, evaluation and re-appointment; any other
                // value hides all three.
                switch (orderInfo.getServiceStatus()){
                    default:
                        cl_evaluate.setVisibility(View.GONE);
                        cl_report.setVisibility(View.GONE);
                        tv_appointment.setVisibility(View.GONE);
                        break;
                    case 1:
                        cl_report.setVisibility(View.VISIBLE);
                        tv_appointment.setVisibility(View.VISIBLE);
                        cl_evaluate.setVisibility(View.VISIBLE);
                        break;
                }

                // A null rating means the order has no evaluation yet, so cancel and publish are
                // offered; otherwise the stored text and rating are shown read-only.
                if (orderInfo.getMorningstarRating()==null){
                    tv_cancel.setVisibility(View.VISIBLE);
                    tv_publish.setVisibility(View.VISIBLE);
                }else {

                    ed_evaluate.setText(orderInfo.getTextEvaluation());
                    ed_evaluate.setFocusableInTouchMode(false);
                    ed_evaluate.setClickable(false);
                    ed_evaluate.setFocusable(false);

                    // Clearing the listeners stops further star taps. ivStar is then called
                    // directly to paint the stored rating, which also sets the rating field to
                    // that value.
                    iv_xx1.setOnClickListener(null);
                    iv_xx2.setOnClickListener(null);
                    iv_xx3.setOnClickListener(null);
                    iv_xx4.setOnClickListener(null);
                    iv_xx5.setOnClickListener(null);
                    // Unboxes the stored Integer; a rating outside 1 to 5 paints no star.
                    switch (orderInfo.getMorningstarRating()){
                        case 1:
                            ivStar(iv_xx1);
                            break;
                        case 2:
                            ivStar(iv_xx2);
                            break;
                        case 3:
                            ivStar(iv_xx3);
                            break;
                        case 4:
                            ivStar(iv_xx4);
                            break;
                        case 5:
                            ivStar(iv_xx5);
                            break;
                    }
                }
                // the report is a comma-separated list of up to three photo URLs
                String report=orderInfo.getReport();
                // Without a report string, the report section is hidden even when service status 1
                // has just shown it.
                if (report==null){
                    cl_report.setVisibility(View.GONE);
                }else {
                    // Example: "a,b" splits into two URLs, sets the count label to 2, loads a and
                    // b into the first two slots and hides the third slot's view.
                    String[] urls=report.split(",");
                    photoUrls=new ArrayList<>();
                    tv_photo_num.setText(String.valueOf(urls.length));
                    switch (urls.length){
                        case 1:
                            GlideUtils.loadRoundImageWithCorner(getContext(), urls[0],10,ivPhoto1);
                            photoUrls.add(urls[0]);
                            view_iv2.setVisibility(View.GONE);
                            view_iv3.setVisibility(View.GONE);
                            break;
                        case 2:

                            GlideUtils.loadRoundImageWithCorner(getContext(), urls[0],10,ivPhoto1);
                            photoUrls.add(urls[0]);
                            GlideUtils.loadRoundImageWithCorner(getContext(), urls[1],10,iv_photo2);
                            photoUrls.add(urls[1]);
                            view_iv3.setVisibility(View.GONE);
                            break;
                        case 3:
                            GlideUtils.loadRoundImageWithCorner(getContext(), urls[0],10,ivPhoto1);
                            photoUrls.add(urls[0]);
                            GlideUtils.loadRoundImageWithCorner(getContext(), urls[1],10,iv_photo2);
                            photoUrls.add(urls[1]);
                            GlideUtils.loadRoundImageWithCorner(getContext(), urls[2],10,ivPhoto3);
                            photoUrls.add(urls[2]);
                            break;
                    }


                }
                break;
            case 2:
                tvState.setText("预约失败");
                llPhone.setVisibility(View.GONE);
                tvNames.setText("失败原因：");
                tvName.setText(orderInfo.getFailureReason());
                tvPhone.setText("");
                tvState.setTextColor(Color.parseColor("#E66966"));
                tvState.setBackgroundResource(R.drawable.payment_state_failure_bg);
                cl_evaluate.setVisibility(View.GONE);
                cl_report.setVisibility(View.GONE);
                tv_appointment.setVisibility(View.VISIBLE);
                break;
        }
        if (isHistory){
            tv_appointment.setVisibility(View.GONE);
        }
    }
    /**
     * Builds one ImageInfo per stored URL, using the same URL as original and thumbnail, and opens
     * the preview at the first image.
     */
    @OnClick
    public void clickPhoto() {
        List<ImageInfo> imageInfo = new ArrayList<>();
        for (String s : photoUrls) {
            ImageInfo info = new ImageInfo();
            info.setOriginUrl(s);
            info.setThumbnailUrl(s);
            imageInfo.add(info);
        }

        ImagePreview.getInstance()
                .setContext(getContext())
                .setIndex(0)
                .setImageInfoList(imageInfo)
                .setShowDownButton(true)
                .setShowOriginButton(true)
                .setFolderName("BigImageViewDownload")
                .setScaleLevel(1, 3, 8)
                .setZoomTransitionDuration(500)
                .start();
    }

    /**
     * Called after a successful submit. Hides cancel and publish and locks the text box and stars,
     * the same way an already-rated order is shown.
     */
    @Override
    public void onAppointmentSubmitted() {
        ToastUtil.showToast("评价成功");
        tv_cancel.setVisibility(View.GONE);
        tv_publish.setVisibility(View.GONE);
        ed_evaluate.setFocusableInTouchMode(false);
        ed_evaluate.setClickable(false);
        ed_evaluate.setFocusable(false);

        iv_xx1.setOnClickListener(null);
        iv_xx2.setOnClickListener(null);
        iv_xx3.setOnClickListener(null);
        iv_xx4.setOnClickListener(null);
        iv_xx5.setOnClickListener(null);
    }

    protected AppointmentContract.AppointmentPresenterContract createAppointmentPresenter() {
        return new AppointmentPresenter(this);
    }

    @OnClick
    protected void back(){
        pop();
    }

    /**
     * Returns true so the back press is consumed here after popping.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
    /**
     * Adds the loaded order number to the phone and address that were passed in; orderInfo must
     * already have been set by showAppointmentDetail.
     */
    @OnClick
    protected void appointment(){
        Bundle bundle=new Bundle();
        bundle.putString("phone",phone);
        bundle.putString("Address",address);
        bundle.putString("orderNumber",orderInfo.getOrderNumber());
        openAppointmentPage(bundle);
    }

    /**
     * If the stack already holds an AppointmentFragment, it is brought back in SINGLETASK mode;
     * the bundle is used only when a new instance is created.
     */
    private void openAppointmentPage(Bundle bundle) {
        AppointmentFragment fragment = findFragment(AppointmentFragment.class);
        if (fragment == null) {
            start(AppointmentFragment.newInstance(bundle));
        } else {
            start(fragment, ISupportFragment.SINGLETASK);
        }
    }
    /**
     * Maps the tapped star's id to a rating from 1 to 5 and fills that many stars from the left,
     * clearing the rest. For example, iv_xx3 gives rating 3 with three filled stars. An id outside
     * the five changes nothing.
     */
    @OnClick
    protected void ivStar(View view){
        switch (view.getId()){
            case R.id.iv_xx1:
                rating=1;
                iv_xx1.setImageResource(R.mipmap.appointment_star);
                iv_xx2.setImageResource(R.mipmap.appointment_star_no);
                iv_xx3.setImageResource(R.mipmap.appointment_star_no);
                iv_xx4.setImageResource(R.mipmap.appointment_star_no);
                iv_xx5.setImageResource(R.mipmap.appointment_star_no);
                break;
            case R.id.iv_xx2:
                rating=2;
                iv_xx1.setImageResource(R.mipmap.appointment_star);
                iv_xx2.setImageResource(R.mipmap.appointment_star);
                iv_xx3.setImageResource(R.mipmap.appointment_star_no);
                iv_xx4.setImageResource(R.mipmap.appointment_star_no);
                iv_xx5.setImageResource(R.mipmap.appointment_star_no);
                break;
            case R.id.iv_xx3:
                rating=3;
                iv_xx1.setImageResource(R.mipmap.appointment_star);
                iv_xx2.setImageResource(R.mipmap.appointment_star);
                iv_xx3.setImageResource(R.mipmap.appointment_star);
                iv_xx4.setImageResource(R.mipmap.appointment_star_no);
                iv_xx5.setImageResource(R.mipmap.appointment_star_no);
                break;
            case R.id.iv_xx4:
                rating=4;
                iv_xx1.setImageResource(R.mipmap.appointment_star);
                iv_xx2.setImageResource(R.mipmap.appointment_star);
                iv_xx3.setImageResource(R.mipmap.appointment_star);
                iv_xx4.setImageResource(R.mipmap.appointment_star);
                iv_xx5.setImageResource(R.mipmap.appointment_star_no);
                break;
            case R.id.iv_xx5:
                rating=5;
                iv_xx1.setImageResource(R.mipmap.appointment_star);
                iv_xx2.setImageResource(R.mipmap.appointment_star);
                iv_xx3.setImageResource(R.mipmap.appointment_star);
                iv_xx4.setImageResource(R.mipmap.appointment_star);
                iv_xx5.setImageResource(R.mipmap.appointment_star);
                break;
        }
    }
    /**
     * Returns the form to its empty state: rating -1, all stars unfilled and no text.
     */
    @OnClick
    protected void cancel(){
        rating=-1;
        iv_xx1.setImageResource(R.mipmap.appointment_star_no);
        iv_xx2.setImageResource(R.mipmap.appointment_star_no);
        iv_xx3.setImageResource(R.mipmap.appointment_star_no);
        iv_xx4.setImageResource(R.mipmap.appointment_star_no);
        iv_xx5.setImageResource(R.mipmap.appointment_star_no);
        ed_evaluate.setText("");
    }
    /**
     * Needs an order id and at least one of a star rating or non-blank text. A text-only
     * submission sends rating -1, and the text is trimmed before sending.
     */
    @OnClick
    protected void publish(){
        if (orderInfoId==-1){
            ToastUtil.showToast("预约ID为空，无法评价");
            return;
        }
        if (rating==-1&&ed_evaluate.getText().toString().trim().equals("")){
            ToastUtil.showToast("请给此次预约评价");
            return;
        }
       ((AppointmentContract.AppointmentPresenterContract) presenter).submitAppointmentComment(orderInfoId,rating, ed_evaluate.getText().toString().trim());
    }
}
