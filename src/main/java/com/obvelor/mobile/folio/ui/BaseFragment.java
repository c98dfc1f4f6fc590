package com.obvelor.mobile.folio.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void clearFragmentCache() {
        throw null;
    }

    @Override
    public void Q() {
        super.Q();
        clearFragmentCache();
    }
}
