/*
 * Shows a list of books in an inflated ViewStub panel, and opens a book's reading link when one of
 * its items is clicked. onViewInflated creates the binding and the WelfareBookInfoAdapter and
 * registers this holder as the item click listener. onBindData then hands the list straight to
 * that adapter. Because bind and adapter are lateinit, inflation has to happen before any bind;
 * otherwise bindBooks throws UninitializedPropertyAccessException.
 */
package com.tormelin.welfare.ui

import android.view.View
import android.view.ViewStub
import app.welfare.callback.WelfareCallbacks
import com.tormelin.DataHolder
import com.tormelin.reader.view.ReaderViewUtil
import com.tormelin.welfare.R
import com.tormelin.welfare.data.BookInfoViewDto
import com.tormelin.welfare.databinding.PanelReadBookTaskBinding
import com.tormelin.welfare.ui.adapter.WelfareBookInfoAdapter
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator
import welfare.sign.WelfareFacade

class ReadBookTaskViewStubHolder(

    viewStub: ViewStub,

    val callBack: WelfareCallbacks
) : DataHolder<Any?>(viewStub), View.OnClickListener {

    lateinit var bind: PanelReadBookTaskBinding

    lateinit var adapter: WelfareBookInfoAdapter

    override fun onBindData(view: View, `object`: Any?) {
        // The cast lets null through, but any non-null value that is not a List throws
        // ClassCastException; element types are not checked at runtime.
        bindBooks(view, `object` as List<BookInfoViewDto>?)
    }

    override fun onViewInflated(view: View) {
        bind = PanelReadBookTaskBinding.bind(view)
        adapter = WelfareBookInfoAdapter(
            view.context
        )
        bind.root.setAdapter(adapter)
        bind.root.addItemDecoration(
            SimpleHGapItemDecorator(
                0, WelfareFacade.dpToPx(10f), 0
            )
        )
        ReaderViewUtil.resolveScrollConflict(bind.root)
        // Each item click lands in onClick below, which reads the clicked item's data from the
        // view's tag.
        adapter.setItemClickListener(this)
    }

    override fun onClick(v: View?) {
        // A view without a tag under style_click_wrap_data, or with a tag of another type, is
        // ignored.
        v?.getTag(R.id.style_click_wrap_data)?.let {
            if (it is BookInfoViewDto) {
                WelfareFacade.openWelfareFromView(
                    v, it.startReadingHref
                )
            }
        }
    }

    override fun isDataValid(any: Any?): Boolean {
        // Null and empty lists both count as invalid.
        return isNotEmpty(any as List<BookInfoViewDto>?)
    }

    protected fun isNotEmpty(data: List<BookInfoViewDto>?): Boolean {
        return !data.isNullOrEmpty()
    }

    protected fun bindBooks(view: View?, data: List<BookInfoViewDto>?) {
        adapter.setDataList(
            data
        )
    }
}
