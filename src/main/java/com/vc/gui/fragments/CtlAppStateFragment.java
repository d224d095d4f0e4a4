/*
 * Gates the fragment lifecycle on whether the host activity applies to the current application
 * state. onCreate, onViewCreated and onActivityCreated first run the framework step and then call
 * the matching protected hook. onCreateView calls its hook directly. Every hook runs only when
 * isAppStateApplicable returns true. Subclasses put their work in the hooks, so a host that does
 * not apply gets a fragment with no view and no setup.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vc.gui.activities.TCBaseActivity;

/*
 * Base fragment that forwards lifecycle callbacks to the *Impl methods only while its host
 * activity is applicable to the current application state (see TCBaseActivity).
 */
public abstract class CtlAppStateFragment extends Fragment {

    /**
     * Empty by default. It runs after super.onCreate, so the fragment's base state is already
     * restored when it is called.
     */
    protected void onCreateImpl(@Nullable Bundle savedInstanceState) {}

    @Nullable
    protected View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null view means the fragment shows nothing, and the framework then skips
        // onViewCreated.
        return null;
    }

    protected void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {}

    protected void onActivityCreatedImpl(@Nullable Bundle savedInstanceState) {}

    /**
     * A host that is not a TCBaseActivity has no application state check, so it always applies.
     */
    protected boolean isAppStateApplicable() {
        FragmentActivity activity = getActivity();
        // Only the NO value blocks the hooks; any other applicability value lets them run.
        return !(activity instanceof TCBaseActivity)
                || ((TCBaseActivity) activity).getAppStateApplicability() != TCBaseActivity.Apps2LcMap.NO;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isAppStateApplicable())
            onCreateImpl(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView is never called. When the host does not apply, the fragment has no
        // view, so onViewCreatedImpl is not reached either.
        return isAppStateApplicable() ? onCreateViewImpl(inflater, container, savedInstanceState) : null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAppStateApplicable())
            onViewCreatedImpl(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAppStateApplicable())
            onActivityCreatedImpl(savedInstanceState);
    }
}
