/*
 * Settings are gathered by chained setters on an instance from with() and are read only when
 * show() runs, so they must be set first. Calling show() again rebuilds the hint and highlight
 * from the current settings. The overlay attaches itself once to the decor view and is detached by
 * next(). Its own click listener sends each tap to the listener before calling next() when
 * cancelable.
 */
package com.tutorial.overlay.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.ui.view.shapes.RoundedRectShape;

/**
 * A tutorial step shown over the whole activity: the screen is dimmed, the target view is cut out
 * and outlined with a RoundedRectShape, and the given layout is shown below it. next() ends the
 * step on screen; show() puts the overlay up (again).
 */
public class TutorialOverlay extends FrameLayout {

    public interface OverlayListener {
        void onOverlayAction();
    }

    private static final int DIM_COLOR = Color.argb(180, 0, 0, 0);

    private final Activity activity;
    private OverlayListener listener;
    private int layoutId;
    private int targetViewId;
    private boolean cancelable;
    private RoundedRectShape highlight;

    private TutorialOverlay(Activity activity) {
        super(activity);
        this.activity = activity;
        // A FrameLayout skips onDraw by default; without this the dim and the highlight would
        // never be drawn.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Having a click listener makes the full-window overlay take every tap, so views below get
        // none while it is shown.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onOverlayAction();
            }
            if (cancelable) {
                next();
            }
        });
    }

    public static TutorialOverlay with(Activity activity) {
        return new TutorialOverlay(activity);
    }

    public TutorialOverlay setListener(OverlayListener listener) {
        this.listener = listener;
        return this;
    }

    public TutorialOverlay setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public TutorialOverlay setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public TutorialOverlay setTargetViewId(int targetViewId) {
        this.targetViewId = targetViewId;
        return this;
    }

    public TutorialOverlay show() {
        removeAllViews();
        View target = activity.findViewById(targetViewId);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            // Window coordinates are the overlay's own because it fills the decor view. For
            // example, a target with top 300 and height 120 puts the hint at top margin 420,
            // aligned to the end edge.
            highlight = new RoundedRectShape(location[0], location[1], target.getWidth(), target.getHeight());
            highlight.setVisible(true);
            textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            textParams.topMargin = location[1] + target.getHeight();
        } else {
            // With no target found, the hint stays centred and onDraw only dims the screen.
            highlight = null;
        }
        addView(LayoutInflater.from(activity).inflate(layoutId, this, false), textParams);
        // Adds the overlay only when it has no parent; adding a view that already has a parent
        // would throw.
        if (getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    public TutorialOverlay next() {
        // Does nothing when not attached, and the settings are kept, so show() can put the overlay
        // up again.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        if (highlight != null) {
            highlight.draw(canvas);
        }
    }
}
