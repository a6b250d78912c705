/*
 * Shows a floating action button that, when tapped, slides sideways and then opens a panel of up
 * to three rows with a circular reveal; tapping the background behind the panel plays these steps
 * in reverse. The owner gets the instance from addServerSelectionFab, fills the rows with
 * setMenuList and receives taps through FABMenuListener. menuShown and selectedButtonId are shared
 * by the animated path (showHideMenu, translateFabAction) and the instant path
 * (showHideMenuInternal, selectMenuItem). Both fields are saved with the instance state and
 * reapplied without animation on every resume.
 */
package de.quavera.dravelio.view.main.fabmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.R;

import io.codetail.animation.ViewAnimationUtils;

import java.util.List;

public class FloatingActionMenu extends Fragment {

    /**
     * Tag used to find a menu already attached in the parent's child fragment manager, so repeated
     * calls reuse one instance.
     */
    private static final String ID = "FAB_MENU";

    /**
     * Bundle keys under which onSaveInstanceState stores the two state fields and
     * onViewStateRestored reads them back.
     */
    private static final String STATE_MENU_SHOWN = "menuShown";
    private static final String STATE_SELECTED_BUTTON_ID = "selectedButtonId";

    @BindView(R.id.background) FrameLayout background;
    @BindView(R.id.fabMenu) LinearLayout fabMenu;
    @BindView(R.id.fabAction) FloatingActionButton fabAction;
    @BindView(R.id.llChooseServer) LinearLayout mLlChooseServer;
    @BindView(R.id.llFavorite) LinearLayout mLlFavorite;
    @BindView(R.id.llQuickConnect) LinearLayout mLlQuickConnect;
    @BindView(R.id.iconChooseServer) CircleImageView iconChooseServer;
    @BindView(R.id.iconFavorite) CircleImageView iconFavorite;
    @BindView(R.id.iconQuickConnect) CircleImageView iconQuickConnect;
    @BindView(R.id.titleChooseServer) TextView titleChooseServer;
    @BindView(R.id.titleFavorite) TextView titleFavorite;
    @BindView(R.id.titleQuickConnect) TextView titleQuickConnect;


    private FABMenuListener listener;

    /**
     * Latest reveal and slide animators, kept so that showMenu(false) and hideMenu(false) can
     * cancel a running animation before jumping to the final state.
     */
    Animator revealAnimator = null;
    ViewPropertyAnimator viewPropertyAnimator = null;

    /**
     * Animated transitions set this when they start, not when their animation ends.
     */
    private boolean menuShown;
    /**
     * View id of the highlighted row, or 0 for none; every hide resets it to 0.
     */
    private int selectedButtonId;

    /**
     * Reuses the menu already tagged in parentFragment's child manager; otherwise it creates one
     * and places it in the container with id target. commit() is asynchronous, so a new menu is
     * not yet added when it is returned, and the methods that check isAdded() do nothing until the
     * transaction runs.
     */
    public static FloatingActionMenu addServerSelectionFab(Fragment parentFragment, @IdRes int target) {
        FragmentManager manager = parentFragment.getChildFragmentManager();
        Fragment fragment = manager.findFragmentByTag(ID);
        if (fragment == null) {
            fragment = new FloatingActionMenu();
            manager.beginTransaction().replace(target, fragment, ID).commit();
        }
        return (FloatingActionMenu) fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained instance keeps its field values across configuration changes, while the views
        // are bound again on each inflate.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.layout_fab_server_selection, container, false);
        ButterKnife.bind(this, view);
        // One SRC_ATOP filter in a single color tints all three row icons.
        final int fabIconColor = ContextCompat.getColor(getContext(), R.color.gray_medium_light);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(fabIconColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        iconChooseServer.setColorFilter(colorFilter);
        iconFavorite.setColorFilter(colorFilter);
        iconQuickConnect.setColorFilter(colorFilter);
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Null on first creation; the fields are then left as they are.
        if (savedInstanceState != null) {
            menuShown = savedInstanceState.getBoolean(STATE_MENU_SHOWN, false);
            selectedButtonId = savedInstanceState.getInt(STATE_SELECTED_BUTTON_ID, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the selection and shown state instantly, so a resumed menu appears in its
        // final layout without animating.
        update();
    }

    @Override
    public void onPause() {
        // Because the listener is dropped on every pause, the owner must set it again after each
        // resume. Until then, taps still update the UI but notify no one.
        listener = null;
        super.onPause();
    }

    /**
     * Selection is applied first, then visibility; both read the fields restored in
     * onViewStateRestored or kept by the retained instance.
     */
    private void update() {
        selectMenuItem(selectedButtonId);
        showHideMenuInternal(menuShown);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_MENU_SHOWN, menuShown);
        outState.putInt(STATE_SELECTED_BUTTON_ID, selectedButtonId);
    }

    @OnClick(R.id.background)
    void onClickBackground(View view) {
        // Animated close: the reveal first shrinks back to the button's size, and only after it
        // ends does the button slide back to translation 0.
        showHideMenu(false, new Runnable() {
            @Override
            public void run() {
                translateFabAction(false, new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                });
            }
        });
    }

    @OnClick(R.id.llChooseServer)
    void onClickChooseServer() {
        // Each row tap highlights that row and passes its view id to the listener; the menu stays
        // open.
        selectMenuItem(R.id.llChooseServer);
        if (listener != null)
            listener.onClick(R.id.llChooseServer);
    }

    @OnClick(R.id.llFavorite)
    void onClickFavorite() {
        selectMenuItem(R.id.llFavorite);
        if (listener != null)
            listener.onClick(R.id.llFavorite);
    }

    @OnClick(R.id.llQuickConnect)
    void onClickQuickConnect() {
        selectMenuItem(R.id.llQuickConnect);
        if (listener != null)
            listener.onClick(R.id.llQuickConnect);
    }

    @OnClick(R.id.fabAction)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void onClickFabAction() {
        // onMenuShown fires before any animation starts, and only for taps on the button, not for
        // showMenu.
        if (listener != null)
            listener.onMenuShown();
        // Opening runs in the reverse order of closing: the button first slides to its offset,
        // then the panel is revealed outward from the button's size.
        translateFabAction(true, new Runnable() {
            @Override
            public void run() {
                showHideMenu(true, new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                });
            }
        });
    }

    /**
     * With animate true, the reveal runs first and the slide after it, the opposite order from a
     * button tap. With false, any running animators are cancelled and the shown state is set at
     * once.
     */
    public void showMenu(boolean animate) {
        if (animate) {
            showHideMenu(true, new Runnable() {
                @Override
                public void run() {
                    translateFabAction(true, new Runnable() {
                        @Override
                        public void run() {
                            // do nothing
                        }
                    });
                }
            });
        } else {
            if (revealAnimator != null) {
                revealAnimator.cancel();
                revealAnimator = null;
            }
            if (viewPropertyAnimator != null) {
                viewPropertyAnimator.cancel();
                viewPropertyAnimator = null;
            }
            showHideMenuInternal(true);
        }
    }

    /**
     * Has the same two paths as showMenu for closing: shrink the reveal and then slide back, or
     * cancel the animators and jump straight to the hidden state.
     */
    public void hideMenu(boolean animate) {
        if (animate) {
            showHideMenu(false, new Runnable() {
                @Override
                public void run() {
                    translateFabAction(false, new Runnable() {
                        @Override
                        public void run() {
                            // do nothing
                        }
                    });
                }
            });
        } else {
            if (revealAnimator != null) {
                revealAnimator.cancel();
                revealAnimator = null;
            }
            if (viewPropertyAnimator != null) {
                viewPropertyAnimator.cancel();
                viewPropertyAnimator = null;
            }
            showHideMenuInternal(false);
        }
    }

    /**
     * Switches state instantly with no animation; update and the non-animated show and hide use
     * it. It enables either the button or the rows, never both.
     */
    private void showHideMenuInternal(boolean show) {
        menuShown = show;
        if (!menuShown)
            selectedButtonId = 0;
        fabAction.setEnabled(!menuShown);
        mLlChooseServer.setEnabled(menuShown);
        mLlFavorite.setEnabled(menuShown);
        mLlQuickConnect.setEnabled(menuShown);

        // The shown offset is half the button width (integer division) minus half the menu width:
        // a 56 button and a 200 menu give 28 - 100.0 = -72, a shift of 72 to the left. Hidden puts
        // it back at 0.
        fabAction.setTranslationX(!menuShown ? 0 : fabAction.getWidth() / 2 - fabMenu.getWidth() / 2.0f);
        fabAction.setVisibility(!menuShown ? View.VISIBLE : View.INVISIBLE);
        fabMenu.setVisibility(menuShown ? View.VISIBLE : View.INVISIBLE);
        // The background is visible only while the menu is shown, and it is the tap target that
        // closes the menu.
        background.setVisibility(!menuShown ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Highlights the row whose view id equals id and clears the other two; 0, or any id that
     * matches no row, clears all three. When the fragment is detached it does nothing, and id is
     * not stored.
     */
    private void selectMenuItem(int id) {
        Context context = getContext();
        if (context == null || !isAdded())
            return;
        selectedButtonId = id;
        mLlChooseServer.setBackgroundColor(ContextCompat.getColor(context, id == mLlChooseServer.getId() ? R.color.gray_light : R.color.transparent));
        mLlFavorite.setBackgroundColor(ContextCompat.getColor(context, id == mLlFavorite.getId() ? R.color.gray_light : R.color.transparent));
        mLlQuickConnect.setBackgroundColor(ContextCompat.getColor(context, id == mLlQuickConnect.getId() ? R.color.gray_light : R.color.transparent));
    }

    /**
     * Slides the button over 100 ms to the same offset showHideMenuInternal uses, or back to 0.
     * onComplete runs only if the fragment is still added when the slide ends; if the fragment is
     * detached at call time, nothing happens and onComplete never runs.
     */
    private void translateFabAction(boolean show, final Runnable onComplete) {
        Context context = getContext();
        if (context == null || !isAdded())
            return;
        float destX = !show ? 0 : fabAction.getWidth() / 2 - fabMenu.getWidth() / 2.0f;
        // setListener replaces any listener left by an earlier slide on this view's animator, so
        // only the latest onComplete can run.
        viewPropertyAnimator = fabAction.animate()
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isAdded())
                            onComplete.run();
                    }
                })
                .translationX(destX);
    }

    private void showHideMenu(final boolean show, final Runnable onComplete) {
        Context context = getContext();
        if (context == null || !isAdded())
            return;
        // The reveal radius runs between half the button height and the larger menu side. A 56
        // button and a 200 x 300 menu give 28 to 300, growing when showing and shrinking when
        // hiding.
        float startR = fabAction.getHeight() / 2f;
        float endR = Math.max(fabMenu.getWidth(), fabMenu.getHeight());
        float innerR = !show ? endR : startR;
        float outerR = !show ? startR : endR;
        // The centre sits at the horizontal middle of the menu, at the height of the button's
        // centre measured up from the menu's bottom edge: (100, 272) for the sizes above.
        revealAnimator = ViewAnimationUtils.createCircularReveal(fabMenu, fabMenu.getWidth() / 2,
                fabMenu.getHeight() - fabAction.getHeight() / 2, innerR, outerR);
        revealAnimator.setInterpolator(new LinearInterpolator());
        revealAnimator.setDuration(200);
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Checks attachment again, because the fragment may have been detached during the
                // 200 ms.
                Context context = getContext();
                if (context == null || !isAdded())
                    return;
                // Rows become tappable only after the reveal completes. When hiding, the button,
                // visibility and row highlights are restored only at this point, so the shrinking
                // panel stays visible until the end.
                if (show) {
                    mLlChooseServer.setEnabled(true);
                    mLlFavorite.setEnabled(true);
                    mLlQuickConnect.setEnabled(true);
                } else {
                    fabAction.setEnabled(true);
                    fabAction.setVisibility(View.VISIBLE);
                    fabMenu.setVisibility(View.INVISIBLE);
                    background.setVisibility(View.INVISIBLE);
                    mLlChooseServer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mLlFavorite.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    mLlQuickConnect.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
                onComplete.run();
            }
        });
        // These changes happen before start. Showing makes the panel and background visible at
        // once, so the reveal can be seen, and hides the button. Hiding disables the rows and
        // clears the selection at once, so no row can be tapped during the animation.
        menuShown = show;
        if (menuShown) {
            fabAction.setEnabled(false);
            fabAction.setVisibility(View.INVISIBLE);
            fabMenu.setVisibility(View.VISIBLE);
            background.setVisibility(View.VISIBLE);
        } else {
            selectedButtonId = 0;
            mLlChooseServer.setEnabled(false);
            mLlFavorite.setEnabled(false);
            mLlQuickConnect.setEnabled(false);
        }
        revealAnimator.start();
    }

    public void setMenuItemClickListener(FABMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Each item whose id matches one of the three row ids sets that row's icon and label and makes
     * the row visible. Rows with no matching item become GONE, items with other ids are ignored,
     * and the last item with a given id wins. items must be non-null. The button is enabled for
     * any non-empty list, even one with no matching ids.
     */
    public void setMenuList(List<MenuListItem> items) {
        Context context = getContext();
        if (context == null || !isAdded())
            return;
        boolean chooseServer = false, favorite = false, quickConnect = false;
        for (MenuListItem savedServer : items) {
            switch (savedServer.getID()) {
                case R.id.llChooseServer:
                    chooseServer = true;
                    iconChooseServer.setImageDrawable(ContextCompat.getDrawable(context, savedServer.getIconRes()));
                    titleChooseServer.setText(savedServer.getLabel());
                    break;
                case R.id.llFavorite:
                    favorite = true;
                    iconFavorite.setImageDrawable(ContextCompat.getDrawable(context, savedServer.getIconRes()));
                    titleFavorite.setText(savedServer.getLabel());
                    break;
                case R.id.llQuickConnect:
                    quickConnect = true;
                    iconQuickConnect.setImageDrawable(ContextCompat.getDrawable(context, savedServer.getIconRes()));
                    titleQuickConnect.setText(savedServer.getLabel());
                    break;
            }
        }
        mLlChooseServer.setVisibility(!chooseServer ? View.GONE : View.VISIBLE);
        mLlFavorite.setVisibility(!favorite ? View.GONE : View.VISIBLE);
        mLlQuickConnect.setVisibility(!quickConnect ? View.GONE : View.VISIBLE);
        fabAction.setEnabled(!items.isEmpty());
    }

    /**
     * Callback for row taps, which pass the row's view id, and for taps on the closed button.
     */
    public interface FABMenuListener {

        void onClick(@IdRes int itemID);

        void onMenuShown();

    }

}
