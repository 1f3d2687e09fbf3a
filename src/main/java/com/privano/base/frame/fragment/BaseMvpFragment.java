/*
 * Ties a presenter to the fragment's view lifetime: it is created after views are bound and
 * detached before they are unbound.
 */
package com.privano.base.frame.fragment;

import android.os.Bundle;
import android.view.View;

import com.privano.base.frame.mvp.Presenter;

public abstract class BaseMvpFragment <P extends Presenter> extends BaseFragment {

    public P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so ButterKnife bindings exist before the presenter is built.
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        // Detached before super unbinds the views.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroyView();
    }

    protected abstract P createPresenter();
}
