/*
 * Renders one switch data point as a picture and a label, both taken from the arguments that
 * newInstance sets; it keeps no state and has no callbacks.
 */
package com.tuya.smart.panel.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.panel.R;

/** One switch data point of a multi-switch device: its picture and name. */
public class PanelMultiSwitchFragment extends Fragment {

    /**
     * Stores the drawable resource id and the name in the arguments bundle, which the framework
     * keeps when it recreates the fragment.
     */
    public static PanelMultiSwitchFragment newInstance(int iconId, String name) {
        PanelMultiSwitchFragment fragment = new PanelMultiSwitchFragment();
        Bundle args = new Bundle();
        args.putInt("iconId", iconId);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are filled straight from the arguments each time the view is created.
        View view = inflater.inflate(R.layout.panel_fragment_multi_switch, container, false);
        ((ImageView) view.findViewById(R.id.iv_switch)).setImageResource(getArguments().getInt("iconId"));
        ((TextView) view.findViewById(R.id.tv_switch_name)).setText(getArguments().getString("name"));
        return view;
    }
}
