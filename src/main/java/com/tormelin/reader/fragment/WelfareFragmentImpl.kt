/*
 * Runs the welfare tab's lifecycle around its stub. onCreate sets up ads, builds the stub, clears
 * the main activity's welfare tip and starts listening for user changes. onCreateView asks the
 * stub for content and reports how long that took. onDestroyView and onDestroy undo these steps in
 * turn. User-info changes reach the stub through the fragment's weak self reference, and each
 * resume records today's date in preferences.
 */
package com.tormelin.reader.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormelin.analytics.AnalyticsFacade
import com.tormelin.beandata.user.UserInfoData
import com.tormelin.common.AdsBootstrap
import com.tormelin.common.StatusBarHelper
import com.tormelin.commonlib.analytics.AnalyticsConstants
import com.tormelin.commonlib.common.BaseActivity
import com.tormelin.commonlib.user.UserManager
import com.tormelin.commonlib.utils.LocaleUtil
import com.tormelin.reader.activity.MainActivity
import com.tormelin.reader.base.BaseFragment
import com.tormelin.welfare.ui.WelfareFragmentStub
import app.preferences.PrefsHolder
import reader.changdu.com.reader.databinding.NoDataLayoutBinding
import welfare.sign.FragmentCallbacks
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Welfare tab that hands its content view and sign-in logic to a WelfareFragmentStub, which is
 * created with the view and released with it.
 */
class WelfareFragmentImpl : BaseFragment<NoDataLayoutBinding>(),
    FragmentCallbacks {

    /**
     * The user listener reads the fragment through this reference instead of a direct field
     * access.
     */
    private val selfRef = WeakReference(this)

    private var stub: WelfareFragmentStub? = null

    /**
     * Does nothing if a stub exists. It is called from both onCreate and onCreateView because
     * onDestroyView clears the stub, so a recreated view gets a fresh one. Compact mode comes from
     * CAN_BACK_KEY and is false when there are no arguments.
     */
    private fun initStub() {
        if (stub == null) {
            stub = WelfareFragmentStub(this).apply {
                setCompactMode(arguments?.getBoolean(CAN_BACK_KEY, false) ?: false)
            }
        }
    }

    fun getSelfRef(): WeakReference<WelfareFragmentImpl> {
        return selfRef
    }

    /**
     * Returns false while no stub exists, such as between onDestroyView and the next onCreateView.
     */
    fun canBack(): Boolean {
        return stub?.handleBackPressed() ?: false
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initViews() {

    }

    /**
     * Returns the title bar height; requireContext throws if the fragment is not attached.
     */
    override fun getCount(): Int {
        return StatusBarHelper.getTitleBarHeight(requireContext())
    }

    override fun getPageId(): String {
        return "100774"
    }

    override fun getTitle(): CharSequence {
        return AnalyticsConstants.EventIds.PAGE_NEWER_WELFARE_NAME
    }

    fun getFragmentType(): Int {
        return 5
    }

    /**
     * Only a BaseActivity host has a wait indicator to hide; for other hosts this does nothing.
     */
    override fun hideLoading() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.hideWait()
        }
    }

    /**
     * A true dark value switches the status bar to dark font for this fragment.
     */
    override fun onVisibilityChanged(dark: Boolean) {
        StatusBarHelper.ImmersionBuilder.forFragment(this)
            .setDarkFont(dark)
            .apply()
    }

    /**
     * Shows the host's wait indicator; hideLoading hides it again.
     */
    override fun onRefresh() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showWait()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdsBootstrap.ensureInit()
        initStub()

        val activity = activity
        if (activity is MainActivity) {
            activity.setWelfareTip("")
        }
        // The listener is removed in onDestroy, so it stays registered across view teardowns.
        UserManager.getInstance().addListener(userInfoListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The timing covers only stub setup and content creation, and the elapsed milliseconds are
        // reported under a fixed event id.
        val createTimestamp = System.currentTimeMillis()
        initStub()
        val result = stub?.createContentView()
        AnalyticsFacade.reportTiming(
            30000019L,
            7,
            System.currentTimeMillis() - createTimestamp
        )
        // An empty View stands in when there is no stub content, so this never returns null.
        return result ?: View(activity)
    }

    override fun onDestroyView() {
        // The stub is dropped with the view and rebuilt by initStub when the view is recreated.
        stub?.release()
        stub = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        UserManager.getInstance().removeListener(userInfoListener)
        super.onDestroy()
    }

    /**
     * Overwrites the stored check-in date with today's date in yyyy-MM-dd form on every resume,
     * formatted with the activity's locale.
     */
    override fun onResume() {
        super.onResume()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", LocaleUtil.getLocale(activity))
        val result = simpleDateFormat.format(Calendar.getInstance().time)
        if (!result.isNullOrEmpty()) {
            PrefsHolder.putString("setting", "welfare_check_in_date", result)
        }
    }

    /**
     * Declared below onCreate, yet property initializers run during construction, so the listener
     * already exists when onCreate registers it.
     */
    private val userInfoListener =
        object : UserManager.UserChangeListener {
            override fun onUserInfoLoaded(data: UserInfoData?) {

            }

            // Refreshes only while the fragment is still referenced and its stub exists, so
            // changes that arrive while the view is gone are dropped.
            override fun onUserInfoChanged(data: UserInfoData?) {
                val strongRef = getSelfRef().get()
                if (strongRef != null) {
                    strongRef.stub?.refresh()
                }
            }
        }

    companion object {
        const val CAN_BACK_KEY = "can_back"
    }
}
