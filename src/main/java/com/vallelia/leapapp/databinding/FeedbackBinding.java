/*
 * Abstract base exposing a feedback form's text input, icon and rating bar as public final fields,
 * filled once by the constructor from a subclass.
 */
package com.vallelia.leapapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

public abstract class FeedbackBinding extends ViewDataBinding {

    public final EditText feedbackInput;

    public final ImageView suggestIcon;

    public final RatingBar ratingBar;

    /**
     * Parameter order is feedbackInput, suggestIcon, ratingBar; subclasses pass the views in that
     * order.
     */
    protected FeedbackBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , EditText feedbackInput, ImageView suggestIcon, RatingBar ratingBar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.feedbackInput = feedbackInput;
        this.suggestIcon = suggestIcon;
        this.ratingBar = ratingBar;
    }
}
