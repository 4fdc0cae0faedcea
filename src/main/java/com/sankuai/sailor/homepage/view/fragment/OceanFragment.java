/*
 * Inflates a demo layout and shows the name string from the fragment arguments in its text view.
 */
package com.sankuai.sailor.homepage.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sankuai.sailor.homepage.LayoutIds;
import com.sankuai.sailor.homepage.ViewIds;

public class OceanFragment extends Fragment {
    public TextView textView;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to contentView.
        View contentView = inflater.inflate(LayoutIds.fragment_demo, null);
        textView = contentView.findViewById(ViewIds.tv_demo);
        // Arguments must be set before the view is created; if the name key is absent, getString
        // returns null, which shows as empty text.
        String name = getArguments().getString("name");
        textView.setText(name);
        return contentView;
    }
}
