package com.vallelia.leapapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base for the entry pass layout binding: the lecture (variable 5), the source label, the barcode
 * image and the seat number under it.
 */
public abstract class FragmentGetEntryPassBinding extends ViewDataBinding {

    public final TextView sourceLabel;
    public final ImageView barcodeImage;
    public final TextView barcodeText;

    protected FragmentGetEntryPassBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , TextView sourceLabel, ImageView barcodeImage, TextView barcodeText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.sourceLabel = sourceLabel;
        this.barcodeImage = barcodeImage;
        this.barcodeText = barcodeText;
    }
}
