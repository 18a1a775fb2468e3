/*
 * Shows the About screen. It inflates its own layout into BaseFragment's content frame, titles the
 * header, and fills in the app's version name read from the package manager.
 */
package com.belremex.speaking.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belremex.speaking.R;

/**
 * About us: the app's name, its version and a short text.
 */
public class AboutusFragment extends BaseFragment {
    public static final String TAG = AboutusFragment.class.getSimpleName();

    public static AboutusFragment getInstance(Bundle args) {
        AboutusFragment f = new AboutusFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Must be set before super.onCreateView so that BaseFragment puts aboutLayout into its
        // content frame. Without it, the layout is not shown.
        hasCustomLayout = true;
        ViewGroup aboutLayout = (ViewGroup) inflater.inflate(R.layout.aboutus_view, container, false);
        View v = super.onCreateView(inflater, aboutLayout, savedInstance);
        // Only valid after super.onCreateView, which finds the header view.
        setHeaderTitle(getString(R.string.aboutus));
        // Stays empty if the package lookup fails, so the version text then formats an empty
        // string.
        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) aboutLayout.findViewById(R.id.tv_version)).setText(getString(R.string.version_format, version));
        // Returns the base view, which now holds aboutLayout, not aboutLayout itself.
        return v;
    }
}
