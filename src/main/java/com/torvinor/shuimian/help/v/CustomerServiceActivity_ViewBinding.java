/*
 * Connects the customer-service chat screen's layout views to its activity fields and forwards
 * their click and touch events to the activity's handlers. The constructor finds each required
 * view in the source view, assigns it to the matching field on the target, and attaches listeners.
 * It also keeps its own reference to every view that got a listener. unbind() must be called once,
 * after the views are no longer needed: it nulls the target's fields, detaches those listeners,
 * and refuses a second call.
 */
package com.torvinor.shuimian.help.v;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;
import com.zhouyou.recyclerview.XRecyclerView;

public class CustomerServiceActivity_ViewBinding implements Unbinder
{
  /**
   * Cleared by unbind; a null target is how a repeated unbind is detected.
   */
  private CustomerServiceActivity target;

  /**
   * Each view* field holds a view that received a listener, so unbind can detach it later; views
   * bound only as fields need no such slot.
   */
  private View viewIvIsChat;

  private View viewTvVoice;

  private View viewIvAdd;

  private View viewTvConfirm;

  private View viewIvBack;

  private View viewIvExpression;

  /**
   * Every lookup is a required one, so a layout missing any of these ids fails here with an
   * exception whose message carries the quoted field or method description.
   */
  public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
    this.target = target;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.cl_activity_customer_root_layout, "field 'rootLayout'", ConstraintLayout.class);
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", XRecyclerView.class);
    // This view serves as both a field and a click source, so it is found once and then cast,
    // instead of going through findRequiredViewAsType.
    View view = Utils.findRequiredView(source, R.id.iv_ischat, "field 'ivIsChat' and method 'onClick'");
    target.ivIsChat = Utils.castView(view, R.id.iv_ischat, "field 'ivIsChat'", ImageView.class);
    viewIvIsChat = view;
    // The debouncing listener drops rapid repeat clicks before handing the view to the activity's
    // shared onClick, which tells the buttons apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_voice, "field 'tvVoice' and method 'voice'");
    target.tvVoice = Utils.castView(view, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    viewTvVoice = view;
    // A plain touch listener is used so the activity sees raw press and release events. The
    // boolean that voice returns is handed back unchanged, and returning false on ACTION_DOWN
    // would stop the later MOVE and UP events of that gesture reaching this view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.voice(event);
      }
    });

    target.etImport = Utils.findRequiredViewAsType(source, R.id.et_import, "field 'etImport'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.gvChatAdd = Utils.findRequiredViewAsType(source, R.id.gv_chat_add, "field 'gvChatAdd'", GridView.class);
    target.gvExpression = Utils.findRequiredViewAsType(source, R.id.gv_expression, "field 'gvExpression'", GridView.class);
    target.llChatAdd = Utils.findRequiredViewAsType(source, R.id.ll_gv_chat_add, "field 'llChatAdd'", LinearLayout.class);
    target.llExpression = Utils.findRequiredViewAsType(source, R.id.ll_rv_expression, "field 'llExpression'", LinearLayout.class);
    // The back button has no field, only a handler, and it routes to the no-argument onClick
    // overload rather than onClick(View).
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_expression, "method 'onClick'");
    viewIvExpression = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

  }

  @Override
  public void unbind() {
    CustomerServiceActivity customerServiceActivity = this.target;
    if (customerServiceActivity != null) {
      this.target = null;
      customerServiceActivity.rootLayout = null;
      customerServiceActivity.ivRecord = null;
      customerServiceActivity.rvChat = null;
      customerServiceActivity.ivIsChat = null;
      customerServiceActivity.tvVoice = null;
      customerServiceActivity.etImport = null;
      customerServiceActivity.ivAdd = null;
      customerServiceActivity.tvConfirm = null;
      customerServiceActivity.gvChatAdd = null;
      customerServiceActivity.gvExpression = null;
      customerServiceActivity.llChatAdd = null;
      customerServiceActivity.llExpression = null;
      this.viewIvIsChat.setOnClickListener(null);
      this.viewIvIsChat = null;
      this.viewTvVoice.setOnTouchListener(null);
      this.viewTvVoice = null;
      this.viewIvAdd.setOnClickListener(null);
      this.viewIvAdd = null;
      this.viewTvConfirm.setOnClickListener(null);
      this.viewTvConfirm = null;
      this.viewIvBack.setOnClickListener(null);
      this.viewIvBack = null;
      this.viewIvExpression.setOnClickListener(null);
      this.viewIvExpression = null;
      return;
    }
    // Reached only when target is already null, meaning unbind has run before.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
