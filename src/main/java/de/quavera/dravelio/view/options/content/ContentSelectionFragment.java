/*
 * Shows a sectioned list of content groups for a profile and sends a tapped group on to a
 * country-selection activity. onCreate builds an options subcomponent from the profile in the
 * arguments, then injects both this fragment and the groups presenter before the superclass runs.
 * Two presenters cooperate. The list presenter returned by getSelectionPresenter loads, filters
 * and sorts the groups. The injected groups presenter is bound only between onResume and onPause
 * and opens country selection on a click. A result of 200 from that activity is passed up as this
 * activity's own result before it finishes.
 */
package de.quavera.dravelio.view.options.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import com.bumptech.glide.Glide;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentGroup;
import dravelio.cgapi.CgApiContentURLs;

import de.quavera.dravelio.R;
import de.quavera.dravelio.control.application.CgApp;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.AbstractView;
import de.quavera.dravelio.view.base.CenterCropBitmapImageViewTarget;
import de.quavera.dravelio.view.options.OptionsScreen;
import de.quavera.dravelio.view.options.base.SectionedListAdapter;
import de.quavera.dravelio.view.options.base.TargetSelectionFragment;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;
import de.quavera.dravelio.view.options.content.countries.ContentCountrySelectionActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ContentSelectionFragment extends TargetSelectionFragment<CgApiContentGroup, TargetSelectionFragment.CategoryImpl>
		implements TargetSelectionScreen.ContentGroupsView {

	/**
	 * Bundle key under which newInstance stores the profile and onCreate reads it back.
	 */
	private static final String PROFILE_IDENTIFIER = "profile";

	@Inject
	TargetSelectionScreen.ContentGroupsPresenter mPresenter;

	@Inject
	CgProfile mProfile;

	@Inject
	ConnectionTargetRepository<SituationType> mConnectionTargetRepository;

  @Inject
  CountryHelper mCountryHelper;

	public ContentSelectionFragment() {}

	/**
	 * Arguments stay with the fragment, so the profile is available again in onCreate.
	 */
	public static ContentSelectionFragment newInstance(CgProfile profile) {
		Bundle args = new Bundle();
		args.putSerializable(PROFILE_IDENTIFIER, profile);
		ContentSelectionFragment fragment = new ContentSelectionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		// Throws if the fragment was created without newInstance, since getArguments() would then
		// be null.
		CgProfile profile = (CgProfile) getArguments().getSerializable(PROFILE_IDENTIFIER);
		OptionsScreen.OptionsSubComponent optionsSubComponent =
				((CgApp) getContext().getApplicationContext()).getAppComponent().
						newOptionsSubComponent(new OptionsScreen.OptionsModule(profile));
		optionsSubComponent.inject(this);
		// The cast requires the bound groups presenter to be this file's nested
		// ContentGroupsPresenter; that presenter gets its own injection from the same
		// subcomponent.
		optionsSubComponent.inject((ContentGroupsPresenter) mPresenter);

		// Injection runs first so every @Inject field is set before super.onCreate executes.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binding here and unbinding in onPause means clicks reach this view only while the
		// fragment is resumed.
		mPresenter.bindView(this);
	}

	@Override
	public void onPause() {
		mPresenter.unbindView();
		super.onPause();
	}

	@Override
	protected TargetSelectionScreen.Presenter<CgApiContentGroup> getSelectionPresenter() {
		// Each call builds a fresh presenter over a new content loader. The stub provider turns
		// any exception from the country lookup into null, which the presenter treats as an
		// unknown country and skips while filtering.
		return new ContentSelectionPresenter(new CgApiContentURLs(CgApiCommunicator.getInstance(), false), mConnectionTargetRepository, new CountryHelper.CountryStubProvider() {
      @Override
      public CountryHelper.CountryStub get(String key) {
        try {
          return mCountryHelper.getCountryStub(key);
        } catch (Exception e) {
          return null;
        }
      }
    });

	}

	@Override
	protected SectionedListAdapter<CgApiContentGroup, CategoryImpl> getAdapter() {
		return new MyAdapter(new ArrayList<SectionedListAdapter.ContentWrapper<CgApiContentGroup, CategoryImpl>>(0));
	}

	@Override
	public void showContentCountrySelection(CgApiContentGroup contentGroup) {
		// Skipped when detached, because getContext() would then be null.
		if (isAdded()) {
      // Request code 100 is the one onActivityResult checks for.
      startActivityForResult(ContentCountrySelectionActivity.getStartIntent(getContext(), mProfile, contentGroup), 100);
		}
	}

  private void showConnectionScreen() {
    if (isAdded()) {
      // RESULT_CANCELED is 0, so the result set here is 200, the same code received from the
      // country activity, passed on to whoever started this activity.
      getActivity().setResult(Activity.RESULT_CANCELED + 200);
      close();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a 200 from request 100 closes this screen; every other result goes to the superclass.
    if(requestCode == 100 && resultCode == Activity.RESULT_CANCELED + 200) {
      showConnectionScreen();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
	public void close() {
		if(isAdded()) getActivity().finish();
	}

	/**
	 * Holds the view only between bindView and unbindView, and clicks arriving while unbound are
	 * dropped. update() is empty, so binding only stores the view.
	 */
	public static class ContentGroupsPresenter implements TargetSelectionScreen.ContentGroupsPresenter {

		private TargetSelectionScreen.ContentGroupsView mView;

		@Override
		public void update() {}

		@Override
		public void bindView(AbstractView view) {
			mView = (TargetSelectionScreen.ContentGroupsView) view;
			update();
		}

		@Override
		public void unbindView() {
			mView = null;
		}

		@Override
		public void onContentClicked(CgApiContentGroup contentGroup) {
			if(mView != null) {
				mView.showContentCountrySelection(contentGroup);
			}
		}

	}

	/**
	 * Every content item reports MyViewHolder.TYPE, so every non-header row is bound by
	 * onBindCustomViewHolder with the same layout.
	 */
	private class MyAdapter extends SectionedListAdapter<CgApiContentGroup, CategoryImpl> {

		MyAdapter(List<ContentWrapper<CgApiContentGroup, CategoryImpl>> items) {
			super(items);
		}


		@Override
		protected ViewHolder onCreateCustomViewHolder(View itemView, int type) {
			return new MyViewHolder(itemView);
		}

		@Override
		protected ContentItem<CgApiContentGroup> createContentItem(CgApiContentGroup contentGroup) {
			return new MyContentItem(contentGroup);
		}

		@Override
		protected void onBindCustomViewHolder(ViewHolder viewHolder, int position) {
			if (viewHolder instanceof MyViewHolder) {
				CgApiContentGroup contentGroup = getContentItem(position).getContent();
				MyViewHolder holder = (MyViewHolder) viewHolder;
				holder.getContentNameView().setText(contentGroup.getContentName());

				String iconUrl = contentGroup.getIconUrl();
				// With no icon URL nothing is loaded into the icon view.
				if (iconUrl != null) {
					// Loads the icon as a bitmap, showing ic_default until it arrives, and draws
					// it center-cropped.
					Glide.with(getContext())
							.asBitmap()
							.load(iconUrl)
							.placeholder(R.drawable.ic_default)
							.into(new CenterCropBitmapImageViewTarget(holder.getIconView()));
				}
			}
		}

		@Override
		protected void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
			viewHolder.getTitleView().setText(getHeaderItem(position).getCategory().getCategoryHeaderRes());
		}

		@Override
		protected void onContentItemClicked(CgApiContentGroup item) {
			// A click goes to both presenters: the base class's list presenter first, then the
			// injected groups presenter, which opens country selection if a view is bound.
			mSelectionPresenter.onContentClicked(item);
			mPresenter.onContentClicked(item);
		}

		private class MyContentItem extends ContentItem<CgApiContentGroup> {

			public MyContentItem(CgApiContentGroup content) {
				super(content);
			}

			@Override
			public int getType() {
				return MyViewHolder.TYPE;
			}
		}

		private class MyViewHolder extends ItemViewHolder {

			/**
			 * The layout resource id doubles as the adapter view type.
			 */
			static final int TYPE = R.layout.layout_category_single_content_with_image__entry;

			private final AppCompatTextView contentNameView;
			private final AppCompatImageView iconView;

			private View tileDivider;

			public MyViewHolder(View itemView) {
				super(itemView);
				contentNameView = (AppCompatTextView) itemView.findViewById(R.id.unblock_content_card_title);
				iconView = (AppCompatImageView) itemView.findViewById(R.id.unblock_content_card_icon);
				tileDivider = itemView.findViewById(R.id.tile_divider);
			}

			public AppCompatTextView getContentNameView() {
				return contentNameView;
			}

			public AppCompatImageView getIconView() {
				return iconView;
			}
		}

	}

}
