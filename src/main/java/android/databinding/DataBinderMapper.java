/*
 * Turns a layout id into a new binding over an inflated view, and turns a root view's layout tag
 * back into that id. getDataBinder is an if-else chain over R.layout constants, while getLayoutId
 * reflects on R.layout, so a tag can resolve to a layout that getDataBinder has no branch for.
 * Unknown input gives null or 0 rather than an exception.
 */
package android.databinding;

import android.view.View;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.databinding.BrandToolbarBindingImpl;
import com.vallelia.leapapp.databinding.CommentsListBindingImpl;
import com.vallelia.leapapp.databinding.FeedbackBindingImpl;
import com.vallelia.leapapp.databinding.FormerListBindingImpl;
import com.vallelia.leapapp.databinding.FragmentGetEntryPassBindingImpl;
import com.vallelia.leapapp.databinding.FragmentSuggestBindingImpl;
import com.vallelia.leapapp.databinding.LoginBindingImpl;
import com.vallelia.leapapp.databinding.PlayerBindingImpl;
import com.vallelia.leapapp.databinding.TicketDetailBindingImpl;
import com.vallelia.leapapp.databinding.UpcomingCardBinding;
import com.vallelia.leapapp.databinding.UpcomingListBinding;

/**
 * The layout-to-binding map the data-binding compiler would generate: DataBindingUtil asks it for
 * the binding class of each inflated layout.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    /**
     * Each branch passes the component and view to a binding constructor, which maps the view tree
     * itself. Nothing is cached, so two calls for the same view give two bindings.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_login) {
            return new LoginBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.activity_dashboard) {
            return new BrandToolbarBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_upcoming_event) {
            return new UpcomingListBinding(bindingComponent, view);
        } else if (layoutId == R.layout.view_upcoming_event) {
            return new TicketDetailBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_former_event) {
            return new FormerListBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.view_former_event) {
            return new UpcomingCardBinding(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_former_event_detail) {
            return new PlayerBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.bottom_sheet_comments) {
            return new CommentsListBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_feedback) {
            return new FeedbackBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_get_entry_pass) {
            return new FragmentGetEntryPassBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.fragment_suggest) {
            return new FragmentSuggestBindingImpl(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // The prefix ends in a slash and the suffix is "_0", so the two cannot overlap: a tag
        // passing here has at least nine characters and the substring below stays in range.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // For example, "layout/fragment_suggest_0" loses its seven-character prefix and
            // two-character suffix and reads the static field fragment_suggest. A name with no
            // field, such as the empty one left by "layout/_0", yields 0 below.
            return R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
