/*
 * Lists past events as image cards that can be clicked and searched. setItems fills items and
 * filteredItems, with a full insert the first time and a DiffUtil comparison keyed on fileId
 * afterwards. getFilter narrows filteredItems by a search text. Counting, binding and clicks all
 * read filteredItems, so the rows always follow the latest filter result. Images load through
 * Glide, which the constructor points at an OkHttp client from NtlmAuthenticator.
 */
package com.vallelia.leapapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import android.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.databinding.UpcomingItemBaseBinding;
import com.vallelia.leapapp.h.b.FileDetails;
import com.vallelia.leapapp.ntlm.NtlmAuthenticator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FormerEventsAdapter extends RecyclerView.Adapter<FormerEventsAdapter.FormerEventViewHolder> implements Filterable {

    /**
     * This is the full list from setItems, and the filter always searches it, so clearing the
     * search brings every item back.
     */
    private List<? extends FileDetails> items;
    /**
     * This is the list on screen, either the same object as items or a filter result. It stays
     * null until setItems, and getItemCount treats that as an empty list.
     */
    private List<? extends FileDetails> filteredItems;
    private Context context;
    private String imageBaseUrl;

    private OnEventClickListener listener;
    private OnFilterResultListener filterListener;

    public FormerEventsAdapter(Context context, OnEventClickListener listener, OnFilterResultListener filterListener) {
        this.listener = listener;
        this.filterListener = filterListener;
        this.context = context;

        // Glide.get returns the app-wide Glide instance, so this registration sends every GlideUrl
        // image load through the returned client. It runs again each time an adapter is created.
        OkHttpClient client = NtlmAuthenticator.createClient();
        Glide.get(context).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));

        // Both operands are fixed strings that differ, so the former_image_prod resource is the
        // one used.
        imageBaseUrl = "prodflavor".equalsIgnoreCase("devflavor") ?
                context.getResources().getString(R.string.former_image_dev) :
                context.getString(R.string.former_image_prod);
    }

    @Override
    public int getItemCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @NonNull
    @Override
    public FormerEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFormerEventHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull FormerEventViewHolder holder, int position) {
        bindFormerEvent(holder, position);
    }

    public void bindFormerEvent(final FormerEventViewHolder holder, final int position) {
        final FileDetails item = filteredItems.get(position);
        holder.binding.setModel(item);

        holder.binding.tvDate.setText(item.getSpeakerName());
        holder.binding.tvSubtitle.setText(item.getFileTitle());

        String baseUrl = "";
        String replaceableUrl = "";
        // The device_type resource picks the picture: a "Tab" value uses the inside image, and any
        // other value uses the image path.
        if (context.getResources().getString(R.string.device_type).equalsIgnoreCase("Tab")) {
            if (item.getInsideImage() != null) {
                baseUrl = item.getInsideImage();
                // Every ".png" becomes ".jpg", so "events/a.png" turns into "events/a.jpg", which
                // is then appended to imageBaseUrl. A null path leaves the suffix empty, so only
                // the base URL is requested.
                replaceableUrl = baseUrl.replace(".png", ".jpg");
            }
        } else {
            if (item.getImagePath() != null) {
                baseUrl = item.getImagePath();
                replaceableUrl = baseUrl.replace(".png", ".jpg");
            }
        }

        String url = imageBaseUrl.concat(replaceableUrl);
        // The placeholder shows while the image loads, and DiskCacheStrategy.ALL keeps both the
        // downloaded image and the resized image on disk for later binds.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.leap_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.ivBg);

        holder.binding.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the row's place now, which a later change of the list may have moved
                listener.onEventClick(filteredItems.get(holder.getAdapterPosition()), v);
            }
        });
    }

    public void setItems(final List<FileDetails> newItems) {
        // The first call has no old list to compare against, so the whole new list is announced as
        // inserted from position 0.
        if (items == null) {
            items = newItems;
            filteredItems = newItems;
            notifyItemRangeInserted(0, newItems.size());
        } else {
            // calculateDiff reads items as the old list, so items may be swapped only after it
            // finishes. dispatchUpdatesTo then sends the matching insert, remove, move and change
            // events.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows with the same fileId count as one item, which lets DiffUtil treat them
                    // as a move or an update rather than a removal plus an insert.
                    return items.get(oldItemPosition).fileId == newItems.get(newItemPosition).fileId;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    FileDetails new_item = newItems.get(newItemPosition);
                    FileDetails old_item = items.get(oldItemPosition);

                    // Contents match only when fileId is the same and equals also holds, so any
                    // difference that equals detects redraws the row.
                    return new_item.fileId == old_item.fileId
                            && Objects.equals(new_item, old_item);

                }
            });

            items = newItems;
            // Setting filteredItems to the full list drops any active search result.
            filteredItems = newItems;
            result.dispatchUpdatesTo(FormerEventsAdapter.this);
        }
    }

    public FormerEventViewHolder createFormerEventHolder(ViewGroup parent, int viewType) {
        UpcomingItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_former_event, parent, false);
        return new FormerEventViewHolder(binding);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching is a case-insensitive substring test on speaker name or title, and an
                // empty constraint restores the full list. constraint, items and both fields of
                // each item must be non-null. This runs off the main thread, so the shown list
                // changes only in publishResults.
                String charString = constraint.toString();
                List<? extends FileDetails> matches;
                // An empty text returns the items object itself, not a copy.
                if (charString.isEmpty()) matches = items;
                else {
                    List<FileDetails> filterList = new ArrayList<>();
                    for (FileDetails item : items) {
                        if (item.getSpeakerName().toLowerCase().contains(charString.toLowerCase()) ||
                                item.getFileTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filterList.add(item);
                        }
                    }
                    matches = filterList;
                }

                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // This runs on the main thread after the filtering. The listener gets true when
                // nothing matched, and the whole list is redrawn because no per-row changes are
                // computed.
                filteredItems = (List<? extends FileDetails>) results.values;
                filterListener.onFilterResult(filteredItems.size() == 0);
                notifyDataSetChanged();
            }
        };
    }

    public class FormerEventViewHolder extends RecyclerView.ViewHolder {

        private UpcomingItemBaseBinding binding;

        private FormerEventViewHolder(UpcomingItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnEventClickListener {
        void onEventClick(FileDetails item, View view);
    }

    public interface OnFilterResultListener {
        /**
         * The value is true when the latest filter produced no rows.
         */
        void onFilterResult(boolean no_data_found);
    }
}
