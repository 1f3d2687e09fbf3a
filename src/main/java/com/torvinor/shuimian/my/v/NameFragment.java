/*
 * Single-line text editor screen: the caller passes title, hint and content in the arguments. On
 * confirm, the trimmed text is returned as the "content" result with RESULT_OK, and the fragment
 * then pops itself. Back, or confirming with empty input, pops without setting a result.
 */
package com.torvinor.shuimian.my.v;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvinor.shuimian.R;
import com.torvinor.shuimian.core.BaseFragment;

public class NameFragment extends BaseFragment {
    @BindView(R.id.view_statusBarHeight_name)
    TextView view_statusBarHeight;
    @BindView(R.id.tv_title_top_name)
    TextView tv_title;
    @BindView(R.id.et_content_name)
    EditText et_content;

    public static NameFragment newInstance(Bundle args) {
        NameFragment fragment = new NameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //views 的初始化都在这个方法里进行
    @Override
    protected void initView() {

        // A missing key comes back as null, which leaves the title, hint or content blank.
        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String hint = bundle.getString("hint");

        tv_title.setText(title);
        et_content.setHint(hint);
        et_content.setText(bundle.getString("content"));
        // Places the cursor at the trimmed length, which is the end of the text when it has no
        // surrounding spaces; for example "Ann" puts the cursor at 3.
        et_content.setSelection(et_content.getText().toString().trim().length());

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
        // Input that is blank or only spaces pops without calling setFragmentResult, so the caller
        // receives no content.
        if (et_content.getText().toString().trim().length() == 0) {
            pop();
            return;
        }
        Bundle result = new Bundle();
        result.putString("content", et_content.getText().toString().trim());
        setFragmentResult(Activity.RESULT_OK, result);
        pop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name;
    }
}
