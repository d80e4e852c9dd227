/*
 * Computes the relative age text that a comment shows. The test builds one comment from a created
 * and a current date string and binds it through the real adapter into a fresh view holder. It
 * then reads the age view back, and one assertion covers each bucket, from seconds through years.
 */
package com.vallelia.leapapp;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallelia.leapapp.h.b.CommentBinding;
import com.vallelia.leapapp.view.adapter.CommentsAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The relative age a comment shows, from the created and current dates the server sends.
 */
public class CommentAgeTest extends AppTestBase {

    private static String age(String created, String current) {
        CommentBinding comment = new CommentBinding();
        comment.setComments("A comment");
        comment.setCommentedBy(USER);
        comment.setCreatedDate(created);
        comment.setCurrentDate(current);
        CommentsAdapter adapter = new CommentsAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(comment));
        // The FrameLayout serves only as the parent for inflation, and view type 0 is the only
        // type used here.
        CommentsAdapter.CommentViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tvEgo)).getText().toString();
    }

    @Test
    public void eachAgeBucket() {
        // An empty created date yields the seconds text, not the blank text that the unparsable
        // form at the end gives.
        assertEquals("few seconds ago", age("", "2026-12-16T10:00:00"));
        // A 40-second gap is still counted as a few seconds.
        assertEquals("few seconds ago", age("2026-12-16T10:00:00", "2026-12-16T10:00:40"));
        // A 70-second gap gives the singular minute form.
        assertEquals("1 minute ago", age("2026-12-16T10:00:00", "2026-12-16T10:01:10"));
        assertEquals("5 minutes ago", age("2026-12-16T10:00:00", "2026-12-16T10:05:00"));
        assertEquals("3 hours ago", age("2026-12-16T07:00:00", "2026-12-16T10:00:00"));
        // A gap of 47 hours counts as 1 day, so a partial day is dropped.
        assertEquals("1 day ago", age("2026-12-14T11:00:00", "2026-12-16T10:00:00"));
        assertEquals("5 days ago", age("2026-12-11T10:00:00", "2026-12-16T10:00:00"));
        // Two months and six days show as 2 months, with the days left out.
        assertEquals("2 months ago", age("2026-10-10T10:00:00", "2026-12-16T10:00:00"));
        assertEquals("1 year 2 months ago", age("2025-10-10T10:00:00", "2026-12-16T10:00:00"));
        // A gap of two years, one month and six days shows only the years and the month, each with
        // its own plural rule.
        assertEquals("2 years 1 month ago", age("2024-11-10T10:00:00", "2026-12-16T10:00:00"));
        // a date in another form tells no age
        assertEquals("", age("16/12/2026 09:00", "2026-12-16T10:00:00"));
    }
}
