/*
 * Shows upcoming lectures as cards in a RecyclerView, with one action button per card whose label,
 * colour, status text and the shared menu item follow the first registration's status flag and the
 * lecture's seat count. Callers feed data through setEvents and setRegistrations. Each of these
 * stores its list on the first call and diffs it against the previous list on later calls.
 * Registrations should be supplied before events, since setting events is what makes cards bind.
 * Taps on the secondary image and on the button only forward the holder's current position and the
 * view to the two listener interfaces.
 */
package com.vallelia.leapapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import android.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.vallelia.leapapp.R;
import com.vallelia.leapapp.h.b.LectureDetails;
import com.vallelia.leapapp.h.b.SeatStatus;
import com.vallelia.leapapp.databinding.ButtonCardBinding;
import com.vallelia.leapapp.ntlm.NtlmAuthenticator;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

public class UpcomingEventAdapter extends RecyclerView.Adapter {



    /**
     * Null until the first setEvents; getItemCount reads null as zero rows. The caller's list
     * reference is stored, not a copy.
     */
    private List<? extends LectureDetails> events;
    /**
     * Only element 0 is read when binding and clicking, so the list acts as one status for every
     * card.
     */
    private List<? extends SeatStatus> registrations;

    private OnRegisterClickListener registerListener;
    private OnItemClickListener itemListener;
    private Context context;



    /**
     * Every bind sets its visibility from the same first registration, so all cards agree on it:
     * it is visible only while the flag is "R".
     */
    MenuItem menuItem;
    /**
     * Glide.get returns the app-wide Glide instance, so the loader registered here also serves
     * image loads outside this adapter.
     */
    public UpcomingEventAdapter(Context context, OnRegisterClickListener registerListener, OnItemClickListener listener,MenuItem menuItem) {
        this.registerListener = registerListener;
        this.itemListener = listener;
        this.context = context;
        this.menuItem=menuItem;

        // Glide loads image URLs through the app's own HTTP client
        OkHttpClient okHttpClient = NtlmAuthenticator.createClient();
        Glide.get(context).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public int getItemCount() {
        // Before setEvents runs, the list shows no rows, so no bind can reach the null list.
        return events == null ? 0 : events.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same card layout.
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only source of holders and returns
        // UpcomingEventViewHolder.
        bindItem((UpcomingEventAdapter.UpcomingEventViewHolder) holder,position);
    }




    /**
     * Needs registrations set and non-empty before the first bind, because each branch reads index
     * 0. A flag other than NR, R or W leaves the button's label and colour and the text as this
     * recycled holder last showed them.
     */
    public void bindItem(final UpcomingEventViewHolder holder, final int position) {
        LectureDetails event = events.get(position);
        holder.binding.setVariable(5,event);
        String imageUrl="";
        // Development builds show the development image
        if("prodflavor".equalsIgnoreCase("devflavor")) {
          imageUrl = context.getString(R.string.upcoming_image_dev);
        }else {
             imageUrl = context.getString(R.string.upcoming_image_prod);
        }
        // Every card loads the same URL, so with DiskCacheStrategy.ALL later cards are served from
        // Glide's cache after the first fetch.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.leap_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.binding.ivPrimary);
        // The key value is a seat count held as text, so zero is matched as the string "0". For
        // example, "12" shows "12 seats remaining."
        // Only the waiting list disables the button, so a recycled or redrawn card takes it back
        holder.binding.btnAction.setClickable(true);
        holder.binding.btnAction.setEnabled(true);
        // Branches are checked in order: not registered with seats left, not registered with zero
        // seats, registered, waiting. For example, flag "NR" with key value "0" skips this branch
        // and shows the waiting-list text below.
        if(registrations.get(0).getStatusFlag().equals("NR")&&!events.get(position).getKeyValue().equals("0")){
            menuItem.setVisible(false);
            holder.binding.btnAction.setText("CLICK TO REGISTER");
            holder.binding.btnAction.setBackgroundColor(context.getResources().getColor(R.color.color_31_79_151));
            holder.binding.tvFourth.setText(events.get(position).getKeyValue()+" seats remaining.");
        }
        else if(registrations.get(0).getStatusFlag().equals("NR")&&events.get(position).getKeyValue().equals("0")){
            menuItem.setVisible(false);
            holder.binding.btnAction.setText("CLICK TO REGISTER");
            holder.binding.btnAction.setBackgroundColor(context.getResources().getColor(R.color.color_31_79_151));
            holder.binding.tvFourth.setText("Registrations open for Waiting List.");
        }
        else if(registrations.get(0).getStatusFlag().equals("R")){
            // This is the only branch that shows the menu item.
            menuItem.setVisible(true);
            holder.binding.btnAction.setText("CANCEL REGISTRATION");
            holder.binding.btnAction.setBackgroundColor(context.getResources().getColor(R.color.color_255_0_0));
            holder.binding.tvFourth.setText("Thank you for registering. Click here to cancel.");
        }
        else if(registrations.get(0).getStatusFlag().equals("W")){
            menuItem.setVisible(false);
            holder.binding.btnAction.setText("CANCEL REGISTRATION");
            holder.binding.btnAction.setBackgroundColor(context.getResources().getColor(R.color.exo_edit_mode_background_color));
            // This disabled state lasts until the next bind, whose first steps turn the button
            // back on.
            holder.binding.btnAction.setClickable(false);
            holder.binding.btnAction.setEnabled(false);
            holder.binding.tvFourth.setText("You are in waiting list.");
        }

        // The position passed on is the holder's place at click time.
        holder.binding.ivSecondary.setOnClickListener(v -> {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being removed
            // or the adapter has pending changes.
            itemListener.onItemClick(holder.getAdapterPosition(),v);
        });
        holder.binding.btnAction.setOnClickListener(v-> {
            // Waiting-list entries cannot be cancelled from here
            if(registrations.get(0).getStatusFlag().equals("W")){
                holder.binding.btnAction.setBackgroundColor(context.getResources().getColor(R.color.exo_edit_mode_background_color));
                holder.binding.btnAction.setClickable(false);
                holder.binding.btnAction.setEnabled(false);
                return;
            }
            // The adapter changes no state itself; the listener decides what registering or
            // cancelling means for that position.
            registerListener.onRegisterClick(holder.getAdapterPosition(),v);

        });
    }



    /**
     * The first call inserts all rows. Later calls diff the old and new lists by lectureId and
     * equals, then dispatch only the inserts, removals, moves and changes.
     */
    public void setEvents(final List<LectureDetails> events) {
        if (this.events == null) {
            this.events = events;
            notifyItemRangeInserted(0, events.size());
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return UpcomingEventAdapter.this.events.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return UpcomingEventAdapter.this.events.get(oldItemPosition).lectureId == events.get(newItemPosition).lectureId;
                }

                @Override
                public int getNewListSize() {
                    return events.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    LectureDetails newLesson = events.get(newItemPosition);
                    LectureDetails oldLesson = UpcomingEventAdapter.this.events.get(oldItemPosition);
                    // Two lectures count as unchanged only when their ids match and
                    // LectureDetails.equals also agrees.
                    return newLesson.lectureId == oldLesson.lectureId
                            && Objects.equals(newLesson, oldLesson);
                }
            });
            // The field must still hold the old list while calculateDiff runs, because the
            // callbacks compare it with the parameter. Assigning earlier would diff the new list
            // against itself.
            this.events = events;
            // Dispatching after the assignment means any rebinds this triggers read the new list.
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * Registrations are matched by seatNo. They are no rows of their own: every card reads the
     * first one, so any change redraws all cards.
     */
    public void setRegistrations(final List<SeatStatus> registrations) {
        // The first call redraws every existing card. For example, with 3 events it rebinds
        // positions 0 to 2, and with no events yet it redraws nothing.
        if (this.registrations == null) {
            this.registrations = registrations;
            notifyItemRangeChanged(0, getItemCount());
        } else {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return UpcomingEventAdapter.this.registrations.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return UpcomingEventAdapter.this.registrations.get(oldItemPosition).seatNo == registrations.get(newItemPosition).seatNo;
                }

                @Override
                public int getNewListSize() {
                    return registrations.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    SeatStatus newLesson = registrations.get(newItemPosition);
                    SeatStatus oldLesson = UpcomingEventAdapter.this.registrations.get(oldItemPosition);
                    return newLesson.seatNo == oldLesson.seatNo
                            && Objects.equals(newLesson, oldLesson);
                }
            });
            // Assigned only after the diff, for the same reason as in setEvents.
            this.registrations = registrations;
            // Diff positions refer to registrations, not card rows, so every kind of update
            // redraws all cards. A diff that finds no change fires no callback and redraws
            // nothing.
            result.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    notifyItemRangeChanged(0, getItemCount());
                }

                @Override
                public void onRemoved(int position, int count) {
                    notifyItemRangeChanged(0, getItemCount());
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    notifyItemRangeChanged(0, getItemCount());
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    notifyItemRangeChanged(0, getItemCount());
                }
            });
        }
    }

    public UpcomingEventViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ButtonCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_upcoming_event, parent, false);
        return new UpcomingEventViewHolder(binding);
    }



    public class UpcomingEventViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the card's views, which bindItem reads and updates.
         */
        final ButtonCardBinding binding;

        public UpcomingEventViewHolder(ButtonCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * Receives the holder's adapter position when the card's secondary image is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Receives the holder's adapter position when the action button is tapped, except while the
     * flag is "W".
     */
    public interface OnRegisterClickListener {
        void onRegisterClick(int position, View view);
    }
}
