/*
 * Holds four views of the article layout that code reaches by name: the pull-to-refresh container,
 * the toolbar, the frame around it and its title text.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentCrmArticleBinding extends ViewDataBinding {
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final FrameLayout toolbarContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvToolbarTitle;
    protected FragmentCrmArticleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        , androidx.appcompat.widget.Toolbar toolbar
        , FrameLayout toolbarContainer
        , androidx.appcompat.widget.AppCompatTextView tvToolbarTitle
        ) {
        // No variables are declared here. _localFieldCount is handed straight to ViewDataBinding,
        // and the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.tvToolbarTitle = tvToolbarTitle;
    }
}
