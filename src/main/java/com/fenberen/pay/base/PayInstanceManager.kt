/*
 * Finds payment channel implementations through ServiceLoader, initialises them with the
 * application context, and routes availability checks, order consumption and pay launches to the
 * instance whose getPayWayType matches the requested PayWayType. initPayInstance must run first.
 * Until then the list is empty, so every lookup returns null, the checks return false and the
 * other calls silently do nothing. Integer pay codes from callers are mapped to a PayWayType
 * before the lookup.
 */
package com.fenberen.pay.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tormelin.frame.AndroidUtils
import java.util.ServiceLoader

object PayInstanceManager {
    /**
     * Filled only by initPayInstance, in ServiceLoader discovery order.
     */
    private val payInstance = ArrayList<IPayInstance>()

    fun initPayInstance(app:Application){
        val serviceLoader: ServiceLoader<IPayInstance> = ServiceLoader.load(IPayInstance::class.java)
        // Clearing makes a repeated call replace the list rather than append duplicates, though
        // init then runs again on each newly loaded instance.
        payInstance.clear()
        for (instance in serviceLoader) {
            payInstance.add(instance)
        }
        for(instance in payInstance){
            instance.init(app.applicationContext)
        }
    }

    /**
     * 获取渠道
     */
    private fun getPayInstance(type: PayWayType): IPayInstance? {
        // The first match wins, so if two instances report the same type the later one is never
        // used.
        for(instance in payInstance){
            if(instance.getPayWayType() == type){
                return instance
            }
        }
        return null
    }

    fun canUseGooglePay():Boolean{
        return canUseByPayWayType(PayWayType.GOOGLE_PAY)
    }

    fun canUseHuaWeiPay():Boolean{
        return canUseByPayWayType(PayWayType.HUAWEI_PAY)
    }

    private fun canUseByPayWayType(type: PayWayType):Boolean{
        val instance = getPayInstance(type) ?: return false
        return instance.canUse()
    }

    fun googlePayOrderFixService(googleToken:String?){
        // A null or empty token returns before any lookup, so nothing is consumed.
        if(googleToken.isNullOrEmpty()){
            return
        }
        val instance = getPayInstance(PayWayType.GOOGLE_PAY) ?: return
        instance.orderConsume(googleToken)
    }

    fun googleOrderResume(){
        val instance = getPayInstance(PayWayType.GOOGLE_PAY) ?: return
        instance.orderConsume()
    }

    fun huaWeiOrderResume(){
        val instance = getPayInstance(PayWayType.HUAWEI_PAY) ?: return
        instance.orderConsume()
    }

    /**
     * 通过支付类型获取渠道
     */
    fun getPayByPayCode(payCode:Int):PayWayType{
        // For example, 12 maps to GOOGLE_PAY, while any unlisted code such as 0 becomes NONE,
        // which startPay treats as nothing to do.
        return when(payCode){
            12-> PayWayType.GOOGLE_PAY
            24-> PayWayType.HUAWEI_PAY
            3-> PayWayType.ALI_PAY
            14-> PayWayType.WX_PAY
            else-> PayWayType.NONE
        }
    }

    /**
     * 启动支付
     */
    fun startPay(payCode:Int, activity: Activity?, args: Bundle?, requestCode:Int = 0){
        // Returns without any signal to the caller when the activity is dead, the code is unknown
        // or no instance handles the type.
        if(AndroidUtils.isActivityDead(activity)){
            return
        }
        val type = getPayByPayCode(payCode)
        if(type == PayWayType.NONE){
            return
        }
        val instance = getPayInstance(type) ?: return
        instance.startPay(activity, args, requestCode)
    }
}
