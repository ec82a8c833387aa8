/*
 * Shows a paged list of messages in a RecyclerView, fed by a count presenter that reports back
 * through the MessageCallback methods this activity implements. onCreate styles the action bar
 * title, attaches the adapter, asks the presenter for the first page and installs a scroll
 * listener. Each successful showMessage removes the previous loading footer and appends the new
 * rows. If the response says more pages exist, it appends a placeholder row as the new footer;
 * otherwise it marks the last page. An empty first page shows the Lottie empty animation instead,
 * and onMessage shows the error layout.
 */
package com.gardemex.app.view.message

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MessageAdapter
import app.callback.message.CountCallback
import app.callback.message.MessageCallback
import app.cache.message.MessageCountPresenter as MessagePresenter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.base.BaseActivity
import app.view.message.listener.MessageScrollListener
import com.airbnb.lottie.LottieAnimationView
import com.gardemex.app.R
import com.gardemex.app.model.MessageModel
import com.gardemex.app.model.Response.MessageResponse
import com.gardemex.app.model.ResponseModel
import me.myatminsoe.mdetect.MDetect
import me.myatminsoe.mdetect.MMTextView
import app.util.forceGc

class MessageActivity : BaseActivity(), MessageCallback {


    lateinit var messagePresenter: CountCallback
    var isLoading = false
    var lastpage = false
    /**
     * Has no storage of its own; reads and writes go straight to lastpage.
     */
    var isLastPage: Boolean
        get() = lastpage
        set(value) { lastpage = value }
    var hasNextPage = false
    private val adapter: MessageAdapter by lazy {
        MessageAdapter(this)
    }
    var messages: ArrayList<MessageModel> = ArrayList()
    private val firstPage = 1
    var currentPage = firstPage


    /**
     * Makes the error layout visible without hiding the list or the empty-state views.
     */
    override fun onMessage(message: String) {
        val llErrorLayout = findViewById<RelativeLayout>(R.id.llErrorLayout)
        llErrorLayout.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_message)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Message Activity", bundle)
        // The presenter is built with the application and this activity, which implements
        // MessageCallback.
        messagePresenter = MessagePresenter(application,this)
        actionBar.setDisplayHomeAsUpEnabled(true)
        val origianlTitle = getString(R.string.lbl_message)
        val titleName = MDetect.getText(origianlTitle)
        val ss = SpannableStringBuilder(titleName)
        // The bold span runs over the whole title, from 0 to ss.length; on non-Unicode devices the
        // title is set with no span.
        if(MDetect.isUnicode()){
            ss.setSpan(
                    BoldTypefaceSpan(
                            "", unicodeTypeface
                    ), 0, ss.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val no_message = findViewById<MMTextView>(R.id.no_message)
            no_message.typeface = unicodeTypeface

            val tvErrorMessage = findViewById<MMTextView>(R.id.tvErrorMessage)
            tvErrorMessage.typeface = unicodeTypeface
        }

        actionBar.title = ss


        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val rv = findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = llm
        rv.adapter = adapter
        // Requests currentPage, which still equals firstPage (1) here; the adapter is attached
        // first so that rows inserted by showMessage have a RecyclerView to appear in.
        messagePresenter.onCountChanged(currentPage)
        // The listener gets this activity and the same layout manager for both of its
        // layout-manager arguments.
        rv.addOnScrollListener(MessageScrollListener(this@MessageActivity,llm,llm))

    }

    override fun onDestroy() {
        forceGc()
        val view = findViewById<LottieAnimationView>(R.id.lottie_empty)
        // The animation is cancelled only when the empty view is showing; super.onDestroy runs
        // last so the views are still reachable.
        if(view.visibility == View.VISIBLE){
            view.cancelAnimation()
        }

        super.onDestroy()
    }


    fun setPresenter(o: Any) {
        messagePresenter = o as CountCallback
    }

    override fun showMessage(response: MessageResponse) {

        // The !! throws NullPointerException when no ResponseModel is present; any code other than
        // 200 leaves the list and empty views as they are.
        val responseModel: ResponseModel = response.response!!

            if (responseModel.code == 200) {

                // showLoading is true only while the previous page left a placeholder row as the
                // last item. Example: 10 messages plus the footer make 11 items, so i = 10, the
                // footer at index 10 is removed and notifyItemRemoved(10) keeps the view in step.
                // A null entry at i is left in place.
                if (adapter.showLoading) {
                    adapter.showLoading = false
                    val i = adapter.messages.size - 1
                    if (adapter.messages[i] == null) {
                    } else {
                        adapter.messages.removeAt(i)
                        adapter.notifyItemRemoved(i)
                    }
                }


                if(isLoading){
                    isLoading = false
                }

                // messages holds only this page, while adapter.messages keeps every row shown so
                // far; meta!!.hasNextPage!! throws if either value is missing.
                messages = response.data as ArrayList<MessageModel>
                hasNextPage = response.meta!!.hasNextPage!!

                if (this.messages.size > 0) {

                    val view = findViewById<LottieAnimationView>(R.id.lottie_empty);view.setVisibility(View.GONE)
                    val no_message = findViewById<MMTextView>(R.id.no_message);no_message.setVisibility(View.GONE)

                    for (i in this.messages) {

                        adapter.messages.add(i)
                        // Each row is announced at the index just filled: with 10 rows present and
                        // 5 new ones, insertions are reported at 10 through 14.
                        adapter.notifyItemInserted(adapter.messages.size - 1)

                    }






                    // The footer is appended after this page's rows so it is always last, which
                    // the removal step above relies on for the next page.
                    if (hasNextPage) {
                        adapter.showLoading = true
                        // placeholder row shown as the loading footer
                        val loading = MessageModel(0,"","","","","","","",true,true)
                        adapter.messages.add(loading)
                        adapter.notifyItemInserted(adapter.messages.size - 1)

                    } else lastpage = true
                }else{
                    // For an empty page, page 1 shows the empty animation and text; any later page
                    // only hides them and keeps the rows already shown.
                    if (currentPage == 1) {
                        // layout for empty

                        val view = findViewById<LottieAnimationView>(R.id.lottie_empty);view.setVisibility(View.VISIBLE)
                        val no_message = findViewById<MMTextView>(R.id.no_message);no_message.setVisibility(View.VISIBLE)

                        findViewById<LottieAnimationView>(R.id.lottie_empty).playAnimation()

                    } else {

                        val view = findViewById<LottieAnimationView>(R.id.lottie_empty);view.setVisibility(View.GONE)
                        val no_message = findViewById<MMTextView>(R.id.no_message);no_message.setVisibility(View.GONE)

                    }


                }

            }
        }



    }
