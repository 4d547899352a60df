/*
 * Exposes the twenty child views of the item_daily_coin_bundle2 layout as typed fields on one
 * object, with a LinearLayout as the root. The views cover a buy button area, three coin images,
 * totals, expiry text, titles, three value/valueNow text pairs, a constraint Group and a coin
 * panel. inflate builds the tree from the layout resource and hands the root to bind. bind
 * resolves every id in declaration order and builds the binding only if all twenty are present.
 * Otherwise it throws an exception naming the first missing id, so a partly bound object never
 * exists.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

/**
 * Callers reach each view through these final fields, which are set once in the constructor and
 * never reassigned.
 */
public final class ItemDailyCoinBundle2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bgBonus;

    /**
     * The buy area is bound as a LinearLayout, not a TextView, so its type here must match the
     * container declared in the layout.
     */
    @NonNull
    public final LinearLayout bgBuy;

    @NonNull
    public final TextView buy;

    @NonNull
    public final ImageView coin1;

    @NonNull
    public final ImageView coin2;

    @NonNull
    public final ImageView coin3;

    @NonNull
    public final TextView coinsTotal;

    @NonNull
    public final TextView coinsTotalMsg;

    @NonNull
    public final TextView expire;

    /**
     * A ConstraintLayout Group is a helper that applies visibility and elevation to the views it
     * references, so changing group2 affects several views at once rather than one.
     */
    @NonNull
    public final Group group2;

    @NonNull
    public final ImageView icon;

    /**
     * panelCoins is itself a ConstraintLayout inside the root; a view nested in it is still found
     * from the root, because bind searches each child's whole subtree.
     */
    @NonNull
    public final ConstraintLayout panelCoins;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleExpire;

    @NonNull
    public final TextView value;

    @NonNull
    public final TextView value2;

    @NonNull
    public final TextView value3;

    @NonNull
    public final TextView valueNow;

    @NonNull
    public final TextView valueNow2;

    @NonNull
    public final TextView valueNow3;

    /**
     * The parameters arrive in the same order in which bind looks the views up. Adding a view
     * means adding a field, a parameter here and a matching lookup in bind.
     */
    private ItemDailyCoinBundle2Binding(@NonNull LinearLayout rootView,
                                        @NonNull TextView bgBonus, @NonNull LinearLayout bgBuy,
                                        @NonNull TextView buy, @NonNull ImageView coin1,
                                        @NonNull ImageView coin2, @NonNull ImageView coin3,
                                        @NonNull TextView coinsTotal, @NonNull TextView coinsTotalMsg,
                                        @NonNull TextView expire, @NonNull Group group2,
                                        @NonNull ImageView icon, @NonNull ConstraintLayout panelCoins,
                                        @NonNull TextView title, @NonNull TextView titleExpire,
                                        @NonNull TextView value, @NonNull TextView value2,
                                        @NonNull TextView value3, @NonNull TextView valueNow,
                                        @NonNull TextView valueNow2, @NonNull TextView valueNow3) {
        this.rootView = rootView;
        this.bgBonus = bgBonus;
        this.bgBuy = bgBuy;
        this.buy = buy;
        this.coin1 = coin1;
        this.coin2 = coin2;
        this.coin3 = coin3;
        this.coinsTotal = coinsTotal;
        this.coinsTotalMsg = coinsTotalMsg;
        this.expire = expire;
        this.group2 = group2;
        this.icon = icon;
        this.panelCoins = panelCoins;
        this.title = title;
        this.titleExpire = titleExpire;
        this.value = value;
        this.value2 = value2;
        this.value3 = value3;
        this.valueNow = valueNow;
        this.valueNow2 = valueNow2;
        this.valueNow3 = valueNow3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDailyCoinBundle2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDailyCoinBundle2Binding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not passed to the inflater; the root is attached by the
        // addView below, after inflation with the parent's layout params.
        View root = inflater.inflate(R.layout.item_daily_coin_bundle2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDailyCoinBundle2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The id resources mix naming styles: bg_bonus, bg_buy, panel_coins and title_expire
            // become camelCase fields, while names such as coinsTotal and valueNow are used
            // unchanged. Each R.id must match the layout's actual id.
            id = R.id.bg_bonus;
            TextView bgBonus = ViewBindings.findChildViewById(rootView, id);
            if (bgBonus == null) {
                break missingId;
            }

            id = R.id.bg_buy;
            LinearLayout bgBuy = ViewBindings.findChildViewById(rootView, id);
            if (bgBuy == null) {
                break missingId;
            }

            id = R.id.buy;
            TextView buy = ViewBindings.findChildViewById(rootView, id);
            if (buy == null) {
                break missingId;
            }

            id = R.id.coin1;
            ImageView coin1 = ViewBindings.findChildViewById(rootView, id);
            if (coin1 == null) {
                break missingId;
            }

            id = R.id.coin2;
            ImageView coin2 = ViewBindings.findChildViewById(rootView, id);
            if (coin2 == null) {
                break missingId;
            }

            id = R.id.coin3;
            ImageView coin3 = ViewBindings.findChildViewById(rootView, id);
            if (coin3 == null) {
                break missingId;
            }

            id = R.id.coinsTotal;
            TextView coinsTotal = ViewBindings.findChildViewById(rootView, id);
            if (coinsTotal == null) {
                break missingId;
            }

            id = R.id.coinsTotalMsg;
            TextView coinsTotalMsg = ViewBindings.findChildViewById(rootView, id);
            if (coinsTotalMsg == null) {
                break missingId;
            }

            id = R.id.expire;
            TextView expire = ViewBindings.findChildViewById(rootView, id);
            if (expire == null) {
                break missingId;
            }

            // The lookup takes its target type from the variable, so group2 must be a Group in the
            // layout; a different type would fail with ClassCastException, not return null.
            id = R.id.group2;
            Group group2 = ViewBindings.findChildViewById(rootView, id);
            if (group2 == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.panel_coins;
            ConstraintLayout panelCoins = ViewBindings.findChildViewById(rootView, id);
            if (panelCoins == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_expire;
            TextView titleExpire = ViewBindings.findChildViewById(rootView, id);
            if (titleExpire == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = R.id.value2;
            TextView value2 = ViewBindings.findChildViewById(rootView, id);
            if (value2 == null) {
                break missingId;
            }

            id = R.id.value3;
            TextView value3 = ViewBindings.findChildViewById(rootView, id);
            if (value3 == null) {
                break missingId;
            }

            // valueNow through valueNow3 are looked up last. A layout missing only valueNow3 still
            // performs all nineteen earlier lookups before the break.
            id = R.id.valueNow;
            TextView valueNow = ViewBindings.findChildViewById(rootView, id);
            if (valueNow == null) {
                break missingId;
            }

            id = R.id.valueNow2;
            TextView valueNow2 = ViewBindings.findChildViewById(rootView, id);
            if (valueNow2 == null) {
                break missingId;
            }

            id = R.id.valueNow3;
            TextView valueNow3 = ViewBindings.findChildViewById(rootView, id);
            if (valueNow3 == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout. Reaching this line means all twenty lookups
            // returned non-null, which is what lets every field be annotated @NonNull.
            return new ItemDailyCoinBundle2Binding((LinearLayout) rootView, bgBonus, bgBuy, buy,
                    coin1, coin2, coin3, coinsTotal, coinsTotalMsg, expire, group2, icon,
                    panelCoins, title, titleExpire, value, value2, value3, valueNow, valueNow2,
                    valueNow3);
        }
        // id always holds the value assigned just before the failing lookup. For example, if coin2
        // is missing, the lookups for coin3 and the later views never run, and the message names
        // coin2's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
