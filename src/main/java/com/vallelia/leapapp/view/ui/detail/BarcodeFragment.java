/*
 * Shows an entry pass screen: the first lecture pass is bound to the layout, and the seat number
 * of the first ticket is shown both as text and as a 600 by 300 Code 128 barcode image.
 * newInstance stores the two lists in fields and also in the argument bundle. onCreateView reads
 * them from the bundle when the fields are empty, as they are for an instance the system creates
 * itself. encodeBarcode turns a string into a black-and-white bitmap with ZXing, using encodingFor
 * to choose a character set hint.
 */
package com.vallelia.leapapp.view.ui.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.databinding.DataBindingUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.base.BaseFragment;
import com.vallelia.leapapp.databinding.FragmentGetEntryPassBinding;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.h.b.SeatStatus;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeFragment extends BaseFragment {
    private FragmentGetEntryPassBinding binding;
    private List<LectureDetails> passes;
    private String barcodeValue;
    Bitmap barcodeBitmap;
    List<SeatStatus> tickets;

    /**
     * Both lists must be serializable implementations, because the cast to Serializable fails at
     * run time otherwise; only their first elements are ever shown.
     */
    public static BarcodeFragment newInstance(List<LectureDetails> passes, List<SeatStatus> tickets) {
        BarcodeFragment fragment = new BarcodeFragment();
        fragment.passes = passes;
        fragment.tickets = tickets;
        // The same lists again, for the fragment the system rebuilds after a rotation
        Bundle arguments = new Bundle();
        arguments.putSerializable("passes", (Serializable) passes);
        arguments.putSerializable("tickets", (Serializable) tickets);
        fragment.setArguments(arguments);
        return fragment;
    }

    // UTF-8 is only needed when the text holds characters outside Latin-1
    private static String encodingFor(CharSequence str) {
        for (int i = 0; i < str.length(); i++) {
            // Any char above 0xff, such as '€' (0x20AC), switches to UTF-8; a seat number like
            // "A12" gives null, so no hint map is passed to the writer.
            if (str.charAt(i) > 0xff) return "UTF-8";
        }
        return null;
    }

    /**
     * Returns null instead of a bitmap when contents is null or the writer rejects the input with
     * IllegalArgumentException; a WriterException still reaches the caller.
     */
    Bitmap encodeBarcode(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {

        if (contents == null) return null;

        String encoding = encodingFor(contents);
        Map<EncodeHintType, Object> encodingHints = null;
        if (encoding != null) {
            encodingHints = new EnumMap<>(EncodeHintType.class);
            encodingHints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix;
        try {
            matrix = writer.encode(contents, format, desiredWidth, desiredHeight, encodingHints);
        } catch (IllegalArgumentException e) {
            return null;
        }

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Rows are stored one after another: with width 600, module (x 3, y 2) lands at index
            // 2 * 600 + 3 = 1203, matching the stride given to setPixels below.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fields are empty when the system recreated the fragment with its no-argument
        // constructor, so the lists are read back from the arguments.
        if (passes == null) {
            passes = (List<LectureDetails>) getArguments().getSerializable("passes");
            tickets = (List<SeatStatus>) getArguments().getSerializable("tickets");
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_get_entry_pass, container, false);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().hide();
        // Only the first pass and the first ticket are used; an empty list would throw here.
        LectureDetails pass = passes.get(0);
        binding.setVariable(5, pass);
        binding.sourceLabel.setText(LeapApplication.getInstance().getPreferredSourceLabel());
        barcodeValue = tickets.get(0).getSeatNo();
        binding.barcodeText.setText(barcodeValue);
        try {
            // A WriterException leaves the image unset, while a null bitmap from encodeBarcode
            // clears it.
            barcodeBitmap = encodeBarcode(barcodeValue, BarcodeFormat.CODE_128, 600, 300);
            binding.barcodeImage.setImageBitmap(barcodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }
}
