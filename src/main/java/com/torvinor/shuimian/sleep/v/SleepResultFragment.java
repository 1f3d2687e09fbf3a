/*
 * Shows one stored sleep result and lets the user edit its remark, before-sleep tags and dream
 * state, which are saved when the user leaves. initView reads resultId from the arguments, builds
 * the adapters and starts the score animation. onLazyInitView then asks the presenter about that
 * id with the stored token, and the record comes back through showRecordResult, which fills every
 * view and the editable selections. back() compares those selections and the remark with the
 * loaded record and either sends an update or leaves at once; showUpdateSuccess and showError
 * decide where navigation goes after an update.
 */
package com.torvinor.shuimian.sleep.v;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.adapter.ApnoeaAdapter;
import com.torvinor.shuimian.adapter.BeforeSleepAdapter;
import com.torvinor.shuimian.adapter.DreamlandAdapter;
import com.torvinor.shuimian.adapter.SleepResultAdapter;
import com.torvinor.shuimian.core.BaseMvpFragment;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.core.ToastUtil;
import com.torvinor.shuimian.m.model.ApnoeaModel;
import com.torvinor.shuimian.m.model.SleepItemStateModel;
import com.torvinor.shuimian.m.model.SleepRecordResultModel;
import com.torvinor.shuimian.m.service.messages.MessageEvent;
import com.torvinor.shuimian.m.view.MyScrollView;
import com.torvinor.shuimian.m.view.ScoreProgressView;
import com.torvinor.shuimian.m.view.SleepAnalysisView;
import com.torvinor.shuimian.m.view.SleepRateView;
import com.torvinor.shuimian.main.v.MainActivity;
import com.torvinor.shuimian.main.v.MainFragment;
import com.torvinor.shuimian.sleep.mvp.SleepRecordContract;
import com.torvinor.shuimian.sleep.mvp.SleepRecordPresenterImpl;
import com.torvinor.shuimian.start.v.LoginFragment;
import com.torvinor.shuimian.util.DateUtils;
import com.torvinor.shuimian.util.IntervalTimer;
import com.torvinor.shuimian.util.KeyboardResizeHelper;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.Navigator;
import com.privano.base.widget.MyScrollGridView;
import com.privano.base.widget.MyScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also implements the scroll listener, so the title bar fades in as the result scrolls.
 */
public class SleepResultFragment extends BaseMvpFragment implements MyScrollView.OnScrollListener, SleepRecordContract.SleepRecordView {

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.msv_result)
    ScrollView msv_result;
    @BindView(R.id.iv_grade)
    ScoreProgressView ivGrade;
    @BindView(R.id.sav_map)//睡眠图谱
    SleepAnalysisView savMap;
    @BindView(R.id.tv_go_to_sleep)//入睡时间
            TextView tv_go_to_sleep;
    @BindView(R.id.tv_go_to_sleep_state)//入睡时间异常，正常，偏晚
            TextView tv_go_to_sleep_state;
    @BindView(R.id.tv_go_to_sleep_time)//入睡用时
            TextView tv_go_to_sleep_time;
    @BindView(R.id.tv_go_to_sleep_time_state)//入睡用时正常，偏长，失眠
            TextView tv_go_to_sleep_time_state;
    @BindView(R.id.tv_sleep_time)//睡眠时长
            TextView tv_sleep_time;
    @BindView(R.id.tv_sleep_time_state)//睡眠时长状态
            TextView tv_sleep_time_state;
    @BindView(R.id.tv_moon)//睡眠开始时间
            TextView tv_moon;
    @BindView(R.id.tv_sun)//睡眠结束时间
            TextView tv_sun;
    @BindView(R.id.srv_sleep_statistics_drawing)//睡眠统计图
            SleepRateView srv_sleep_statistics_drawing;
    @BindView(R.id.tv_statistics_light_sleep)//浅睡状态
            TextView tv_statistics_light_sleep;
    @BindView(R.id.tv_statistics_light_sleep_time)//浅睡状态时间
            TextView tv_statistics_light_sleep_time;
    @BindView(R.id.tv_statistics_deep_sleep)//深睡状态
            TextView tv_statistics_deep_sleep;
    @BindView(R.id.tv_statistics_deep_sleep_time)//深睡状态时间
            TextView tv_statistics_deep_sleep_time;
    @BindView(R.id.tv_statistics_wake_up_sleep)//清醒状态
            TextView tv_statistics_wake_up_sleep;
    @BindView(R.id.tv_statistics_wake_up_sleep_time)//清醒状态时间
            TextView tv_statistics_wake_up_sleep_time;
    @BindView(R.id.tv_snore_number)//鼾声次数
            TextView tv_snore_number;
    @BindView(R.id.tv_snore_time)//鼾声时长
            TextView tv_snore_time;
    @BindView(R.id.tv_snore_decibel)//鼾声分贝数
            TextView tv_snore_decibel;
    @BindView(R.id.tv_snore_frequency)//鼾声频率
            TextView tv_snore_frequency;

    @BindView(R.id.msgv_before_sleep_state)//睡前异常
            MyScrollGridView msgv_before_sleep_state;

    @BindView(R.id.msgv_dreamland_state)//梦乡状态
            MyScrollGridView msgv_dreamland_state;

    @BindView(R.id.et_remarks)//备注
            EditText etRemarks;

    @BindView(R.id.iv_zk)
    ImageView iv_zk;
    @BindView(R.id.tv_zk)
    TextView tv_zk;
    @BindView(R.id.mlv_sleeptalk_monitor)
    MyScrollListView mlv_sleeptalk_monitor;

    @BindView(R.id.msgv_sleep_state_remarks)
    MyScrollGridView msgv_sleep_state_remarks;//呼吸暂停
    @BindView(R.id.iv_sleep_state_remarks_zk)
    ImageView iv_sleep_state_remarks_zk;
    @BindView(R.id.tv_sleep_state_remarks_zk)
    TextView tv_sleep_state_remarks_zk;
    @BindView(R.id.TextView_no)
    Button noApnoea;
    @BindView(R.id.TextView_no_Talk)
    Button noTalk;

    @BindView(R.id.view_statusBarHeight)
    View view_statusBarHeight;//状态栏显示

    /**
     * These list objects are handed to the adapters once in initView and refilled in place by
     * showRecordResult before notifyDataSetChanged, so the fields must not be reassigned.
     */
    private List<SleepItemStateModel> somniloquyList = new ArrayList<>();
    private List<ApnoeaModel> apnoeaList = new ArrayList<>();

    /**
     * Positions are 0-based here but sent as 1-based codes: selecting "运动" (index 3) and "陌生床"
     * (index 5) is saved as "4,6".
     */
    List<String> beforeSleepOptions = Arrays.asList("饮酒", "压力大", "夜宵", "运动", "茶/咖啡", "陌生床");
    BeforeSleepAdapter beforeSleepAdapter;
    /**
     * Dream state is also 1-based on the server: "无梦" at index 2 is saved and loaded as 3.
     */
    List<String> dreamlandOptions = Arrays.asList("美梦", "噩梦", "无梦", "春梦", "平淡", "惊险");
    DreamlandAdapter dreamlandAdapter;

    SleepResultAdapter sleepTalkAdapter;

    ApnoeaAdapter apneaAdapter;

    IntervalTimer animationTimer;
    boolean apnoeaExpanded = false;

    SleepRecordResultModel sleepRecord;

    /**
     * Starts from the "resultId" argument; a MessageEvent with what 1 can replace it, and back()
     * sends whatever value it holds then.
     */
    int resultId;

    /**
     * One decimal place, so 131 minutes shown as hours is 131 / 60 = 2.183…, formatted as "2.2".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Mirrors the remark EditText after each change and stays null until the first change.
     */
    private String remarkText;
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static SleepResultFragment newInstance(Bundle args) {
        SleepResultFragment fragment = new SleepResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent event) {
        // Only what 1 is handled; its payload must be an Integer, or the cast throws.
        switch (event.getWhat()) {
            case 1:
                resultId = (int) event.getObj();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        KeyboardResizeHelper.assist(getActivity());
        // Registered here and unregistered in onDestroyView, so the view lifecycle bounds event
        // delivery.
        EventBus.getDefault().register(this);


        // Arguments must be non-null; a missing key yields 0.
        resultId = getArguments().getInt("resultId");

        animationTimer = new IntervalTimer();

        //设置水波和水泡图片
        ivGrade.setResIds_waves(getIndexedResIds(151, "waves_00000"));
        // Loads bubble1 to bubble50, since the numbering starts at 1.
        ivGrade.setResIds_bubble(getResIdsWithOffset(50, "bubble", 1));
        // Score stays 0 until showRecordResult sets the real one; the frame animation runs from
        // now on.
        ivGrade.setScore(0);
        startGradeAnimation();


        beforeSleepAdapter = new BeforeSleepAdapter(getContext(), beforeSleepOptions);
        msgv_before_sleep_state.setAdapter(beforeSleepAdapter);
        msgv_before_sleep_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap marks the form changed, even one that restores the original selection,
                // so back() will send an update.
                remarkChanged = true;
                beforeSleepAdapter.toggleSelection(position);
            }
        });

        dreamlandAdapter = new DreamlandAdapter(getContext(), dreamlandOptions);
        msgv_dreamland_state.setAdapter(dreamlandAdapter);
        msgv_dreamland_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remarkChanged = true;
                dreamlandAdapter.toggleSelection(position);
            }
        });

        sleepTalkAdapter = new SleepResultAdapter(getContext(), somniloquyList);
        mlv_sleeptalk_monitor.setAdapter(sleepTalkAdapter);

        apneaAdapter = new ApnoeaAdapter(getContext(), apnoeaList);
        msgv_sleep_state_remarks.setAdapter(apneaAdapter);

        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        etRemarks.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                remarkText = s.toString();
            }
            public void beforeTextChanged(CharSequence ss, int s, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        // The header starts transparent; onScroll raises its alpha.
        ll_head.setAlpha(0);
        ((MyScrollView) msv_result).setOnScrollListener(this);

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        ((SleepRecordContract.SleepRecordPresenter) presenter).saveSleepRecord((String) SpUtils.get("token", ""),resultId);

    }


    @OnClick(R.id.msgv_sleep_state_remarks)
    protected void toggleApnoeaList() {
        // The adapter gets the old flag. Tapping while collapsed calls setLimited(false), flips
        // the flag to true and shows "收缩"; the next tap calls setLimited(true) and shows "展开".
        apneaAdapter.setLimited(apnoeaExpanded);
        apnoeaExpanded = !apnoeaExpanded;
        if (apnoeaExpanded) {
            tv_sleep_state_remarks_zk.setText("收缩");
        } else {
            tv_sleep_state_remarks_zk.setText("展开");
        }
    }

    boolean talkExpanded = false;
    boolean remarkChanged = false;

    @OnClick(R.id.ll_sleeptalk_monitor)
    protected void toggleSleepTalkList() {
        // Same toggle as the apnoea list: the adapter gets the state before the flip.
        sleepTalkAdapter.setLimited(talkExpanded);
        talkExpanded = !talkExpanded;
        if (talkExpanded) {
            tv_zk.setText("收缩");
        } else {
            tv_zk.setText("展开");
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is consumed and routed through back(), so unsaved edits get the same save check as
        // the action-bar button.
        back();
        return true;
    }

    @OnClick(R.id.ib_action_bar_back)
    protected void back() {
        // A record that has not loaded has nothing to save. A null remark counts as empty.
        // remarkText also picks up the setText in showRecordResult.
        if (sleepRecord == null) {
            goBackToMain();
            return;
        }
        if (!(sleepRecord.getRemark() == null ? "" : sleepRecord.getRemark()).equals(remarkText)) {
            remarkChanged = true;
        }
        // When something changed, navigation waits for showUpdateSuccess, or for showError when
        // the server refuses the update. If the request itself fails, the screen stays open.
        if (remarkChanged) {
            HashMap<String, Object> params = new HashMap<>();
            // The id and the trimmed remark are always sent; the two state fields are added only
            // when something is selected.
            params.put("id", String.valueOf(resultId));
            params.put("remark", etRemarks.getText().toString().trim());
            if (beforeSleepAdapter.getSelectedItems().size() != 0) {
                StringBuffer bedtimeState = new StringBuffer();
                for (int i = 0; i < beforeSleepAdapter.getSelectedItems().size(); i++) {
                    // Each 0-based position is sent as position + 1, joined by commas: selections
                    // [0, 2] become "1,3".
                    bedtimeState.append(beforeSleepAdapter.getSelectedItems().get(i) + 1);
                    if (i < beforeSleepAdapter.getSelectedItems().size() - 1) {
                        bedtimeState.append(",");
                    }
                }
                params.put("bedtimeState", bedtimeState.toString());
            }
            // -1 means no dream state is selected; showRecordResult sets -1 when the loaded
            // dreamState is 0.
            if (dreamlandAdapter.getSelectedPosition() != -1) {
                params.put("dreamState", String.valueOf((dreamlandAdapter.getSelectedPosition() + 1)));
            }

            ((SleepRecordContract.SleepRecordPresenter) presenter).updateSleepRecord(params);
        } else {
            goBackToMain();

        }
    }




    public void goBackToMain() {
        // Pops back when the activity's top fragment is the MainFragment found in the stack;
        // otherwise a new MainFragment is started through MainActivity's static instance.
        if (MainActivity.getInstance().getTopFragment() == findFragment(MainFragment.class)) {
            pop();
            return;
        } else {
            MainActivity.getInstance().start(MainFragment.newInstance(null), 2);
        }
    }
    @Override
    public void showError(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 401:
                // Clears the token and opens login only if no LoginFragment exists yet, so
                // repeated 401 errors don't stack login screens. Other codes show their message
                // and leave the page.
                if (findFragment(LoginFragment.class) == null) {
                    SpUtils.remove("token");
                    Navigator.showLogin();

                }
                break;
            default:
                // Other codes show the message through the base class and leave the page, even
                // though the update was not saved.
                super.showError(errorCode, errorMsg);
                goBackToMain();
                break;
        }
    }

    @Override
    public void showUpdateSuccess() {
        ToastUtil.showToast("保存成功");
        // Navigation after a successful update happens only here, after the toast.
        goBackToMain();
    }

    protected SleepRecordContract.SleepRecordPresenter newPresenter() {
        return new SleepRecordPresenterImpl(this);
    }

    @Override
    public void showRecordResult(SleepRecordResultModel sleepRecordResultModel) {

        // With a null record no view changes, and back() then leaves without saving.
        sleepRecord = sleepRecordResultModel;
        if (sleepRecord != null) {
            float score = sleepRecord.getScore();
            // Resets the wave animation to its first frame before showing the real score,
            // truncated to int.
            ivGrade.setFrameIndex(0);
            ivGrade.setScore((int) score);
            String startTime = DateUtils.formatTime(sleepRecord.getStartTime());
            tv_go_to_sleep.setText(startTime);
            // The formatted time must hold numeric hour and minute fields split by ':', or
            // parseInt throws.
            String[] startParts = startTime.split(":");
            int gotoHour = Integer.parseInt(startParts[0]);
            int gotoMinutes = Integer.parseInt(startParts[1]);
            // && binds before ||: 23:45 and 02:10 are "偏晚", 23:20 and 22:00 are "正常", 14:00 is
            // "异常".
            if (gotoHour == 23 && gotoMinutes > 30 || gotoHour < 6) {
                tv_go_to_sleep_state.setText("偏晚");
            } else if (gotoHour <= 23 && gotoHour >= 18) {
                tv_go_to_sleep_state.setText("正常");
            } else {
                tv_go_to_sleep_state.setText("异常");
            }
            String asleepDuration = DateUtils.formatHms(sleepRecord.getAsleepDuration());
            String[] asleepParts = asleepDuration.split(":");
            int gotoTimeHour = Integer.parseInt(asleepParts[0]);
            int gotoTimeMinutes = Integer.parseInt(asleepParts[1]);

            // Seconds are dropped and 1 minute is added: "00:13:59" gives 14 ("正常"), while
            // "00:14:00" gives 15 ("偏长"); over 30 is "失眠".
            int gotoTimes = gotoTimeHour * 60 + gotoTimeMinutes + 1;
            if (gotoTimes <= 14) {
                tv_go_to_sleep_time_state.setText("正常");
            } else if (gotoTimes <= 30) {
                tv_go_to_sleep_time_state.setText("偏长");
            } else {
                tv_go_to_sleep_time_state.setText("失眠");
            }

            tv_go_to_sleep_time.setText(gotoTimes + "分钟");
            int sleepHour = sleepRecord.getSleepDuration() / 3600;
            // Leftover seconds round the minutes up: 27030 s gives hour 7, minutes 450 − 420 + 1 =
            // 31.
            int sleepMinutes = sleepRecord.getSleepDuration() / 60 - sleepHour * 60 + (sleepRecord.getSleepDuration() % 60 > 0 ? 1 : 0);
            // Any leftover minutes round the hour up for grading: 7 h 31 m counts as 8 ("正常"),
            // exactly 7 h counts as 7 ("不足"), and above 9 is "偏多".
            int sleepTime = sleepHour + (sleepMinutes > 0 ? 1 : 0);
            if (sleepTime > 9) {
                tv_sleep_time_state.setText("偏多");
            } else if (sleepTime < 8) {
                tv_sleep_time_state.setText("不足");
            } else {
                tv_sleep_time_state.setText("正常");
            }
            tv_sleep_time.setText(sleepHour + "时" + sleepMinutes + "分");
            tv_moon.setText(startTime);
            // The wake time shown is the start plus the sleep duration, while the chart below gets
            // the record's own end time.
            tv_sun.setText(DateUtils.formatTime(sleepRecord.getStartTime() + sleepRecord.getSleepDuration()));

            savMap.setStartTime(startTime);
            savMap.setEndTime(DateUtils.formatTime(sleepRecord.getEndTime()));
            savMap.setSleepList(sleepRecord.getSleepStageList());

            long light = sleepRecord.getLightDuration();
            long deepSleep = sleepRecord.getDeepDuration();
            long wakeUpTotal = sleepRecord.getWakeDreamDuration();

            // Each stage duration goes from seconds to minutes, rounding up: 7801 s becomes 130 +
            // 1 = 131 minutes.
            long lightTime = light / 60 + (light % 60 > 0 ? 1 : 0);
            long deepSleepTime = deepSleep / 60 + (deepSleep % 60 > 0 ? 1 : 0);
            long wakeUpSleepTime = wakeUpTotal / 60 + (wakeUpTotal % 60 > 0 ? 1 : 0);

            srv_sleep_statistics_drawing.setRatios(lightTime, deepSleepTime, wakeUpSleepTime);

            // Deep sleep of 130 minutes or more is "正常"; 131 minutes is shown as "2.2小时".
            if (deepSleepTime >= 130) {
                tv_statistics_deep_sleep.setText("正常");
            } else {
                tv_statistics_deep_sleep.setText("不足");
            }

            tv_statistics_deep_sleep_time.setText(decimalFormat.format(deepSleepTime / 60f) + "小时");

            // Light sleep up to 262 minutes is "正常"; longer is labelled "不足".
            if (lightTime <= 262) {
                tv_statistics_light_sleep.setText("正常");
            } else {
                tv_statistics_light_sleep.setText("不足");
            }

            tv_statistics_light_sleep_time.setText(decimalFormat.format(lightTime / 60f) + "小时");

            // Both branches give "正常", so any awake time up to 40 minutes is normal and only more
            // than 40 is "不足".
            if (wakeUpSleepTime <= 10) {
                tv_statistics_wake_up_sleep.setText("正常");
            } else if (wakeUpSleepTime <= 40) {
                tv_statistics_wake_up_sleep.setText("正常");
            } else {
                tv_statistics_wake_up_sleep.setText("不足");
            }

            tv_statistics_wake_up_sleep_time.setText(decimalFormat.format(wakeUpSleepTime / 60f) + "小时");

            // An empty talk list hides the expand controls with INVISIBLE, which keeps their
            // layout space, and shows the noTalk button instead.
            somniloquyList.clear();
            somniloquyList.addAll(sleepRecord.getSomniloquyList());
            sleepTalkAdapter.notifyDataSetChanged();
            if (somniloquyList.size() != 0) {
                tv_zk.setVisibility(View.VISIBLE);
                iv_zk.setVisibility(View.VISIBLE);
                noTalk.setVisibility(View.GONE);
            } else {
                tv_zk.setVisibility(View.INVISIBLE);
                iv_zk.setVisibility(View.INVISIBLE);
                noTalk.setVisibility(View.VISIBLE);
            }

            tv_snore_number.setText(String.valueOf(sleepRecord.getSnoreTimes()));

            // The two ints are added before "分钟" is appended, since evaluation runs left to right:
            // 125 s shows "3分钟".
            tv_snore_time.setText(sleepRecord.getSnoreDuration() / 60 + (sleepRecord.getSnoreDuration() % 60 > 0 ? 1 : 0) + "分钟");

            tv_snore_decibel.setText(String.valueOf(sleepRecord.getSnoreDecibel()));

            tv_snore_frequency.setText(sleepRecord.getSnoreFreq() + "/分钟");

            // This setText also updates remarkText through the watcher, so back() compares against
            // the text as loaded.
            etRemarks.setText(sleepRecord.getRemark());

            // A stored dream state of 3 selects position 2; 0 selects -1, meaning none.
            dreamlandAdapter.setSelectedPosition(sleepRecord.getDreamState() - 1);
            // Skips null, the literal "null" and ""; otherwise "2,5" selects positions 1 and 4. A
            // non-numeric part makes parseInt throw.
            if (sleepRecord.getBedtimeState() != null && !sleepRecord.getBedtimeState().equals("null") && !sleepRecord.getBedtimeState().equals("")) {
                String[] bedTimeArray = sleepRecord.getBedtimeState().split(",");

                List<Integer> selectedItems = new ArrayList<>();
                for (String s : bedTimeArray) {
                    selectedItems.add(Integer.parseInt(s) - 1);
                }


                beforeSleepAdapter.setSelectedItems(selectedItems);
            }


            //呼吸暂停

            apnoeaList.clear();
            apnoeaList.addAll(sleepRecord.getApnoeaList());
            // The adapter also gets the record's start time, passed to its setTimeOffset.
            apneaAdapter.setTimeOffset(sleepRecord.getStartTime());
            apneaAdapter.notifyDataSetChanged();
            // Same visibility rule as the sleep-talk list: with no entries, noApnoea is shown and
            // the expand controls are hidden.
            if (apnoeaList != null && apnoeaList.size() != 0) {
                tv_sleep_state_remarks_zk.setVisibility(View.VISIBLE);
                iv_sleep_state_remarks_zk.setVisibility(View.VISIBLE);
                noApnoea.setVisibility(View.GONE);
            } else {
                tv_sleep_state_remarks_zk.setVisibility(View.INVISIBLE);
                iv_sleep_state_remarks_zk.setVisibility(View.INVISIBLE);
                noApnoea.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Writes each index right-aligned over the end of the prefix: with "waves_00000", index 7
     * gives "waves_00007". The prefix must be at least as long as the digits of the largest index,
     * or replace throws. Names Android can't resolve give id 0.
     */
    private int[] getIndexedResIds(int numOfIcons, String prefix) {
        int[] resIds = new int[numOfIcons];
        String indexString;
        StringBuilder sb;
        for (int i = 0; i < numOfIcons; i++) {
            sb = new StringBuilder(prefix);
            indexString = String.valueOf(i);
            sb.replace(prefix.length() - indexString.length(), prefix.length(), indexString);
            resIds[i] = getResources().getIdentifier(sb.toString(), "mipmap", getContext().getPackageName());
        }
        return resIds;
    }

    /**
     * Appends the shifted index to the prefix: with startIndex 1, "bubble" gives bubble1 up to
     * bubble50.
     */
    private int[] getResIdsWithOffset(int numOfIcons, String prefix, int startIndex) {
        int[] resIds = new int[numOfIcons];
        String indexString;
        for (int i = 0; i < numOfIcons; i++) {
            indexString = String.valueOf(i + startIndex);
            resIds[i] = getResources().getIdentifier(prefix + indexString, "mipmap", getContext().getPackageName());
        }
        return resIds;
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_result;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and unregisters before super, undoing what initView started.
        animationTimer.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void startGradeAnimation() {

        // startIfStopped does not start a second run while one is active; each tick advances the
        // score view by one frame.
        animationTimer.startIfStopped(50, new IntervalTimer.TickListener() {
            @Override
            public void doNext(long tick) {
                ivGrade.nextFrame();
            }
        });
    }

    @Override
    public void onScroll(int scrollY) {
        // Alpha grows with the scroll offset divided by the score view's top edge: with top 300,
        // scrollY 150 gives 0.5. Once scrollY passes the score view's bottom, alpha is 1.
        if (scrollY <= 0) {
            ll_head.setAlpha(0);
        } else {
            // 随滚动距离改变标题栏透明度
            if (ivGrade.getBottom() >= scrollY) {
                ll_head.setAlpha(scrollY * 1.0f / ivGrade.getTop());
            } else {
                ll_head.setAlpha(1.0f);
            }
        }
    }


}
