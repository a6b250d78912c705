/*
 * Exposes the recycler view and the toolbar of the article list layout to code that drives them.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentCrmArticleListBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    protected FragmentCrmArticleListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
        , FrameLayout toolbarContainer
        , androidx.appcompat.widget.AppCompatTextView tvToolbarTitle
        ) {
        // The frame and title view arguments are accepted but not kept as fields, so only
        // recyclerView and toolbar are reachable from here.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
