/*
 * Fragment base that calls an empty clearFragmentCache hook for subclasses after destroying the
 * view.
 */
package com.obvelor.mobile.folio.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void clearFragmentCache() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFragmentCache();
    }
}
