/*
 * Builds and shows the points-shop exchange dialogs and keeps the state they share: the repository
 * that sends exchanges, the shipping address and the bound views. showItemDialog inflates the item
 * layout, binds the item and address through ExchangeViews, and hands clicks to
 * ExchangeConfirmListener. A confirmed exchange ends in ExchangeResultListener, which closes this
 * dialog and may open showAddressDialog. setAddress can refresh an open dialog at any time.
 */
package com.tormelin.reader.credit;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.credit.AddressInfo;
import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.commonlib.common.ActivityHost;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.dialog.CommonDialog;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.R;
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import app.imageload.ImageLoader;

public class ExchangeDialog {

    /**
     * The hosting screen hands in its HttpHelper through setHttpHelper. Until then, exchangeItem
     * returns without sending anything.
     */
    JiFenShopRepository shopManager = new JiFenShopRepository();
    /**
     * Starts as an empty AddressInfo, so the first bind shows placeholders;
     * ExchangeConfirmListener checks its fields before a physical exchange.
     */
    AddressInfo exchangeAddress = new AddressInfo();

    /**
     * Set on each showItemDialog and null until the first one, which is why setAddress checks it.
     */
    ExchangeViews address;
    CommonDialog itemDialog;

    private CommonDialog addressDialog;

    /**
     * Optional outside observer; ExchangeResultListener forwards each exchange result to it before
     * acting itself.
     */
    JiFenShopRepository.ExchangeListener exchangeListener;

    /**
     * Shows a message dialog whose confirm button calls callback.onConfirmed;
     * ExchangeResultListener opens it when the server reports not enough points (status 10014).
     */
    void showAddressDialog(final Activity act, final ExchangeCallback callback) {
        View view = View.inflate(act, R.layout.dialog_credit_addressc, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.credit_item_name);
        tvMsg.setText(Html.fromHtml(act.getString(R.string.common_body_credit_error_address)));

        // Only one address dialog is kept; an earlier one is dismissed first.
        if (null != addressDialog) {
            addressDialog.dismiss();
            addressDialog = null;
        }

        addressDialog = new CommonDialog(act, 0, view, 0, R.string.action_sure_short);
        // Showing on a finishing or destroyed activity is skipped, but the listener is still
        // attached below.
        if (!act.isFinishing() && !act.isDestroyed())
            addressDialog.show();
        addressDialog.setCanceledOnTouchOutside(true);
        addressDialog.setClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onFirstButtonClick(int id) {

            }

            @Override
            public void onSecondButtonClick(int id) {
                if (null != callback) {
                    callback.onConfirmed();
                }
            }
        });
    }

    /**
     * 设置收货地址信息
     */
    public void setAddress(AddressInfo addressInfo) {
        this.exchangeAddress = addressInfo;
        if (null != address) {
            this.address.bindAddress(addressInfo);
        }
    }

    public void setHttpHelper(HttpHelper httpHelper) {
        shopManager.setHttpHelper(httpHelper);
    }

    /**
     * 兑换结果监听
     */
    public void setExchangeListener(JiFenShopRepository.ExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    /**
     * 展示物品兑换弹窗界面
     */
    public void showItemDialog(final ActivityHost intface, final JiFenShopItem item, final ExchangeCallback callBack) {
        if (null == intface) {
            return;
        }

        // Reopening replaces the earlier item dialog rather than stacking a second one.
        if (null != itemDialog) {
            itemDialog.dismiss();
            itemDialog = null;
        }

        boolean isVirtual = item.isVirtual();

        // Picks the header string by item type: action_recharge_short for virtual items,
        // exchange_from_dialog_title otherwise.
        int headerSrc = isVirtual ? R.string.action_recharge_short : R.string.exchange_from_dialog_title;

        View view = View.inflate(intface.getActivity(), R.layout.dialog_credit_item, null);

        itemDialog = new CommonDialog(intface.getActivity(), 0, view, headerSrc, R.string.exchange_from_dialog_exchange_btn);
        // Buttons no longer close the dialog on their own; ExchangeConfirmListener and
        // ExchangeResultListener dismiss it when their flow ends, so a missing address leaves it
        // open.
        itemDialog.setAutoDismiss(false);
        itemDialog.setClickListener(new ExchangeConfirmListener(this, isVirtual, intface, item, callBack));
        // The holders are rebuilt for the new view each time, and the current address is bound
        // right away.
        address = new ExchangeViews(view);
        address.bindItem(item);
        address.bindAddress(exchangeAddress);
        if (!intface.getActivity().isFinishing() && !intface.getActivity().isDestroyed())
            itemDialog.show();
        itemDialog.setExitVisible(!isVirtual);

    }

    /**
     * Holds the views of the shipping block: a picture, a description and the receiver's address,
     * name and phone.
     */
    public static class AddressViewHolder {
        private RoundedImageView imageView;
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private TextView descriptionView;

        private Context context;

        private View rootView;

        private image.ImageLoaderApi imageLoader = ImageLoader.getInstance();

        public AddressViewHolder(View addressRoot) {
            imageView = addressRoot.findViewById(R.id.ios_icon);
            descriptionView = addressRoot.findViewById(R.id.ios_text);
            addressView = addressRoot.findViewById(R.id.credit_address);
            nameView = addressRoot.findViewById(R.id.credit_name);
            phoneView = addressRoot.findViewById(R.id.credit_phone);
            rootView = addressRoot;
            context = addressRoot.getContext();
        }

        /**
         * Each empty field is shown as the R.string.no_find text inside its labeled HTML template;
         * a null address leaves the views as they were.
         */
        public void bindAddress(AddressInfo addressInfo) {
            if (null == addressInfo) {
                return;
            }
            this.addressView.setText(Html.fromHtml(context.getString(R.string.credit_address, TextUtils.isEmpty(addressInfo.address) ? context.getString(R.string.no_find) : addressInfo.address)));
            this.nameView.setText(Html.fromHtml(context.getString(R.string.credit_receiver, TextUtils.isEmpty(addressInfo.name) ? context.getString(R.string.no_find) : addressInfo.name)));
            this.phoneView.setText(Html.fromHtml(context.getString(R.string.credit_receiver_phone, TextUtils.isEmpty(addressInfo.phone) ? context.getString(R.string.no_find) : addressInfo.phone)));
        }

        public void bindItem(JiFenShopItem item) {
            // Hidden for virtual items and shown for physical ones, the reverse of ItemViewHolder.
            this.rootView.setVisibility(item.isVirtual() ? View.GONE : View.VISIBLE);
            imageLoader.pullForImageView(item.imgUrl, imageView);
            // Without a description, fills the pointShop_exchange_item_desc template with
            // needJiFen then name; otherwise renders the description as HTML.
            if (TextUtils.isEmpty(item.description)) {
                descriptionView.setText(StringFormatter.format(context.getString(R.string.pointShop_exchange_item_desc), item.needJiFen, item.name));
            } else {
                descriptionView.setText(Html.fromHtml(item.description));
            }
        }
    }

    public static class ItemViewHolder {
        private RoundedImageView coverView;
        private TextView priceView;
        private TextView descriptionView;
        private TextView nameView;

        private View rootView;
        private image.ImageLoaderApi imageLoader = ImageLoader.getInstance();

        public ItemViewHolder(View itemRoot) {
            coverView = itemRoot.findViewById(R.id.virtual_icon);
            priceView = itemRoot.findViewById(R.id.virtual_money);
            descriptionView = itemRoot.findViewById(R.id.virtual_desc);
            nameView = itemRoot.findViewById(R.id.credit_item_name);
            rootView = itemRoot;
        }

        public void bindItem(JiFenShopItem item) {
            this.rootView.setVisibility(item.isVirtual() ? View.VISIBLE : View.GONE);
            imageLoader.pullForImageView(item.imgUrl, coverView);
            nameView.setText(item.name);
            if (TextUtils.isEmpty(item.description)) {
                descriptionView.setText(StringFormatter.format(ResourceUtil.getString(R.string.pointShop_exchange_item_desc), item.needJiFen, item.name));
            } else {
                descriptionView.setText(Html.fromHtml(item.description));
            }
            // The price is the jifen label followed directly by needJiFen, so 500 points gives the
            // label plus "500" with no separator.
            priceView.setText(ResourceUtil.getString(R.string.jifen) + item.needJiFen);
        }
    }

    public static class ExchangeViews {
        private View addressRoot;
        private View itemRoot;

        private ItemViewHolder itemHolder;
        private AddressViewHolder addressHolder;

        /**
         * ItemViewHolder is built over the R.id.ios_root view and AddressViewHolder over
         * R.id.normal_body; each holder looks up its own child views inside that root.
         */
        public ExchangeViews(View view) {
            addressRoot = view.findViewById(R.id.ios_root);
            itemRoot = view.findViewById(R.id.normal_body);
            itemHolder = new ItemViewHolder(addressRoot);
            addressHolder = new AddressViewHolder(itemRoot);
        }

        public void bindAddress(AddressInfo addressInfo) {
            if (null != addressHolder) {
                addressHolder.bindAddress(addressInfo);
            }
        }

        /**
         * Both holders bind the item, and their opposite visibility rules leave one root shown and
         * the other hidden.
         */
        public void bindItem(JiFenShopItem item) {
            itemHolder.bindItem(item);
            addressHolder.bindItem(item);
        }
    }

    /**
     * Called when the user presses the confirm button of the dialog opened by showAddressDialog.
     */
    public interface ExchangeCallback {
        void onConfirmed();
    }
}
