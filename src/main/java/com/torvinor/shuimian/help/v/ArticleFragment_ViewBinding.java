/*
 * Binds ArticleFragment's annotated fields to views found in the inflated layout and routes taps
 * on the back icon to its onClick. The constructor looks up each view as required, throwing if an
 * id is missing or the view has the wrong type. unbind may run once: it clears each field and the
 * back icon's click listener, and throws if called again.
 */
package com.torvinor.shuimian.help.v;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvinor.shuimian.R;

public class ArticleFragment_ViewBinding implements Unbinder {
    private ArticleFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View ivBackView;

    public ArticleFragment_ViewBinding(final ArticleFragment target, View source) {
        this.target = target;

        target.statusBarSpacer = Utils.findRequiredView(source, R.id.view_activity_article, "field 'statusBarSpacer'");
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.tv_activity_article_title, "field 'textTitle'", TextView.class);
        View iv_article_backView = Utils.findRequiredView(source, R.id.iv_activity_article_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(iv_article_backView, R.id.iv_activity_article_back, "field 'ivBack'", ImageView.class);
        ivBackView = iv_article_backView;
        // ButterKnife's debouncing listener ignores a further tap that arrives before the previous
        // one has been handled.
        iv_article_backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_activity_article, "field 'mWebView'", WebView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.cl_activity_article, "field 'layout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        ArticleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind fails the check above.
        this.target = null;

        target.statusBarSpacer = null;
        target.textTitle = null;
        target.ivBack = null;
        target.mWebView = null;
        target.layout = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
