package com.vallelia.leapapp.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallelia.leapapp.DialogUtils.StringCallback;

/**
 * Base of the dashboard's screens. A screen opened on top of home (one on the back stack) tells the
 * hosting activity through StringCallback.accept, which switches the toolbar to its sub-screen form.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof StringCallback && getParentFragmentManager().getBackStackEntryCount() > 0) {
            ((StringCallback) getActivity()).accept(getClass().getSimpleName());
        }
    }
}
