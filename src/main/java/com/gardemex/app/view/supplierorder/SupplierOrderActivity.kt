/*
 * Shows the supplier-order screen. onCreate inflates the layout and gives the action bar an up
 * arrow and a translated title, set in unicodeTypeface when Translator reports Unicode mode. It
 * then attaches a lazily built SupplierOrderAdapter to a vertical RecyclerView.
 */
package com.gardemex.app.view.supplierorder

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.adapter.supplierorder.SupplierOrderAdapter
import com.gardemex.app.base.BaseActivity
import app.common.core.presenter.SupplierOrderPresenter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.R
import app.util.Translator

class SupplierOrderActivity : BaseActivity() {
    /**
     * The adapter is first built when onCreate reads it, so the activity already exists as its
     * context.
     */
    private val adapter: SupplierOrderAdapter by lazy {
        SupplierOrderAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_supplier_order)

        val supportActionBar = this.supportActionBar
        // The `!!` throws if the theme gives this activity no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val flash_string =
            Translator.translate(getString(R.string.lbl_supplier_order))
        val span1 = SpannableStringBuilder(flash_string)
        if (Translator.isUnicode()) {
            // The span covers the whole title, from index 0 to its length. With
            // SPAN_EXCLUSIVE_INCLUSIVE, text later appended at the end would also take the
            // typeface.
            span1.setSpan(
                BoldTypefaceSpan("", unicodeTypeface), 0, span1.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        supportActionBar?.setTitle(span1)
        this.findViewById<RecyclerView>(ViewIds.rvSupplierOrder).let {
            it.layoutManager = LinearLayoutManager(applicationContext)
            it.adapter = adapter
        }

    }

    fun setPresenter(presenter: Any) {
        presenter as SupplierOrderPresenter
        TODO("not implemented")
    }

}
