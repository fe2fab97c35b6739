/*
 * Shows the static specialist registration layout, inflated without attaching it to the container;
 * it holds no state or logic.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.healthapp.R;

public class SpecialistRegisterFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_specialist_register,container,false);
    }
}
