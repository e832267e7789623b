package com.yk.camera.puff.ui.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/**
 * An activity with a view model: initVM() builds it and startObserve() registers the observers
 * before initV runs, so the views can use it from the start.
 */
public abstract class PFBaseVMActivity<VM extends ViewModel> extends PFBaseActivity {

    public VM mViewModel;

    public VM getMViewModel() {
        return mViewModel;
    }

    public abstract VM initVM();

    public abstract void startObserve();

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mViewModel = initVM();
        startObserve();
        super.initActivity(savedInstanceState);
    }
}
