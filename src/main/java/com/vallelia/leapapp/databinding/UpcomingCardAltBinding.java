/*
 * Binds a FileDetails model to an upcoming-item card: speakerName goes into tvDate in both
 * directions, and fileTitle, formatted into the titleData string and parsed as HTML, goes into
 * tvSubtitle. Setting the model or any observed field change ORs a bit into dirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits under the object lock and
 * refreshes only the views whose masks match. Fonts and the tvDate text watcher are applied only
 * on a full invalidation, which the constructor triggers.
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

public class UpcomingCardAltBinding extends UpcomingItemBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no expressions, mapped to their slots in the bindings array:
     * rlContainer to 3 and ivBgUpComing to 4. Slots 0 to 2 hold the root and the two text views.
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

    public UpcomingCardAltBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout once and returns five views, which the private constructor
        // casts into the base-class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private UpcomingCardAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the observed model, at slot 0.
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views, then tags the root with this
        // binding before scheduling the first full bind.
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
            // This assigns rather than ORs: 0x8 alone is enough, because every mask tested in
            // executeBindings includes it, so all views and fonts are refreshed.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    @SuppressWarnings(value={"unchecked", "deprecation"})
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the model registered in setModel; any other slot is ignored.
                return onModelFieldChanged((FileDetails) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(FileDetails Model, int fieldId) {
        // Field 15 marks speakerName, 13 marks fileTitle, and 0, the library's id for a change to
        // the whole object, marks the model. An unknown id returns false, so no rebind is
        // requested.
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
        // Moves the property listener to the new model at slot 0, so the new model's field changes
        // reach onFieldChange.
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
        // Only variable id 5, the id setModel announces, is accepted; a value of another type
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
            // Takes and clears the flags under the lock, so a change that arrives during binding
            // sets bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelFileTitle = null;
        android.text.Spanned modelFileTitle1 = null;
        java.lang.String modelSpeakerName = null;
        FileDetails model = this.model;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xb covers the model, speakerName and full invalidation. For example, a
                // speakerName change leaves dirtyFlags at 0x2, which passes 0xb but not 0xd, so
                // only tvDate is updated.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (model != null) {
                            // read model.speakerName
                            modelSpeakerName = model.getSpeakerName();
                        }
                }

                // With no model, modelFileTitle stays null and is still formatted into titleData,
                // so tvSubtitle is rewritten even when the model is cleared.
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
        // Only invalidateAll sets 0x8, so the fonts and the watcher that feeds textListener are
        // attached once per full invalidation rather than on every model change.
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
