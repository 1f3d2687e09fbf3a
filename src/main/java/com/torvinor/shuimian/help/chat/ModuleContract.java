/*
 * Pairs a view that receives two lists of ModelBean, one for articles and one for videos, with a
 * presenter whose single loadModules call fills both.
 */
package com.torvinor.shuimian.help.chat;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;
import com.torvinor.shuimian.m.model.ModelBean;

import java.util.List;

/**
 * ModulePresenterImpl fills showArticleModules from level 1 and showVideoModules from level 3.
 */
public interface ModuleContract {

    interface ModuleView extends MvpView {

        void showVideoModules(List<ModelBean> modelBeans);

        void showArticleModules(List<ModelBean> modelBeans);
    }

    interface ModulePresenter extends Presenter {

        void loadModules();
    }
}
