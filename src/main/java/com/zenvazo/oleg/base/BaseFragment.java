package com.zenvazo.oleg.base;

import android.support.v4.app.Fragment;

/**
 * A screen of BaseActivity: its title becomes the toolbar title while it shows.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getTitle());
    }

    protected void add(Fragment fragment) {
        ((BaseActivity) getActivity()).add(fragment);
    }
}
