/*
 * Shows the app version and contact rows and opens the policy pages. initView shows or hides the
 * two kf groups from boolean resources, fills in the version text, and recolors three HTML contact
 * strings before rendering them. It then registers the activity itself as the click listener for
 * every contact and policy view. onClick routes each click by view id: it dials the phone number,
 * copies a number or address and confirms it with a toast, or opens a policy page in the in-app
 * browser.
 */
package com.tormelin.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.AppVersion;
import com.tormelin.commonlib.utils.StringFormatter;
import com.tormelin.reader.webview.BrowserLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActAboutUsLayoutBinding;

public class AboutUsActivity extends BaseViewModelActivity<ActAboutUsLayoutBinding> implements View.OnClickListener {

    public static void start(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_about_us_layout;
    }

    @Override
    public void initView() {
        // Each kf group is shown or hidden by a resource flag, so a build can turn either group on
        // or off without code changes.
        binding.inlandKfGroup.setVisibility(ResourceUtil.getBoolean(R.bool.kf_inland_show) ? View.VISIBLE : View.GONE);
        binding.abroadKfGroup.setVisibility(ResourceUtil.getBoolean(R.bool.kf_abroad_show) ? View.VISIBLE : View.GONE);
        String version = AppVersion.getVersionName(getContext());
        binding.version.setText(StringFormatter.format(R.string.version_format, version));
        // Both dark color codes in the HTML resource are rewritten to #999999 before parsing, so
        // every contact row renders in that one color. The same replacement is repeated below for
        // the other two strings.
        String kfPhone = ResourceUtil.getString(R.string.service_phone_html).replace("#333333", "#999999").replace("#000000", "#999999");
        binding.kfPhone.setText(Html.fromHtml(kfPhone));
        String qq = getString(R.string.qq_html).replace("#333333", "#999999").replace("#000000", "#999999");
        binding.copyQqNum.setText(Html.fromHtml(qq));
        String email = getString(R.string.service_email_html).replace("#333333", "#999999").replace("#000000", "#999999");
        binding.kfEmail.setText(Html.fromHtml(email));
        binding.kfPhone.setOnClickListener(this);
        binding.copyQqNum.setOnClickListener(this);
        binding.inlandKfGroup.setOnClickListener(this);
        binding.kfEmail.setOnClickListener(this);
        binding.abroadKfGroup.setOnClickListener(this);
        binding.privatePolicy.setOnClickListener(this);
        binding.userPolicy.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kf_phone: {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the "tel:" number filled in. The user
                // still has to place the call.
                callIntent.setData(Uri.parse("tel:" + getString(R.string.service_phone_number)));
                startActivity(callIntent);
            }
            break;
            case R.id.copy_qq_num:
                // copy reports whether the copy succeeded. The toast naming the copied value
                // appears only when it returns true.
                if (copy(getString(R.string.qq_group_number)))
                    ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.copied_format, getString(R.string.qq_group_number)));
                break;
            case R.id.kf_email:
                if (copy(getString(R.string.email_address)))
                    ToastUtil.showTextDefault(ResourceUtil.formatString(R.string.copied_format, getString(R.string.email_address)));
                break;
            case R.id.user_policy:
                // Both policy links append the product id as client_proid and a fixed mt value to
                // the configured base URL.
                BrowserLauncher.open(this, AppConfig.userProtocolUrl + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
                break;
            case R.id.private_policy:
                BrowserLauncher.open(this, AppConfig.privacyUrl + "?client_proid=" + AppConfig.productX + "&mt=" + 4);
                break;
        }
        // Tracking runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
