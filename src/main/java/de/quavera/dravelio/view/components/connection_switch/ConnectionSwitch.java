/*
 * Draws a three-state connection switch (disconnected, connecting, connected) from an inflated
 * layout holding a thumb, a track and a shimmer. Its look is held in four values: the levels of
 * three LevelListDrawables (low byte is the state, bit 256 is focus), the thumb's translationX,
 * the track's scaleX and the whole view's translationY. setSwitchState returns a lazy Completable
 * that builds a StateTransition from the sizes recorded in onLayout. It then either applies the
 * transition at once or plays an AnimatorSet, whose ConnectionSwitchAnimationListener sets the end
 * levels and completes. No transition is built before the first layout supplies nonzero sizes, so
 * onLayout re-applies the stored state then. onTouchEvent turns gestures into clicks or thumb
 * drags and reports them through performClick.
 */
package de.quavera.dravelio.view.components.connection_switch;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.common.collect.Lists;

import de.quavera.dravelio.R;

import io.reactivex.Completable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConnectionSwitch extends ConstraintLayout {

    private static final String TAG = ConnectionSwitch.class.getSimpleName();

    /**
     * Fixed track size in dp that trackTouched uses to build a hit rectangle centred in this view,
     * independent of the track view's measured size.
     */
    private static final double DEFAULT_TRACK_BACKGROUND_HEIGHT_DP = 48D;
    private static final double DEFAULT_TRACK_BACKGROUND_WIDTH_DP = 163.2D;

    /**
     * Levels keep the visual state in the low 8 bits and focus in bit 256; for example connecting
     * while focused is 2 | 256 = 258, and masking with 0xff gives back 2.
     */
    private static final int LEVEL_MASK = 0xff;
    private static final int LEVEL_BIT_FOCUSED = 0xff + 1;

    /**
     * Foreground level 0 is the invisible look; it is also the transition level that animated,
     * non-forced changes show while moving.
     */
    private static final int LEVEL_TRACK_FOREGROUND_INVISIBLE = 0x00;
    private static final int LEVEL_TRACK_FOREGROUND_DISCONNECTED = 0x01;
    private static final int LEVEL_TRACK_FOREGROUND_CONNECTING = 0x02;
    private static final int LEVEL_TRACK_FOREGROUND_CONNECTED = 0x03;

    /**
     * The thumb has only two looks, so the connecting state reuses the disconnected thumb.
     */
    private static final int LEVEL_THUMB_DISCONNECTED = 0x01;
    private static final int LEVEL_THUMB_CONNECTED = 0x03;

    /**
     * Durations for a full-distance move; setSwitchState scales each by the fraction of the
     * distance still left, so a half-finished move takes about half the time.
     */
    private static final long TRACK_ANIMATION_DURATION = 500;
    private static final long THUMB_ANIMATION_DURATION = 250;
    private static final long SWITCH_ANIMATION_DURATION = 500;

    /**
     * The state values equal the matching track foreground levels, 1 to 3; any other value makes
     * newStateTransitions return null.
     */
    public static final int SWITCH_STATE_CONNECTED = 3;
    public static final int SWITCH_STATE_CONNECTING = 2;
    public static final int SWITCH_STATE_DISCONNECTED = 1;

    /**
     * Gesture phases: IDLE with no pointer down, STARTED after ACTION_DOWN, CLICK after a short
     * tap or a 500 ms hold, DRAG once the finger moves at least clickThreshold in either axis.
     */
    private static final int DRAG_STATE_IDLE = 0;
    private static final int DRAG_STATE_STARTED = 1;
    private static final int DRAG_STATE_CLICK = 2;
    private static final int DRAG_STATE_DRAG = 3;

    /**
     * Property object to retrieve the current thumb position
     */
    private static final Property<ImageView, Float> THUMB_POS = new Property<ImageView, Float>(Float.class, "thumbPos") {
        @Override
        public Float get(ImageView imageView) {
            // ObjectAnimator calls get to read the start value when no start value is given, so
            // animations continue from wherever the thumb currently is.
            return imageView.getTranslationX();
        }

        @Override
        public void set(ImageView imageView, Float position) {
            imageView.setTranslationX(position);
        }
    };

    /**
     * Property object to retrieve the current track scaling
     */
    private static final Property<FrameLayout, Float> TRACK_SCALE = new Property<FrameLayout, Float>(Float.class, "trackScale") {
        @Override
        public Float get(FrameLayout frameLayout) {
            return frameLayout.getScaleX();
        }

        @Override
        public void set(FrameLayout frameLayout, Float scale) {
            frameLayout.setScaleX(scale);
        }
    };

    /**
     * Property object to retrieve the current switch position
     */
    private static final Property<ConnectionSwitch, Float> SWITCH_POS = new Property<ConnectionSwitch, Float>(Float.class, "switchPos") {
        @Override
        public Float get(ConnectionSwitch layout) {
            // Moves the whole switch vertically; getSwitchOffset supplies the target for the
            // connected state.
            return layout.getTranslationY();
        }

        @Override
        public void set(ConnectionSwitch layout, Float position) {
            layout.setTranslationY(position);
        }
    };

    /**
     * Generated binding for the inflated child layout; every visual method reaches thumb, track
     * and shimmer through it.
     */
    private LayoutConnectionSwitchBinding binding;

    private LevelListDrawable mThumbLevelDrawable;
    private LevelListDrawable mTrackBackgroundLevelDrawable;
    private LevelListDrawable mTrackForegroundLevelDrawable;

    /**
     * Sizes recorded in onLayout; zero means not yet laid out, or reset by onDestroyView, and
     * newStateTransitions builds nothing while any of them is zero.
     */
    private int mParentHeight;
    private int mSwitchHeight;
    private int mSwitchWidth;

    /**
     * Cleared for one performClick so playSoundEffect skips a single click sound; playSoundEffect
     * sets it back to true.
     */
    private boolean mClickSound;

    /**
     * Tracked by the attach and detach callbacks and read by the delayed long-press runnable and
     * by onLayout before it reads the parent's height.
     */
    private boolean mIsAttached;
    /**
     * The logical state, set as soon as the Completable runs and before any animation starts, so
     * the touch logic already sees the new state while the switch is still moving.
     */
    private int mSwitchState;
    /**
     * Package-visible so the animation listener can clear it when the set it belongs to ends or is
     * cancelled.
     */
    Animator mCurrentAnimation;

    /**
     * -1 means no gesture is captured; otherwise only events from this pointer are handled until
     * it is lifted.
     */
    private int dragPointerId;
    /**
     * System.nanoTime at ACTION_DOWN, used to turn a hold of more than 500 ms into a click.
     */
    private long dragStarted;
    private int dragState;
    private boolean dragThumbTouched;
    /**
     * Movement in pixels below which a gesture counts as a tap; set to 16 dp.
     */
    private float clickThreshold;
    private float dragStartX;
    private float dragStartY;
    /**
     * Posted on a down on the thumb in the non-connected states, and removed on up or cancel.
     */
    private Runnable dragStartRunnable;
    /**
     * Set to true by every constructor; onTouchEvent ignores all events when it is false.
     */
    private final boolean hasTouchScreen;

    /**
     * Target values of one state change: where the thumb ends, the track's end scale, the levels
     * shown during an animation and the levels applied when it ends or when the change is
     * immediate.
     */
    static class StateTransition {

        private float mThumbEndPosition;
        private float mThumbStartPosition;

        private final float mTrackScale;

        int mThumbEndLevel;
        int mTrackEndLevel;
        private int mThumbTransitionLevel;
        private int mTrackTransitionLevel;

        private StateTransition(float sourcePosition,
                                float targetPosition,
                                float trackScale,
                                int trackTransitionLevel,
                                int trackTargetLevel,
                                int thumbTransitionLevel,
                                int thumbTargetLevel) {
            this.mThumbStartPosition = sourcePosition;
            this.mThumbEndPosition = targetPosition;
            this.mTrackScale = trackScale;
            this.mTrackTransitionLevel = trackTransitionLevel;
            this.mTrackEndLevel = trackTargetLevel;
            this.mThumbTransitionLevel = thumbTransitionLevel;
            this.mThumbEndLevel = thumbTargetLevel;
        }
    }

    /**
     * All three constructors set the same gesture and size defaults and then call setupView, which
     * inflates the children and starts in the disconnected state.
     */
    public ConnectionSwitch(@NonNull Context context) {
        super(context);
        mParentHeight = 0;
        mSwitchHeight = 0;
        mSwitchWidth = 0;
        mClickSound = true;
        dragPointerId = -1;
        dragStarted = -1;
        dragState = DRAG_STATE_IDLE;
        dragThumbTouched = false;
        // dpToPx uses the system display density; at density 2, 16 dp becomes 32 px.
        clickThreshold = (float) dpToPx(16);
        dragStartX = -1;
        dragStartY = -1;
        dragStartRunnable = null;
        mIsAttached = false;
        setupView(context, null);
        hasTouchScreen = true;
    }

    public ConnectionSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mParentHeight = 0;
        mSwitchHeight = 0;
        mSwitchWidth = 0;
        mClickSound = true;
        dragPointerId = -1;
        dragStarted = -1;
        dragState = DRAG_STATE_IDLE;
        dragThumbTouched = false;
        clickThreshold = (float) dpToPx(16);
        dragStartX = -1;
        dragStartY = -1;
        dragStartRunnable = null;
        mIsAttached = false;
        setupView(context, attrs);
        hasTouchScreen = true;
    }

    public ConnectionSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParentHeight = 0;
        mSwitchHeight = 0;
        mSwitchWidth = 0;
        mClickSound = true;
        dragPointerId = -1;
        dragStarted = -1;
        dragState = DRAG_STATE_IDLE;
        dragThumbTouched = false;
        clickThreshold = (float) dpToPx(16);
        dragStartX = -1;
        dragStartY = -1;
        dragStartRunnable = null;
        mIsAttached = false;
        setupView(context, attrs);
        hasTouchScreen = true;
    }

    /**
     * Nothing happens until the returned Completable is subscribed. When animation is false the
     * end state is applied at once. When animation is true, force keeps the current levels instead
     * of switching to the transition levels first. The Completable completes immediately when no
     * transition can be built, or else when the animation ends or is cancelled.
     */
    public Completable setSwitchState(final int switchState, final boolean animation, final boolean force) {
        return Completable.create(emitter -> {
            // Stored before the size check so that a state set before the first layout is kept,
            // and onLayout applies it once sizes exist.
            mSwitchState = switchState;
            final StateTransition stateTransition = newStateTransitions(switchState);
            // Null before layout or for an unknown state value; the Completable then just
            // completes with no visual change.
            if (stateTransition != null) {
                // Cancelling makes the previous set's listener complete its own emitter without
                // applying that set's end levels.
                if (mCurrentAnimation != null)
                    mCurrentAnimation.cancel();
                // Target vertical offset of the switch for the new state
                final float targetOffsetThumb = getSwitchOffset(switchState);

                if (animation) {
                    // The transition levels are always 0 for the track and 1 for the thumb, so the
                    // foreground disappears and the thumb shows its disconnected look while
                    // moving.
                    if (!force)
                        setLevel(stateTransition.mTrackTransitionLevel, stateTransition.mThumbTransitionLevel);
                    final int thumbDiameter = binding.swThumb.getMeasuredWidth();
                    // Each duration scales with the remaining distance. For example, with a 300 px
                    // switch and a 100 px thumb, a thumb at 100 px moving to 200 px covers |200 -
                    // 100| / 200 = 0.5 of its run, taking 0.5 * 250 = 125 ms. Scale distance is
                    // already between 0 and 1, and the vertical distance is taken relative to the
                    // connected offset.
                    double distX = Math.abs(((double) stateTransition.mThumbEndPosition - (double) THUMB_POS.get(binding.swThumb)) / (double) (mSwitchWidth - thumbDiameter));
                    double distScale = Math.abs((double) stateTransition.mTrackScale - (double) TRACK_SCALE.get(binding.flTrack));
                    double distY = Math.abs(((double) targetOffsetThumb - (double) SWITCH_POS.get(this)) / (double) getSwitchOffset(SWITCH_STATE_CONNECTED));
                    ObjectAnimator thumbAnimator = ObjectAnimator.ofFloat(binding.swThumb, THUMB_POS, stateTransition.mThumbEndPosition);
                    thumbAnimator.setDuration((long) (distX * THUMB_ANIMATION_DURATION));
                    ObjectAnimator trackAnimator = ObjectAnimator.ofFloat(binding.flTrack, TRACK_SCALE, stateTransition.mTrackScale);
                    trackAnimator.setDuration((long) (distScale * TRACK_ANIMATION_DURATION));
                    ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, SWITCH_POS, targetOffsetThumb);
                    yAnimator.setDuration((long) (distY * SWITCH_ANIMATION_DURATION));
                    // A factor of 3 makes the vertical move start slowly and speed up sharply
                    // toward its end.
                    yAnimator.setInterpolator(new AccelerateInterpolator(3.0f));
                    AnimatorSet set = new AnimatorSet();
                    // Going back to disconnected or connecting, the switch first returns
                    // vertically, then the track widens, then the thumb slides. Going to connected
                    // reverses this: the thumb centres, the track shrinks to zero width, and only
                    // then does the switch move down.
                    if (switchState == SWITCH_STATE_DISCONNECTED) {
                        set.playSequentially(yAnimator, trackAnimator, thumbAnimator);
                    } else if (switchState == SWITCH_STATE_CONNECTING) {
                        set.playSequentially(yAnimator, trackAnimator, thumbAnimator);
                    } else if (switchState == SWITCH_STATE_CONNECTED) {
                        set.playSequentially(thumbAnimator, trackAnimator, yAnimator);
                    }

                    mCurrentAnimation = set;
                    mCurrentAnimation.addListener(new ConnectionSwitchAnimationListener(this, emitter, stateTransition));
                    mCurrentAnimation.start();

                } else {
                    // Immediate path: end levels and all three positions are applied at once, with
                    // no intermediate look.
                    setLevel(stateTransition.mTrackEndLevel, stateTransition.mThumbEndLevel);
                    binding.swThumb.setTranslationX(stateTransition.mThumbEndPosition);
                    binding.flTrack.setScaleX(stateTransition.mTrackScale);
                    setTranslationY(targetOffsetThumb);
                    emitter.onComplete();
                }
            } else {
                emitter.onComplete();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // True only on the first layout after construction or after onDestroyView has zeroed the
        // sizes.
        boolean init = (mSwitchHeight == 0 && mSwitchWidth == 0 && mParentHeight == 0);
        mSwitchHeight = bottom - top;
        mSwitchWidth = right - left;
        final ViewGroup parent = (ViewGroup) getParent();
        // The parent height is read only while attached; if it stays 0, no transition can be built
        // yet.
        if (parent != null && isAttached()) {
            mParentHeight = parent.getMeasuredHeight();
        }

        if (init) {
            // first layout: apply the current state without animation
            setSwitchState(mSwitchState, false, true).subscribe(() -> {
            }, e -> {
            });
        }
    }

    /**
     * Zeroing the sizes makes the next onLayout re-apply the state from scratch. Cancelling the
     * animation lets its listener complete any pending Completable.
     */
    public void onDestroyView() {
        super.setOnClickListener(null);
        mParentHeight = 0;
        mSwitchHeight = 0;
        mSwitchWidth = 0;
        binding.shimmerLayout.stopShimmer();
        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
            mCurrentAnimation = null;
        }
    }

    /**
     * For the connected state, returns the downward translation that leaves the switch's bottom 24
     * dp above the parent's bottom; every other state returns 0. For example, with a parent 1000
     * px tall, the switch's top at 300 px, a height of 200 px and density 2, the offset is 1000 -
     * 300 - 200 - 48 = 452. The parent must be non-null when this is called for the connected
     * state.
     */
    private float getSwitchOffset(int switchState) {

        final float targetYoffset;
        if (switchState == SWITCH_STATE_CONNECTED) {
            final ViewGroup parent = (ViewGroup) getParent();
            final int parentHeight = parent.getMeasuredHeight();
            final int myHeight = getMeasuredHeight();
            final Rect myRect = new Rect();
            getDrawingRect(myRect);
            // Converts the drawing rect into the parent's coordinate space, so myRect.top is this
            // view's top inside the parent.
            parent.offsetDescendantRectToMyCoords(this, myRect);
            int distanceToBottom = parentHeight - myRect.top - myHeight;
            double padding = dpToPx(24);
            targetYoffset = (float) (distanceToBottom - padding);
        } else {
            targetYoffset = 0;
        }
        return targetYoffset;
    }

    /**
     * Builds the target values from the sizes recorded in onLayout and the thumb's measured width,
     * and returns null until all of them are positive.
     */
    @Nullable
    private StateTransition newStateTransitions(int switchState) {

        final int thumbDiameter = binding.swThumb.getMeasuredWidth();

        if (mSwitchWidth > 0 && mSwitchHeight > 0 && mParentHeight > 0 && thumbDiameter > 0) {
            final float thumbTargetPosition;
            final float trackTargetScale;
            final int trackTargetLevel;
            final int thumbTargetLevel;

            // In right-to-left layouts the thumb travels toward negative translationX, so every
            // target is mirrored.
            int direction = isLTR() ? 1 : -1;

            if (switchState == SWITCH_STATE_DISCONNECTED) {
                thumbTargetPosition = 0;
                trackTargetScale = 1;
                trackTargetLevel = LEVEL_TRACK_FOREGROUND_DISCONNECTED;
                thumbTargetLevel = LEVEL_THUMB_DISCONNECTED;
            } else if (switchState == SWITCH_STATE_CONNECTING) {
                // Connecting puts the thumb at the far end. With a 300 px switch and a 100 px
                // thumb, that is 200 px (or -200 px in RTL), while the track stays at full width.
                thumbTargetPosition = (mSwitchWidth - thumbDiameter) * direction;
                trackTargetScale = 1;
                trackTargetLevel = LEVEL_TRACK_FOREGROUND_CONNECTING;
                thumbTargetLevel = LEVEL_THUMB_DISCONNECTED;
            } else if (switchState == SWITCH_STATE_CONNECTED) {
                // Connected centres the thumb (100 px in the same example) and collapses the track
                // to scale 0.
                thumbTargetPosition = (mSwitchWidth - thumbDiameter) / 2.0f * direction;
                trackTargetScale = 0;
                trackTargetLevel = LEVEL_TRACK_FOREGROUND_CONNECTED;
                thumbTargetLevel = LEVEL_THUMB_CONNECTED;
            } else {
                return null;
            }
            // The start position is the thumb's current translation, so a transition can begin
            // from a half-dragged thumb.
            return new StateTransition(binding.swThumb.getTranslationX(), thumbTargetPosition, trackTargetScale, 0, trackTargetLevel, 1, thumbTargetLevel);
        }

        return null;
    }

    /**
     * Gives the thumb's resting translation from the measured widths as a positive offset with no
     * direction sign; the connected case halves with integer division. Only onSaveInstanceState
     * uses it.
     */
    private float getTargetPositionThumb(int switchState) {

        final int switchSize = getMeasuredWidth();
        final int thumbSize = binding.swThumb.getMeasuredWidth();

        if (switchState == SWITCH_STATE_DISCONNECTED)
            return 0;
        else if (switchState == SWITCH_STATE_CONNECTING)
            return switchSize - thumbSize;
        else if (switchState == SWITCH_STATE_CONNECTED)
            return (switchSize - thumbSize) / 2;
        else
            return 0;
    }

    /**
     * Inflates the child layout into this view and builds three LevelListDrawables. Only the thumb
     * and track drawables change with state; the background changes only with focus. Any exception
     * during setup is swallowed.
     */
    private void setupView(Context context, AttributeSet attrs) {
        try {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_connection_switch, this, true);

            // Only the switch itself takes focus, its children are blocked.
            setFocusable(true);
            setFocusableInTouchMode(false);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            Resources res = getResources();
            Resources.Theme theme = getContext().getTheme();

            // Create LevelListDrawables
            mTrackBackgroundLevelDrawable = new LevelListDrawable();
            Drawable track_bg_unfocused = VectorDrawableCompat.create(res, R.drawable.main_connection_switch_track_vector_background_unfocused, theme);
            Drawable track_fg_unfocused = VectorDrawableCompat.create(res, R.drawable.main_connection_switch_track_vector_background_focused, theme);
            // The track background has only two levels, 0 and 256, matching the values setLevel
            // gives it.
            mTrackBackgroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_INVISIBLE, LEVEL_TRACK_FOREGROUND_INVISIBLE, track_bg_unfocused);
            mTrackBackgroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_INVISIBLE | LEVEL_BIT_FOCUSED, LEVEL_TRACK_FOREGROUND_INVISIBLE | LEVEL_BIT_FOCUSED, track_fg_unfocused);
            binding.swTrackBackground.setImageDrawable(mTrackBackgroundLevelDrawable);

            // Create LevelListDrawables
            mTrackForegroundLevelDrawable = new LevelListDrawable();

            Drawable track_fg_transparent = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent));
            Drawable track_fg_disconnected_unfocused = VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_track_foreground_disconnected_unfocused, theme);
            Drawable track_fg_connecting_unfocused = VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_track_foreground_connecting_unfocused, theme);
            Drawable track_fg_disconnected_focused = VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_track_foreground_disconnected_focused, theme);
            Drawable track_fg_connecting_focused = VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_track_foreground_connecting_focused, theme);

            // The foreground is transparent for the invisible and connected levels. Disconnected
            // and connecting each have their own image, and each level has a focused variant 256
            // higher.
            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_INVISIBLE, LEVEL_TRACK_FOREGROUND_INVISIBLE, track_fg_transparent);
            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_DISCONNECTED, LEVEL_TRACK_FOREGROUND_DISCONNECTED, track_fg_disconnected_unfocused);
            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_CONNECTING, LEVEL_TRACK_FOREGROUND_CONNECTING, track_fg_connecting_unfocused);

            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_CONNECTED, LEVEL_TRACK_FOREGROUND_CONNECTED, track_fg_transparent);
            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_INVISIBLE | LEVEL_BIT_FOCUSED, LEVEL_TRACK_FOREGROUND_INVISIBLE | LEVEL_BIT_FOCUSED, track_fg_transparent);
            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_DISCONNECTED | LEVEL_BIT_FOCUSED, LEVEL_TRACK_FOREGROUND_DISCONNECTED | LEVEL_BIT_FOCUSED, track_fg_disconnected_focused);
            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_CONNECTING | LEVEL_BIT_FOCUSED, LEVEL_TRACK_FOREGROUND_CONNECTING | LEVEL_BIT_FOCUSED, track_fg_connecting_focused);

            mTrackForegroundLevelDrawable.addLevel(LEVEL_TRACK_FOREGROUND_CONNECTED | LEVEL_BIT_FOCUSED, LEVEL_TRACK_FOREGROUND_CONNECTED | LEVEL_BIT_FOCUSED, track_fg_transparent);

            binding.swTrackForeground.setImageDrawable(mTrackForegroundLevelDrawable);

            // Create LevelListDrawables
            mThumbLevelDrawable = new LevelListDrawable();
            // Each thumb look stacks three layers: a background, a ripple and a foreground. The
            // ripple in the middle receives the touch hotspot set in onTouchEvent.
            final LayerDrawable thumb_unfocused_disconnected = new LayerDrawable(new Drawable[]{
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_disconnected_background_unfocused, theme),
                    ResourcesCompat.getDrawable(res, R.drawable.ripple_light_switch, theme),
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_disconnected_foreground_unfocused, theme)
            });
            final LayerDrawable thumb_unfocused_connected = new LayerDrawable(new Drawable[]{
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_connected_background_unfocused, theme),
                    ResourcesCompat.getDrawable(res, R.drawable.ripple_light_switch, theme),
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_connected_foreground_unfocused, theme)
            });
            final LayerDrawable thumb_focused_disconnected = new LayerDrawable(new Drawable[]{
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_disconnected_background_focused, theme),
                    ResourcesCompat.getDrawable(res, R.drawable.ripple_light_switch, theme),
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_disconnected_foreground_focused, theme)
            });
            final LayerDrawable thumb_focused_connected = new LayerDrawable(new Drawable[]{
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_connected_background_focused, theme),
                    ResourcesCompat.getDrawable(res, R.drawable.ripple_light_switch, theme),
                    VectorDrawableCompat.create(res, R.drawable.main_connection_switch_vector_thumb_connected_foreground_focused, theme)
            });
            // Only thumb levels 1, 3, 257 and 259 are defined; a LevelListDrawable draws nothing
            // at a level with no matching range.
            mThumbLevelDrawable.addLevel(LEVEL_THUMB_DISCONNECTED, LEVEL_THUMB_DISCONNECTED, thumb_unfocused_disconnected);
            mThumbLevelDrawable.addLevel(LEVEL_THUMB_CONNECTED, LEVEL_THUMB_CONNECTED, thumb_unfocused_connected);
            mThumbLevelDrawable.addLevel(LEVEL_THUMB_DISCONNECTED | LEVEL_BIT_FOCUSED, LEVEL_THUMB_DISCONNECTED | LEVEL_BIT_FOCUSED, thumb_focused_disconnected);
            mThumbLevelDrawable.addLevel(LEVEL_THUMB_CONNECTED | LEVEL_BIT_FOCUSED, LEVEL_THUMB_CONNECTED | LEVEL_BIT_FOCUSED, thumb_focused_connected);

            binding.swThumb.setImageDrawable(mThumbLevelDrawable);

            // Starts disconnected; positions are applied later by the first onLayout.
            mSwitchState = SWITCH_STATE_DISCONNECTED;
            setLevel(LEVEL_TRACK_FOREGROUND_DISCONNECTED, LEVEL_THUMB_DISCONNECTED);

            // The shimmer runs from setup until onDestroyView stops it.
            binding.shimmerLayout.startShimmer();
        } catch (Exception ex) {
            // Setup failed, ignored
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Re-applies the current levels; setLevel masks off the old focus bit and adds the new
        // one, so only the focus look changes.
        setLevel(mTrackForegroundLevelDrawable.getLevel(), mThumbLevelDrawable.getLevel());
    }

    /**
     * Combines each state level with the current focus. For example, a track level of 2 becomes
     * 258 when focused and stays 2 when not; the background gets only 0 or 256.
     */
    final void setLevel(int targetTrackLevel, int targetThumbLevel) {
        final boolean isFocused = isFocused();
        targetTrackLevel = (targetTrackLevel & LEVEL_MASK) | (isFocused ? LEVEL_BIT_FOCUSED : 0);
        targetThumbLevel = (targetThumbLevel & LEVEL_MASK) | (isFocused ? LEVEL_BIT_FOCUSED : 0);
        mTrackBackgroundLevelDrawable.setLevel(isFocused ? LEVEL_BIT_FOCUSED : 0);
        mTrackForegroundLevelDrawable.setLevel(targetTrackLevel);
        mThumbLevelDrawable.setLevel(targetThumbLevel);
    }

    /**
     * Works in raw screen coordinates. An event is handled only when no gesture is captured and it
     * lands on the thumb or track, or when it comes from the captured pointer. Handled events
     * return true; all others return false so they can reach other views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hasTouchScreen && isEnabled()) {
            final boolean thumbTouched = inViewInBounds(binding.swThumb, (int) event.getRawX(), (int) event.getRawY());
            final boolean trackTouched = trackTouched((int) event.getRawX(), (int) event.getRawY());
            // The pointer belonging to this event's action index, compared against the captured
            // pointer.
            int pointerId = event.getPointerId(event.getActionIndex());

            // Because && binds tighter than ||, this reads: no captured pointer and a hit on thumb
            // or track, or a captured pointer that matches this event.
            if (dragPointerId == -1 && (thumbTouched || trackTouched) || dragPointerId != -1 && dragPointerId == pointerId) {

                // Calc thumb position dependent from view location
                int[] location = new int[2];
                getLocationOnScreen(location);
                float x = location[0];
                float thumbDiameter = binding.swThumb.getMeasuredWidth();
                float trackSize = binding.flTrack.getMeasuredWidth();
                float switchSize = getMeasuredWidth();

                int action = event.getActionMasked();
                final float thumbPosition;


                // LTR centres the thumb under the finger, clamped to [0, switchSize - thumb]. For
                // example, with the view at screen x 100, a 100 px thumb and the finger at 260,
                // the result is 260 - 100 - 50 = 110. RTL measures from the track's right end and
                // clamps to [thumb - switchSize, 0].
                if (isLTR()) {
                    thumbPosition = Math.min(
                            Math.max(0f, event.getRawX() - x - thumbDiameter / 2),
                            switchSize - thumbDiameter);
                } else {
                    thumbPosition = Math.max(Math.min(0, event.getRawX() - x - trackSize + thumbDiameter / 2), thumbDiameter - switchSize);
                }

                // Records where and when the gesture began and captures the pointer for the rest
                // of it.
                if (action == MotionEvent.ACTION_DOWN) {
                    dragPointerId = pointerId;
                    dragStarted = System.nanoTime();
                    dragThumbTouched = thumbTouched;
                    dragStartX = event.getRawX();
                    dragStartY = event.getRawY();

                    // When connected the switch is never dragged, so a down becomes a click at
                    // once, pressing the thumb when it was hit.
                    if (mSwitchState == SWITCH_STATE_CONNECTED) {
                        dragStartRunnable = null;
                        if (thumbTouched) {
                            int[] po = new int[2];
                            binding.swThumb.getLocationOnScreen(po);
                            float rawX = dragStartX - po[0];
                            float rawY = dragStartY - po[1];
                            setHotspot(binding.swThumb.getDrawable(), rawX, rawY);
                            binding.swThumb.setPressed(true);
                        }
                        dragState = DRAG_STATE_CLICK;
                    } else {
                        dragState = DRAG_STATE_STARTED;
                        if (thumbTouched) {
                            // A hold of 500 ms on the thumb turns a still-undecided gesture into a
                            // click.
                            dragStartRunnable = () -> {
                                // The runnable may run after the view is detached, so it does
                                // nothing then.
                                if (!isAttached())
                                    return;
                                if (dragState == DRAG_STATE_STARTED) {
                                    if (dragThumbTouched) {
                                        int[] pos = new int[2];
                                        binding.swThumb.getLocationOnScreen(pos);
                                        float xx = dragStartX - pos[0];
                                        float yy = dragStartY - pos[1];
                                        setHotspot(binding.swThumb.getDrawable(), xx, yy);
                                        binding.swThumb.setPressed(true);
                                    }
                                    dragState = DRAG_STATE_CLICK;
                                }
                            };
                            postDelayed(dragStartRunnable, 500L);
                        } else {
                            dragStartRunnable = null;
                        }
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float distX = Math.abs(event.getRawX() - dragStartX);
                    float distY = Math.abs(event.getRawY() - dragStartY);

                    // The decision happens once: after 500 ms a move makes the gesture a click,
                    // otherwise moving 16 dp or more makes it a drag. CLICK and DRAG stay as they
                    // are until the gesture ends.
                    if (dragState == DRAG_STATE_STARTED) {
                        if (System.nanoTime() - dragStarted > TimeUnit.MILLISECONDS.toNanos(500L)) {
                            if (dragThumbTouched) {
                                int[] po = new int[2];
                                binding.swThumb.getLocationOnScreen(po);
                                float rawX = dragStartX - po[0];
                                float rawY = dragStartY - po[1];
                                setHotspot(binding.swThumb.getDrawable(), rawX, rawY);
                                binding.swThumb.setPressed(true);
                            }
                            dragState = DRAG_STATE_CLICK;
                        } else if (distX >= clickThreshold || distY >= clickThreshold)
                            dragState = DRAG_STATE_DRAG;
                    }

                    // Only the disconnected state lets the thumb follow the finger.
                    if (mSwitchState == SWITCH_STATE_DISCONNECTED && dragState == DRAG_STATE_DRAG) {
                        binding.swThumb.setTranslationX(thumbPosition);
                    }
                } else if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_CANCEL ||
                        action == MotionEvent.ACTION_POINTER_UP) {
                    float distX = Math.abs(event.getRawX() - dragStartX);
                    float distY = Math.abs(event.getRawY() - dragStartY);

                    // A gesture still undecided on release counts as a click if it moved less than
                    // the threshold in both axes, and as a drag otherwise.
                    if (dragState == DRAG_STATE_STARTED) {
                        if (distX < clickThreshold && distY < clickThreshold) {
                            if (dragThumbTouched) {
                                int[] po = new int[2];
                                binding.swThumb.getLocationOnScreen(po);
                                float rawX = dragStartX - po[0];
                                float rawY = dragStartY - po[1];
                                setHotspot(binding.swThumb.getDrawable(), rawX, rawY);
                                binding.swThumb.setPressed(true);
                            }
                            dragState = DRAG_STATE_CLICK;
                        } else {
                            dragState = DRAG_STATE_DRAG;
                        }
                    }

                    if (action == MotionEvent.ACTION_CANCEL) {
                        // A cancelled gesture never toggles; a dragged thumb returns to its rest position.
                        if (mSwitchState == SWITCH_STATE_DISCONNECTED && dragState == DRAG_STATE_DRAG) {
                            setSwitchState(mSwitchState, true, true).subscribe(() -> {
                            }, e -> {
                            });
                        }
                    } else if (mSwitchState == SWITCH_STATE_DISCONNECTED) {
                        if (dragState == DRAG_STATE_CLICK) {
                            if (thumbTouched || trackTouched) {
                                performClick();
                            }
                        } else if (dragState == DRAG_STATE_DRAG) {
                            binding.swThumb.setTranslationX(thumbPosition);
                            onDragRelease();
                        }
                    } else if (mSwitchState == SWITCH_STATE_CONNECTING) {
                        if (dragState == DRAG_STATE_CLICK && (thumbTouched || trackTouched)) {
                            performClick();
                        }
                    } else if (mSwitchState == SWITCH_STATE_CONNECTED) {
                        if (dragState == DRAG_STATE_CLICK && thumbTouched) {
                            performClick();
                        }
                    }

                    // Every handled end of a gesture clears the pressed look, the pending
                    // long-press runnable and all drag fields, so the next ACTION_DOWN starts
                    // fresh.
                    binding.swThumb.setPressed(false);
                    if (dragStartRunnable != null) {
                        removeCallbacks(dragStartRunnable);
                        dragStartRunnable = null;
                    }
                    dragState = DRAG_STATE_IDLE;
                    dragStartX = -1;
                    dragStartY = -1;
                    dragPointerId = -1;
                    dragStarted = -1;
                }

                return true;
            }
        }

        return false;
    }


    /**
     * Toggles when the thumb's centre has reached or passed the view's horizontal centre, and
     * otherwise animates it back to the current state's position. For example, in a 300 px view
     * with a 100 px thumb whose x is 120, the runway is 150 - 170 = -20, so it toggles. The check
     * is skipped before measurement.
     */
    private void onDragRelease() {
        final float parentDiameter = getMeasuredWidth();
        if (parentDiameter == 0)
            return;
        final int direction = isLTR() ? 1 : -1;
        final float offset = parentDiameter / 2.f;
        final float translationLeft = binding.swThumb.getX();
        final float thumbDiameter = binding.swThumb.getMeasuredWidth();
        // getX includes the layout left plus translationX; the direction sign makes passing the
        // centre give a non-positive value in both LTR and RTL.
        final float runway = (offset - (translationLeft + thumbDiameter / 2)) * direction;
        if (0 >= runway) {
            // thumb was dragged past the middle: toggle without click sound
            mClickSound = false;
            performClick();
            mClickSound = true;
        } else {
            // force keeps the current levels, so the thumb slides back without a look change.
            setSwitchState(mSwitchState, true, true).subscribe(() -> {
            }, e -> {
            });
        }
    }

    /**
     * LTR unless the platform is API 17 or newer, the app declares RTL support, and the
     * configuration's layout direction is RTL.
     */
    private boolean isLTR() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == 0
                || getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void playSoundEffect(int soundConstant) {
        // Plays the sound only when allowed, then re-arms the flag for the next click.
        if (mClickSound)
            super.playSoundEffect(soundConstant);
        mClickSound = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    private boolean isAttached() {
        return mIsAttached;
    }

    public int getSwitchState() {
        return mSwitchState;
    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        // Saves the state, the current levels including the focus bit, and the thumb's resting
        // offset for that state.
        Parcelable result = super.onSaveInstanceState();
        final SavedState ss = new SavedState(result);
        ss.mSwitchState = mSwitchState;
        ss.mTrackLevel = mTrackForegroundLevelDrawable.getLevel();
        ss.mThumbLevel = mThumbLevelDrawable.getLevel();
        ss.mThumbPosition = getTargetPositionThumb(ss.mSwitchState);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        mSwitchState = ss.mSwitchState;
        // setLevel recomputes the focus bit from the current focus, so a stale saved bit does not
        // matter.
        setLevel(ss.mTrackLevel, ss.mThumbLevel);
        binding.swThumb.setTranslationX(ss.mThumbPosition);
        // The track is collapsed only in the connected state.
        binding.flTrack.setScaleX(mSwitchState != SWITCH_STATE_CONNECTED ? 1.0f : 0.0f);
    }

    /**
     * Fields are written and read in the same order: state, track level, thumb level, thumb
     * position. The two lists must stay in step.
     */
    static class SavedState extends BaseSavedState {
        int mSwitchState;
        int mTrackLevel;
        int mThumbLevel;
        float mThumbPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            mSwitchState = in.readInt();
            mTrackLevel = in.readInt();
            mThumbLevel = in.readInt();
            mThumbPosition = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mSwitchState);
            out.writeInt(mTrackLevel);
            out.writeInt(mThumbLevel);
            out.writeFloat(mThumbPosition);
        }

        /**
         * Parcelable requires a static CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    private void kidnapChildren(@Nullable ViewGroup vg) {
        if (vg == null)
            return;

        try {
            Field mChildrenField = ViewGroup.class.getField("mChildren");
            mChildrenField.setAccessible(true);
            View[] mChildrenOld = (View[]) mChildrenField.get(vg);
            if (mChildrenOld != null) {
                for (View child : mChildrenOld) {
                    vg.removeView(child);
                    addView(child, child.getLayoutParams());
                }
            }
        } catch (Exception ex) {

            List<View> viewList = Lists.newArrayList();
            List<ConstraintLayout.LayoutParams> viewLParams = Lists.newArrayList();
            int childCount = vg.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = vg.getChildAt(i);
                viewList.add(child);
                viewLParams.add((ConstraintLayout.LayoutParams) child.getLayoutParams());
            }

            vg.removeAllViews();

            for (int i = 0; i < childCount; i++) {
                addView(viewList.get(i), viewLParams.get(i));
            }
            viewList.clear();
            viewLParams.clear();
        }
    }

    /**
     * Ripple hotspots exist only from API 21; on older versions the press shows without a
     * position.
     */
    private void setHotspot(Drawable drawable, float x, float y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setHotspot(x, y);
        }
    }

    /**
     * Offsets the view's drawing rect to its screen position, so it can be compared with
     * MotionEvent raw coordinates.
     */
    private boolean inViewInBounds(@NonNull View view, int x, int y) {
        int[] location = new int[2];
        Rect outRect = new Rect();
        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);
        return outRect.contains(x, y);
    }

    /**
     * Hit-tests a 163.2 x 48 dp rectangle centred in this view. For example, at density 2 the
     * track is 326 x 96 px; for a 400 x 120 view at the screen origin, its left edge is
     * (int)(73.6) / 2 = 36 and its top is 12. It returns false before measurement.
     */
    private boolean trackTouched(int x, int y) {
        final float parentWidth = getMeasuredWidth();
        final float parentHeight = getMeasuredHeight();
        final double trackWidth = dpToPx(DEFAULT_TRACK_BACKGROUND_WIDTH_DP);
        final double trackHeight = dpToPx(DEFAULT_TRACK_BACKGROUND_HEIGHT_DP);

        if (parentHeight != 0 && parentWidth != 0) {
            int[] location = new int[2];
            getLocationOnScreen(location);

            Rect outRect = new Rect();
            outRect.right = (int) trackWidth;
            outRect.bottom = (int) trackHeight;

            int cLeft = location[0] + (int) (parentWidth - trackWidth) / 2;
            int cTop = location[1] + (int) (parentHeight - trackHeight) / 2;
            outRect.offsetTo(cLeft, cTop);
            return outRect.contains(x, y);
        }
        return false;
    }


    private float pxToDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Uses the system display density rather than this view's resources.
     */
    private double dpToPx(double dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

}
