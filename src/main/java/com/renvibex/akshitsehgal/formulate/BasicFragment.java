/*
 * Fragment whose only work is to inflate fragment_basic; it keeps no state, so re-creation through
 * the empty constructor loses nothing.
 */
package com.renvibex.akshitsehgal.formulate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BasicFragment extends Fragment {


    /**
     * The system needs a public no-argument constructor to re-create this fragment after a
     * restore.
     */
    public BasicFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_basic, container, false);
    }

}
