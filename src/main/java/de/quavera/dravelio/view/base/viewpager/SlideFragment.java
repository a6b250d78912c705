/*
 * Base for view pager pages: each subclass only names a layout resource. onCreateView inflates
 * that layout against the container without attaching it, because the fragment manager adds the
 * view itself.
 */
package de.quavera.dravelio.view.base.viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of a view pager: inflates the layout its subclass names.
 */
public abstract class SlideFragment extends Fragment {

    @LayoutRes
    protected abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }
}
