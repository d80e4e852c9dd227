/*
 * Shows comments in a RecyclerView, one row each, with the commenter, the comment rendered from
 * HTML and a relative age such as "3 hours ago". The age compares two dates the comment itself
 * carries, its created date and its current date, not the device clock. DateFormatter must turn
 * both into dd-MM-yyyy HH:mm:ss text for the parse to succeed. setComments only swaps the list, so
 * rows change once a notify call follows.
 */
package com.vallelia.leapapp.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.DialogUtils.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Years;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {
    /**
     * This is the list that binding reads by position and getItemCount sizes, so it must be
     * non-null while the adapter is attached.
     */
    private List<CommentBinding> comments;
    private Context context;

    public CommentsAdapter(Context context, List<CommentBinding> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        bindComment(holder, position);
    }

    public void bindComment(CommentViewHolder holder, int position) {
        CommentBinding currentComment = comments.get(position);
        // A null name or comment shows as empty text, and the comment body is parsed as HTML so
        // its tags become styling.
        holder.commenterText.setText(currentComment.getCommentedBy() != null ? currentComment.getCommentedBy() : "");
        holder.commentText.setText(currentComment.getComments() != null ? Html.fromHtml(currentComment.getComments()) : "");

        String diffCalculation = "";
        String dateUpdated = currentComment.getCreatedDate();

        // An empty created date skips the calculation entirely and shows "few seconds ago".
        if (!dateUpdated.equalsIgnoreCase("")) {
            // The "T" separator becomes a space before DateFormatter reformats each date, and the
            // parse below then reads the result as dd-MM-yyyy HH:mm:ss.
            String newCreatedDate = DateFormatter.getInstance().reformatDateTime(currentComment.getCreatedDate().replace("T", " "));
            String newCurrentDate = DateFormatter.getInstance().reformatDateTime(currentComment.getCurrentDate().replace("T", " "));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

            Date currentDate = null;
            Date dateUpdatedDate = null;

            long dateUpdatedMillies = 0;
            long currentDateMillies = 0;

            try {
                dateUpdatedDate = simpleDateFormat.parse(newCreatedDate);
                currentDate = simpleDateFormat.parse(newCurrentDate);

                dateUpdatedMillies = dateUpdatedDate.getTime();
                currentDateMillies = currentDate.getTime();
            } catch (ParseException e) {
                // a date in another form: no age can be told
                e.printStackTrace();
                // Clearing the age here keeps a recycled row from showing the age of another
                // comment.
                holder.ageText.setText("");
                return;
            }
            long diff = 0;

            // Taking the absolute difference means a created date later than the current date
            // still gives a positive age.
            if (dateUpdatedMillies > currentDateMillies) {
                diff = dateUpdatedMillies - currentDateMillies;
            } else {
                diff = currentDateMillies - dateUpdatedMillies;
            }

            // Seconds and minutes are remainders within their larger unit, while hours are the
            // full total. For 90 minutes (5,400,000 ms) this gives 0 seconds, 30 minutes and 1
            // hour.
            long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60;
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff);

            DateTime dateUpdatedJoda = new DateTime(dateUpdatedDate.getTime());
            DateTime currentDateJoda = new DateTime(currentDate.getTime());
            // Joda-Time counts whole calendar months and years between the two instants, so these
            // follow real month lengths and not a fixed number of days.
            Months period = Months.monthsBetween(dateUpdatedJoda, currentDateJoda);

            int diffMonth = period.getMonths();
            Years years = Years.yearsBetween(dateUpdatedJoda, currentDateJoda);

            int diffYear = years.getYears();

            // Pick the coarsest unit that describes the age of the comment
            if (diffSeconds < 60 && diffMinutes == 0 && diffHours == 0) {
                // This is reached only when the whole gap is under one minute, because the minute
                // part and the hour part are both zero.
                diffCalculation = "few seconds ago";
            } else if (diffMinutes >= 1 && diffMinutes < 60 && diffHours == 0) {
                // This branch needs zero hours, so it shows 1 to 59 minutes, and exactly one
                // minute takes the singular form.
                diffCalculation = diffMinutes == 1 ? diffMinutes + " minute ago" : diffMinutes + " minutes ago";
            } else if (diffHours >= 1 && diffHours < 24) {
                // The branches run in order, so 90 minutes lands here as "1 hour ago" and not as
                // minutes.
                diffCalculation = diffHours == 1 ? diffHours + " hour ago" : diffHours + " hours ago";
            } else if (diffHours >= 24 && (diffMonth < 1 && diffYear < 1)) {
                // The cast binds to diffHours before the division, giving whole days rounded down:
                // 50 hours becomes "2 days ago", and 24 to 47 hours become "1 day ago".
                int days = (int) diffHours / 24;
                diffCalculation = days > 1 ? days + " days ago" : days + " day ago";
            } else if (diffMonth >= 1 && diffMonth < 12) {
                // Once Joda counts at least one full month, and under twelve, only the months are
                // shown.
                diffCalculation = diffMonth > 1 ? diffMonth + " months ago" : diffMonth + " month ago";
            } else if (diffMonth >= 12) {
                // The years come from Joda and the leftover months from this remainder. For
                // example, 14 months with 1 year gives "1 year 2 months ago", and 25 months with 2
                // years gives "2 years 1 month ago".
                int month = diffMonth % 12;

                if (diffYear > 1 && month > 1) {
                    diffCalculation = diffYear + " years " + month + " months ago";
                } else if (diffYear > 1 && month == 1) {
                    diffCalculation = diffYear + " years " + month + " month ago";
                } else if (diffYear > 1 && month == 0) {
                    diffCalculation = diffYear + " years ago";
                } else if (diffYear == 1 && month > 1) {
                    diffCalculation = diffYear + " year " + month + " months ago";
                } else if (diffYear == 1 && month == 1) {
                    diffCalculation = diffYear + " year " + month + " month ago";
                } else if (diffYear == 1 && month == 0) {
                    diffCalculation = diffYear + " year ago";
                } else {
                    // Any other mix of years and months returns without changing ageText.
                    return;
                }
            } else {
                // When no unit above matches, the method returns and ageText keeps its earlier
                // text.
                return;
            }
            holder.ageText.setText(diffCalculation);
        } else {
            diffCalculation = "few seconds ago";
            holder.ageText.setText(diffCalculation);
        }
    }

    public void setComments(List<CommentBinding> comments) {
        // Only the reference is replaced; the adapter itself sends no change events.
        this.comments = comments;
    }

    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_bottom_sheet_comments, parent, false);
        return new CommentViewHolder(view);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView commenterText;
        private TextView commentText;
        /**
         * This view is public while the other two are private, so code outside the holder can also
         * set the age text.
         */
        public TextView ageText;

        private CommentViewHolder(View itemView) {
            super(itemView);

            commenterText = itemView.findViewById(R.id.tvCommenter);
            commentText = itemView.findViewById(R.id.tvComments);
            ageText = itemView.findViewById(R.id.tvEgo);
        }
    }
}
