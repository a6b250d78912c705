/*
 * Abstract binding for the launch screen layout: the constructor takes the resolved views, hands
 * the binding component, root and local field count to ViewDataBinding, and keeps only the
 * progress bar as a public field.
 */
package de.quavera.dravelio.view.launch;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentLaunchBinding extends ViewDataBinding {

    public final ProgressBar progress;

    protected FragmentLaunchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppCompatImageView cgTitle, Guideline lowerGuideline, ProgressBar progress, TextView status) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progress = progress;
    }
}
