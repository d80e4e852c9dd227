/*
 * Keeps an upcoming-item card in step with a FileDetails model: tvDate shows and edits
 * speakerName, and tvSubtitle shows fileTitle after it is formatted into the titleData string and
 * parsed as HTML. Model changes only set bits in dirtyFlags and request a rebind. executeBindings
 * then claims those bits under the lock and touches only the views whose masks match. Fonts and
 * the tvDate text watcher are set only when a full invalidation, such as the one the constructor
 * starts, sets bit 0x8.
 */
package com.vallelia.leapapp.databinding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class UpcomingCardBinding extends UpcomingItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers for the views that have ids but no expressions: rlContainer takes 3 and
     * ivBgUpComing takes 4, after the root and the two text views at 0 to 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlContainer, 3);
        sViewsWithIds.put(R.id.ivBgUpComing, 4);
    }
    // Writes the text of tvDate back into the model
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.speakerName
            String tvDateText = TextViewBindingAdapter.getTextString(tvDate);
            // Set this as model.speakerName
            FileDetails modelObj = model;
            boolean modelJavaLangObjectNull = (modelObj) != (null);
            if (modelJavaLangObjectNull) {
                modelObj.setSpeakerName(tvDateText);
            }
        }
    };

    public UpcomingCardBinding(DataBindingComponent bindingComponent, View root) {
        // Finds all five views in a single pass over the layout before the private constructor
        // stores them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UpcomingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, which here is only the model at slot 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Removes the tags the views were found by and tags the root with this binding;
        // invalidateAll then queues the first bind.
        this.llContent.setTag(null);
        this.tvDate.setTag(null);
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    private long dirtyFlags = -1;
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x8 alone triggers every branch of executeBindings, since 0xb, 0xd and 0x8
            // all contain that bit.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings(value={"unchecked", "deprecation"})
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0, the model registered by setModel, is watched; changes reported for
                // other slots are ignored.
                return onModelFieldChanged((FileDetails) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(FileDetails Model, int fieldId) {
        // Field 15 sets the speakerName bit, 13 the fileTitle bit, and 0, a change to the whole
        // object, the model bit; for any other field this returns false and nothing is rebound.
        switch (fieldId) {
            case 15: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case 13: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(FileDetails Model) {
        // Moves the change listener to the new model at slot 0, so later field changes on it come
        // back through onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts only variable id 5, the same id setModel notifies; a variable of another type
        // fails the cast.
        if (5 == variableId) {
            setModel((FileDetails) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means flags set by a concurrent change survive
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelSpeakerName = null;
        android.text.Spanned modelFileTitle1 = null;
        FileDetails model = this.model;
        java.lang.String modelFileTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // The speakerName branch runs for bits 0x1, 0x2 or 0x8. For example, a new model
                // sets 0x1, which matches both 0xb and 0xd, so both text views are refreshed.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (model != null) {
                            // read model.speakerName
                            modelSpeakerName = model.getSpeakerName();
                        }
                }

                // The title is formatted even without a model, with a null modelFileTitle passed
                // to getString, so tvSubtitle is always rewritten when this mask matches.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.fileTitle
                            modelFileTitle = model.getFileTitle();
                        }

                        // read @{@string/titleData, model.fileTitle}
                        modelFileTitle1 = Html.fromHtml(tvSubtitle.getResources().getString(R.string.titleData, modelFileTitle));
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.tvDate, modelSpeakerName);
        }
        // Only invalidateAll sets 0x8, so fonts and the watcher that drives textListener are set
        // on a full invalidation and not on each model update.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewFonts.setFont(this.tvDate, this.tvDate.getResources().getString(R.string.font_default));
            TextViewBindingAdapter.setTextWatcher(this.tvDate, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textListener);
            TextViewFonts.setFont(this.tvSubtitle, this.tvSubtitle.getResources().getString(R.string.font_default));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.tvSubtitle, modelFileTitle1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.speakerName
        flag 2 (0x4L): model.fileTitle
        flag 3 (0x8L): null
    flag mapping end*/
}
