// Stand-in for the data binding runtime's androidx.databinding.ViewDataBinding (library
// androidx.databinding:databinding-runtime, not served by Maven Central): the base of the
// generated *Binding classes. It finds the bound views of an inflated layout (mapBindings), keeps
// the root's binding, runs the generated executeBindings on the main thread after a change
// (requestRebind), holding it back while a lifecycle owner is set and not yet started until that
// owner starts, and tells property callbacks of changed properties.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements Observable {

    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Each root view's binding; a root keeps its binding alive, not the other way round. */
    private static final Map<View, WeakReference<ViewDataBinding>> sRootBindings = new WeakHashMap<>();

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final View mRoot;

    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    private boolean mPendingRebind;

    private LifecycleOwner mLifecycleOwner;

    /** Runs the bindings that waited for the lifecycle owner to start. */
    private final DefaultLifecycleObserver mOnStartListener = new DefaultLifecycleObserver() {
        @Override
        public void onStart(LifecycleOwner owner) {
            executePendingBindings();
        }
    };

    private final CallbackRegistry<OnPropertyChangedCallback, Observable, Void> mCallbacks =
            new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int propertyId, Void unused) {
                    callback.onPropertyChanged(sender, propertyId);
                }
            });

    /**
     * bindingComponent and localFieldCount are ignored: unlike the library, this stub keeps no
     * listeners on observable fields.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** The layout's outermost view (the first one for a merge layout). */
    public View getRoot() {
        return mRoot;
    }

    /** Writes the changed values into the views. */
    protected abstract void executeBindings();

    /** Marks every value as changed and requests a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** Sets a layout variable by its id; false when the layout has no variable of that id. */
    public boolean setVariable(int variableId, Object value) {
        // The library declares this abstract; here a binding that does not override it rejects
        // every variable.
        return false;
    }

    /** Called when an observed field changes; false when this binding observes none. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Abstract in the library; this default reports no change for any field.
        return false;
    }

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules one run of the pending bindings on the main thread. */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // The owner's start runs the pending bindings.
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // The library posts rebinds to the Choreographer on API 16 and up, so they wait for the
        // next frame; here they run once the main looper reaches them.
        sMainHandler.post(mRebindRunnable);
    }

    /** Sets the owner whose start runs the pending bindings; null binds without waiting. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Tells the property callbacks that the property with this id has changed. */
    public void notifyPropertyChanged(int fieldId) {
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }

    protected void setRootTag(View view) {
        synchronized (sRootBindings) {
            sRootBindings.put(view, new WeakReference<>(this));
        }
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        synchronized (sRootBindings) {
            WeakReference<ViewDataBinding> binding = sRootBindings.get(view);
            return binding == null ? null : binding.get();
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * The layout's views by slot: a view tagged "binding_N" (or a root tagged "layout/..._N") goes
     * to slot N, a view whose id viewsWithIds holds to that id's slot, and an untagged root to 0.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        // includes is ignored, unlike the library, which puts the bindings of included layouts
        // into their slots.
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true, 0);
        return bindings;
    }

    /** As above for the root views of a merge layout, which carry their slots in their tags. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(root, bindings, viewsWithIds, true, -1);
        }
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot, int untaggedRootIndex) {
        if (getBinding(view) != null) {
            // A view bound by another binding belongs to that binding, with its children.
            return;
        }
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String tagText = (String) tag;
            if (isRoot && tagText.startsWith("layout")) {
                index = parseIndex(tagText, tagText.lastIndexOf('_') + 1);
            } else if (tagText.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(tagText, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index < 0 && isRoot) {
            index = untaggedRootIndex;
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false, -1);
            }
        }
    }

    private static int parseIndex(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The layouts a layout includes with their own bindings (none in this app). */
    protected static class IncludedLayouts {
    }
}
