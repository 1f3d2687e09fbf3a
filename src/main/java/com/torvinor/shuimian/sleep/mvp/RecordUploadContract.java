/*
 * Pairs a presenter that uploads a sleep record given as a JSON string with a view that receives
 * the new record's id.
 */
package com.torvinor.shuimian.sleep.mvp;

import com.torvinor.shuimian.core.MvpView;
import com.torvinor.shuimian.core.Presenter;

public interface RecordUploadContract {
    interface RecordUploadView extends MvpView {
        void showRecordId(int sleepId);
    }

    interface RecordUploadPresenter extends Presenter {
        void uploadRecord(String jsonData);
    }
}
