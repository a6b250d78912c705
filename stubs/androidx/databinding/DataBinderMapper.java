// Stand-in for the data binding runtime's androidx.databinding.DataBinderMapper (library
// androidx.databinding:databinding-runtime, not served by Maven Central): the app's generated
// androidx.databinding.DataBinderMapperImpl extends it to tell which binding class a layout has.
package androidx.databinding;

import android.view.View;

/**
 * This stub lacks the library's getLayoutId and convertBrIdToString.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout with one root view, or null when the layout has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a merge layout, whose root views are all added to the parent. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);
}
