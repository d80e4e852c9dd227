/*
 * Abstract base for a media player screen, exposing the player view, play/pause image, top layout,
 * media frame and five text views as public final fields. PlayerBindingImpl and
 * PlayerSheetBindingImpl extend it and pass views in constructor order; each field is assigned
 * once.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public abstract class PlayerBinding extends ViewDataBinding {

    public final SimpleExoPlayerView playerView;

    public final ImageView playPauseButton;

    public final LinearLayout topLayout;

    public final FrameLayout mediaFrame;

    public final TextView titleText;

    public final TextView authorText;

    public final TextView likesText;

    public final TextView timeText;

    public final TextView viewsText;

    /**
     * The five text views are passed as title, author, likes, time and views, the same order as
     * the fields; the subclasses take them from slots 3, 5, 4, 1 and 2.
     */
    protected PlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , SimpleExoPlayerView playerView, ImageView playPauseButton, LinearLayout topLayout, FrameLayout mediaFrame
        , TextView titleText, TextView authorText, TextView likesText, TextView timeText
        , TextView viewsText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.playerView = playerView;
        this.playPauseButton = playPauseButton;
        this.topLayout = topLayout;
        this.mediaFrame = mediaFrame;
        this.titleText = titleText;
        this.authorText = authorText;
        this.likesText = likesText;
        this.timeText = timeText;
        this.viewsText = viewsText;
    }
}
