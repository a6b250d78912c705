/*
 * Hosts the content of one tab inside a child fragment container. The tab arrives as a serialized
 * argument, and onCreate builds a per-tab subcomponent that injects the presenter and the
 * TabProvider. onResume binds the presenter, which at once calls displayContent to place the tab's
 * root fragment. Other code can push further fragments onto the same container through stack, and
 * each one is recorded on the child back stack under the tab's name.
 */
package de.quavera.dravelio.view.main.host;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.ApplicationContract;
import de.quavera.dravelio.view.main.TabStub;

import javax.inject.Inject;

public class TabHostFragment extends Fragment implements TabHostContract.View, TabStacker {
    @Inject
    TabHostContract.Presenter mPresenter;

    @Inject
    TabProvider mTabProvider;

    private Unbinder mUnbinder;

    /**
     * Stores the tab under the "tab" key that onCreate reads back.
     */
    public static TabHostFragment newInstance(TabStub tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab", tab);

        TabHostFragment fragment = new TabHostFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabStub tab;
        // Arguments take precedence over saved state. With neither present, creation fails.
        if (getArguments() != null) {
            tab = (TabStub) getArguments().getSerializable("tab");
        } else if (savedInstanceState != null) {
            tab = (TabStub) savedInstanceState.getSerializable("tab");
        } else {
            throw new IllegalArgumentException("No tab provided");
        }

        TabHostContract.Module tabHostModule = new TabHostContract.Module(tab);
        TabHostContract.SubComponent tabHostComponent = ((ApplicationContract.DraveLioApplication)getContext().getApplicationContext()).getAppComponent().newTabHostSubComponent(tabHostModule);
        // Order matters. Injecting the fragment first fills mPresenter, and only then can that
        // same instance be injected with the tab. The cast holds because the module builds a
        // TabHostPresenter.
        tabHostComponent.inject(this);
        tabHostComponent.inject((TabHostPresenter) mPresenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host_tab, container, false);
        // These bindings are released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binding triggers update, so displayContent runs on every resume. The matching unbind
        // happens in onStop.
        mPresenter.bindView(this);
    }

    @Override
    public void onStop() {
        mPresenter.unbindView();

        super.onStop();
    }

    @Override
    public void displayContent(TabStub tab) {
        // The root fragment is added only when the container is empty, so a later resume leaves
        // any fragment pushed by stack in place.
        if (getChildFragmentManager().findFragmentById(R.id.tab_content_container) == null)
            getChildFragmentManager().beginTransaction().replace(R.id.tab_content_container, mTabProvider.provide(tab)).addToBackStack(tab.name()).commit();
    }

    @Override
    public void stack(TabStub tab, Fragment fragment) {
        // Each pushed fragment replaces the visible one and is named after the tab on the back
        // stack, so popping shows the previous fragment again.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content_container, fragment).addToBackStack(tab.name()).commit();
    }
}
