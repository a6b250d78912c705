/*
 * Builds its view in code rather than from a layout: one text view showing the under-construction
 * string. newInstance takes no arguments, so every placeholder page looks the same.
 */
package de.quavera.dravelio.view.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.quavera.dravelio.R;

/**
 * Placeholder page for a tab or slide that has no screen yet.
 */
public class UnderConstructionFragment extends Fragment {

    public static UnderConstructionFragment newInstance() {
        return new UnderConstructionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        // Gravity centres the text within the text view's own bounds.
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.under_construction);
        return text;
    }
}
