/*
 * Keeps the given ViewStub and offers a bindBundle entry point for a PersonalBundle.
 */
package app.personal

import android.view.ViewStub
import com.tormelin.beandata.user.Action_1201

class PersonalBundleHolder(viewStub: ViewStub) {

    private val viewStub= viewStub
    fun bindBundle(bundle: Action_1201.PersonalBundle) {
        val array = Array<Any>(10) { "hello " }
    }
}
