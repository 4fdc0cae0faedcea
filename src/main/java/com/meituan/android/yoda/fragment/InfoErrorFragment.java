package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.yoda.LayoutRes2;
import com.meituan.android.yoda.YodaViewIds;

/**
 * The page shown when a request's verification info cannot be used: an error message and a button
 * that ends this verification with error -1, so the host can choose another type.
 */
public class InfoErrorFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.yoda_fragment_infoerror, container, false);
        view.findViewById(YodaViewIds.yoda_error_choose_other_type).setOnClickListener(new ErrorClickListener(this, 0));
        return view;
    }
}
