/*
 * Binds a card layout to a LectureDetails item, showing its speaker name, formatted title, event
 * date, venue, and start and end times, and writing edits in three of those views back to the
 * item. setItem registers the item for change notifications in observed slot 0. onFieldChange
 * forwards those notifications to onItemChanged, which turns each known property id into one dirty
 * bit. executeBindings takes and clears the bits, rereads only the getters whose masks match and
 * sets only the affected views. Bit 0x80, set by invalidateAll, also runs one-time font and
 * watcher setup; bit 0x1, set when the item is replaced, refreshes every text but not that setup.
 */
package com.vallelia.leapapp.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.DialogUtils.TextViewFonts;

public class TicketDetailBindingImpl extends ButtonCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 8 to 10 are found by id. The root at 0 and slots 1 to 7 carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBg, 8);
        sViewsWithIds.put(R.id.card_view, 9);
        sViewsWithIds.put(R.id.ivClose, 10);
    }

    // writes edits of the title view back to the item
    private InverseBindingListener titleListener = new InverseBindingListener() {
        // Called by the text watcher that executeBindings installs on titleView. It reads the
        // model at that moment, so an edit made while no item is set is dropped.
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(titleView);
            LectureDetails item = model;
            // localize variables for thread safety
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setSpeakerName(value);
            }
        }
    };
    // writes edits of the first text view back to the item
    private InverseBindingListener subtitleListener = new InverseBindingListener() {
        // Writes tvFirst's text to setEventDate, the same property that executeBindings shows in
        // tvFirst.
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(tvFirst);
            LectureDetails item = model;
            // localize variables for thread safety
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setEventDate(value);
            }
        }
    };
    // writes edits of the second text view back to the item
    private InverseBindingListener priceListener = new InverseBindingListener() {
        // Writes tvSecond's text through setVenue, the same property that executeBindings shows in
        // tvSecond.
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(tvSecond);
            LectureDetails item = model;
            // localize variables for thread safety
            // item != null
            boolean itemJavaLangObjectNull = false;

            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {
                item.setVenue(value);
            }
        }
    };
    // view binding
    private final FrameLayout rootLayout;
    // view binding
    private final TextView titleView;
    // view binding
    private final TextView detailsView;
    /**
     * Bit layout: 0x1 means the item was replaced, 0x2 to 0x40 are one bit per watched item
     * property as assigned in onItemChanged, and 0x80 means full invalidation. The field starts as
     * all ones, but the constructor's invalidateAll overwrites it with 0x80.
     */
    private long dirtyFlags = -1L;

    public TicketDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private TicketDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot in which setItem registers
        // the item.
        super(bindingComponent, root, 1
                , (Button) bindings[6]
                , (FrameLayout) bindings[9]
                , (ImageView) bindings[8]
                , (ImageView) bindings[10]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
        );
        this.btnAction.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.detailsView = (TextView) bindings[2];
        this.detailsView.setTag(null);
        this.tvFirst.setTag(null);
        this.tvSecond.setTag(null);
        this.tvThird.setTag(null);
        this.tvFourth.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // marks the bindings that depend on the changed property of the item as dirty
    private boolean onItemChanged(LectureDetails Item, int fieldId) {
        // Field id 0 sets the same bit as replacing the item, which refreshes every text. Ids 6,
        // 27, 2, 35, 17 and 32 each set one bit that only the views using the matching getter
        // test. For example, id 2 sets 0x8, which among the view masks only the 0x89 venue mask
        // contains, so just tvSecond is rewritten. Unknown ids return false and mark nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    public void setItem(LectureDetails Item) {
        // Slot 0 is the one onFieldChange routes to onItemChanged, so registering here makes the
        // item's property changes arrive there.
        this.updateRegistration(0, Item);
        this.model = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies id 5, the same id that setVariable routes to setItem.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setItem((LectureDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // setItem only ever registers slot 0, so any other local field id yields false.
        switch (localFieldId) {
            case 0:
                return onItemChanged((LectureDetails) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a change flagged while views are
        // being updated stays set for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String venue = null;
        java.lang.String speakerName = null;
        // Read once, so every getter in this pass uses the same item even if setItem runs
        // meanwhile.
        LectureDetails item = model;
        Spanned varDataEndTime = null;
        java.lang.String eventDate = null;
        java.lang.String startEndText = null;
        // item.getLeapTitle()
        java.lang.String itemLeapTitle = null;
        // item.getStartTime()
        java.lang.String itemStartTime = null;
        // item.getEndTime()
        java.lang.String itemEndTime = null;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item.getSpeakerName()
        java.lang.String itemSpeakerName = null;
        // item.getVenue()
        java.lang.String itemVenue = null;
        // item.getEventDate()
        java.lang.String itemEventDate = null;
        java.lang.String formattedVarDataEndTime = null;

        // 0xff covers every bit this class sets, so no getter is called when no bit is pending.
        if ((dirtyFlags & 0xffL) != 0) {
            // Each read block tests a mask made of its own property bit plus 0x1 and 0x80, so a
            // replaced item or a full invalidation rereads everything. With a null item the
            // getters are skipped and the values stay null.
            if ((dirtyFlags & 0x83L) != 0) {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    // read item.getSpeakerName()
                    itemSpeakerName = item.getSpeakerName();
                }
                speakerName = itemSpeakerName;
            }
            if ((dirtyFlags & 0x89L) != 0) {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    // read item.getVenue()
                    itemVenue = item.getVenue();
                }
                venue = itemVenue;
            }
            if ((dirtyFlags & 0x85L) != 0) {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    // read item.getLeapTitle()
                    itemLeapTitle = item.getLeapTitle();
                }
                formattedVarDataEndTime = itemLeapTitle;
                // The title is passed as a format argument to the titleData string resource, and
                // the result is parsed as HTML into a Spanned for detailsView.
                varDataEndTime = Html.fromHtml(this.detailsView.getResources().getString(R.string.titleData, formattedVarDataEndTime));
            }
            // Start and end times share one text, so either of their bits, 0x20 or 0x40, reformats
            // both. A null item passes null for both arguments.
            if ((dirtyFlags & 0xe1L) != 0) {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    // read item.getStartTime() and item.getEndTime()
                    itemStartTime = item.getStartTime();
                    itemEndTime = item.getEndTime();
                }
                startEndText = String.format(this.tvThird.getResources().getString(R.string.start_end), itemStartTime, itemEndTime);
            }
            if ((dirtyFlags & 0x91L) != 0) {
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    // read item.getEventDate()
                    itemEventDate = item.getEventDate();
                }
                eventDate = itemEventDate;
            }
        }
        // Runs only on full invalidation: fonts are applied and the three two-way watchers are
        // attached once, and item changes never repeat this.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewFonts.setFont(this.btnAction, this.btnAction.getResources().getString(R.string.font_bold));
            TextViewFonts.setFont(this.titleView, this.titleView.getResources().getString(R.string.font_default));
            // Passing the listener as the last argument makes the watcher call
            // titleListener.onChange after each text change.
            TextViewBindingAdapter.setTextWatcher(this.titleView, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.titleListener);
            TextViewFonts.setFont(this.tvFirst, this.tvFirst.getResources().getString(R.string.font_default));
            TextViewBindingAdapter.setTextWatcher(this.tvFirst, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.subtitleListener);
            TextViewFonts.setFont(this.tvSecond, this.tvSecond.getResources().getString(R.string.font_default));
            TextViewBindingAdapter.setTextWatcher(this.tvSecond, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.priceListener);
            TextViewFonts.setFont(this.tvThird, this.tvThird.getResources().getString(R.string.font_default));
            TextViewFonts.setFont(this.tvFourth, this.tvFourth.getResources().getString(R.string.font_bold));
        }
        // Each view update uses the same mask as its read block, so a view is touched only when
        // its value was recomputed.
        if ((dirtyFlags & 0x83L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, speakerName);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.detailsView, varDataEndTime);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.tvFirst, eventDate);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.tvSecond, venue);
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            TextViewBindingAdapter.setText(this.tvThird, startEndText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x80 loses no pending work, because 0x80 is in every mask and so forces
            // every read and view update.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
