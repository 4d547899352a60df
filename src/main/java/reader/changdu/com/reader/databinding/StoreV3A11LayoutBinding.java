/*
 * Wraps the store_v3_a_1_1_layout tree, which holds a ViewPager2 and two included sections. Each
 * included section is exposed as its own binding rather than as a raw view. inflate creates the
 * tree and hands it to bind. bind finds each child by id and passes the included views to the
 * matching binding's bind, so one call checks the outer layout and then each nested one in turn.
 * The fields are final and fixed at construction.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import reader.changdu.com.reader.R;

public final class StoreV3A11LayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 bookPagerList;

    /**
     * This is a whole binding for the included section, not a View, so its children are reached as
     * bottomGroup's fields and its root through bottomGroup.getRoot().
     */
    @NonNull
    public final StoreV3BottomBtnLayoutBinding bottomGroup;

    @NonNull
    public final LayoutBookStoreTitle1Binding titleGroup;

    private StoreV3A11LayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewPager2 bookPagerList, @NonNull StoreV3BottomBtnLayoutBinding bottomGroup,
            @NonNull LayoutBookStoreTitle1Binding titleGroup) {
        this.rootView = rootView;
        this.bookPagerList = bookPagerList;
        this.bottomGroup = bottomGroup;
        this.titleGroup = titleGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A11LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A11LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the addView below is the only attach step. That step needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.store_v3_a_1_1_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A11LayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.book_pager_list;
            ViewPager2 bookPagerList = ViewBindings.findChildViewById(rootView, id);
            if (bookPagerList == null) {
                break missingId;
            }

            // The found view becomes the root given to StoreV3BottomBtnLayoutBinding.bind.
            // Whatever that method requires of it is therefore checked here, before title_group is
            // searched for, and its failures propagate out of this bind.
            id = R.id.bottom_group;
            View bottomGroup = ViewBindings.findChildViewById(rootView, id);
            if (bottomGroup == null) {
                break missingId;
            }
            StoreV3BottomBtnLayoutBinding binding_bottomGroup = StoreV3BottomBtnLayoutBinding.bind(bottomGroup);

            id = R.id.title_group;
            View titleGroup = ViewBindings.findChildViewById(rootView, id);
            if (titleGroup == null) {
                break missingId;
            }
            LayoutBookStoreTitle1Binding binding_titleGroup = LayoutBookStoreTitle1Binding.bind(titleGroup);

            return new StoreV3A11LayoutBinding((ConstraintLayout) rootView, bookPagerList,
                    binding_bottomGroup, binding_titleGroup);
        }
        // This line is reached only through a break. id still holds the last id searched for, and
        // getResourceName turns that number into the resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
