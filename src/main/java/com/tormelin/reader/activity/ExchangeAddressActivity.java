/*
 * Form for the name, phone and address used for exchanges. onCreate creates an HttpHelper, gives
 * it to the repository and loads the saved address to prefill the three inputs; that fill needs
 * the inputs from initView to be set. A watcher enables the submit button only while all three
 * fields are non-empty. submitAddress sends the three values. On status 10000 it returns them as
 * an AddressInfo under addressKey with RESULT_OK and closes the screen.
 */
package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.credit.AddressInfo;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.AndroidUtils;
import com.tormelin.reader.credit.JiFenShopRepository;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;

import reader.changdu.com.reader.R;

public class ExchangeAddressActivity extends BaseViewModelActivity {
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private TextView submitButton;
    /**
     * Extra key for the saved AddressInfo that the caller reads in its onActivityResult.
     */
    public static String addressKey = "address";

    private JiFenShopRepository addressRepository = new JiFenShopRepository();

    public static void start(Activity act, int requestCode) {
        Intent intent = new Intent(act, ExchangeAddressActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult instead
     * of the activity's.
     */
    public static void startFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ExchangeAddressActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.exchange_address_activity;
    }

    @Override
    public void initView() {
        addressInput = findViewById(R.id.address_input);
        nameInput = findViewById(R.id.name_input);
        phoneInput = findViewById(R.id.phone_input);
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                submitAddress();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The button uses a rounded grey box with a 19dp radius, combined with the pay-button
        // state list by enabled state. Its text colour switches between grey and -1, which as an
        // ARGB int is opaque white.
        GradientDrawable boxDrawable = DrawableUtils.createRoundRect(this, Color.parseColor("#f2f2f2"), AndroidUtils.dipToPxWithContext(this, 19.0f));
        Drawable buttonDrawable = DrawableUtils.createEnabledStateDrawable(boxDrawable, ResourceUtil.getDrawable(R.drawable.serv_pay_button_state_list_drawable));
        ViewCompat.setBackground(submitButton, buttonDrawable);
        submitButton.setTextColor(ColorUtils.enabledColors(Color.parseColor("#999999"), -1));

        // One watcher serves all three fields, because a change in any of them can flip the button
        // state.
        phoneInput.addTextChangedListener(inputWatcher);
        nameInput.addTextChangedListener(inputWatcher);
        addressInput.addTextChangedListener(inputWatcher);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // All three fields are read, not only the edited one. For example, with name and
            // address filled but phone empty, the button stays disabled at alpha 0.5. The prefill
            // in loadAddress also fires this watcher, so a complete saved address enables the
            // button.
            String username = nameInput.getText().toString();
            String address = addressInput.getText().toString();
            String phone = phoneInput.getText().toString();
            boolean isVisible = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(username);
            if (submitButton != null) {
                submitButton.setEnabled(isVisible);
                submitButton.setAlpha(isVisible ? 1.0f : 0.5f);
            }
        }
    };


    /**
     * The wait dialog is hidden on both paths. On error the message is shown and the fields stay
     * empty.
     */
    private void loadAddress() {
        showWait();
        addressRepository.loadAddress(new JiFenShopRepository.AddressListener() {
            @Override
            public void onError(String msg) {
                hideWait();
                ToastUtil.showTextDefault(msg);
            }

            @Override
            public void onAddressLoaded(AddressInfo addressInfo) {
                nameInput.setText(addressInfo.name);
                phoneInput.setText(addressInfo.phone);
                addressInput.setText(addressInfo.address);

                hideWait();
            }
        });
    }

    HttpHelper httpHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        httpHelper = HttpHelper.Companion.newInstance();
        addressRepository.setHttpHelper(httpHelper);

        loadAddress();
    }

    @Override
    public HttpHelper getCall() {
        return httpHelper;
    }

    /**
     * The AddressInfo is built from the same strings that are sent, so the caller receives exactly
     * what was submitted. The response Description is shown for every status, but only status
     * 10000 returns a result and closes the form; any other status leaves the form open for
     * another try.
     */
    private void submitAddress() {
        ApiRequest request = new ApiRequest();

        String name = nameInput.getText().toString();
        request.addParam("SendName", name);
        String address = addressInput.getText().toString();
        request.addParam("SendAddress", address);
        String phone = phoneInput.getText().toString();
        request.addParam("SendPhone", phone);
        String URL = request.buildUrlForTag(3513);

        AddressInfo addressInfo = new AddressInfo();
        addressInfo.phone = phone;
        addressInfo.name = name;
        addressInfo.address = address;

        httpHelper.newBuilder().setDataClass(Object.class).setRequestCode(3513).setUrl(URL)
                .setForceRefresh(Boolean.TRUE)
                .setCallback(new HttpCallback<BaseData<Object>>() {

                    @Override
                    public void onPulled(@Nullable BaseData<Object> ndData) {
                        // A null reply is reported like a network error and leaves the form open.
                        if (ndData == null) {
                            ToastUtil.showTextDefault(ResourceUtil.getString(R.string.str_network_error));
                            return;
                        }
                        ToastUtil.showTextDefault(ndData.Description);
                        if (ndData.StatusCode == 10000) {
                            Intent intent = new Intent();
                            intent.putExtra(addressKey, addressInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int status, @Nullable Throwable error) {
                        // A failed request only shows the network error text, and the form stays
                        // open with its input intact.
                        ToastUtil.showTextDefault(ResourceUtil.getString(R.string.str_network_error));
                    }
                }
        ).execute();
    }
}
