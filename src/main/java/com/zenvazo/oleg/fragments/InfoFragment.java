/*
 * Shows the app's version in the info layout. It also hands the info title to BaseFragment, which
 * sets it as the window title when the screen resumes.
 */
package com.zenvazo.oleg.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvazo.oleg.R;
import com.zenvazo.oleg.base.BaseFragment;

/**
 * The app's name, its version and a short description.
 */
public class InfoFragment extends BaseFragment {

    String title = "";

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        String version = "";
        try {
            // If the package lookup fails, the version stays empty and the text is still filled
            // in.
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.tvInfoVersion)).setText(getString(R.string.info_version, version));
        // The title is set here, before onResume reads it through getTitle; until then it is the
        // empty string.
        title = getResources().getString(R.string.info_title);
        return view;
    }

    @Override
    protected String getTitle() {
        return title;
    }
}
