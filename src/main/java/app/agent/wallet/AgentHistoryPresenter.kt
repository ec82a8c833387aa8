/*
 * Loads one page of agent purchase history at a time and turns each result into a call on the
 * DataPlanCallback view. Both paging entry points build the agent service, fetch on the IO
 * scheduler, deliver on the Android main thread, and then apply the same page rules. Page 1
 * controls the loading state and reports empty or failed loads as errors, while later pages report
 * failures through onEmpty. onLoadPage requests getDataPlanHistory and onSelectPage requests
 * getGiftCardHistory, and the only thing the calls share is the lazily built API provider.
 */
package app.agent.wallet

import android.annotation.SuppressLint
import android.content.Context
import app.api.AgentApiProvider
import app.callback.agent.DataPlanCallback
import app.callback.agent.PagingCallback
import com.gardemex.app.model.agent.AllDataPlanHistoryModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class AgentHistoryPresenter(private val context: Context, private val view: DataPlanCallback) : PagingCallback {

    /**
     * Built on first use and then reused by every page request from this presenter.
     */
    private val service by lazy { AgentApiProvider(context) }

    /**
     * The Disposable returned by subscribe is dropped, which the annotation tells lint to accept.
     */
    @SuppressLint("CheckResult")
    override fun onLoadPage(page: Int) {


        service.agentApi
            .createAgentService(context)
            .getDataPlanHistory(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllDataPlanHistoryModel) {
                    // Only the first page turns the loading indicator off; later pages leave it
                    // alone.
                    if (page == 1) {
                        view.onLoading(false)
                    }

                    // Both dataHistory and historyList are asserted non-null, so a body missing
                    // either throws inside this handler. An empty list on page 1 means nothing to
                    // show, while an empty later page calls nothing on the view; for example, page
                    // 3 returning zero items is silently dropped.
                    if (model.dataHistory!!.historyList!!.isEmpty()) {
                        if (page == 1) {
                            view.onError("No items available")
                        }
                    } else {
                        view.showHistory(model)
                    }


                },
                fun(e: Throwable) {
                    // On page 1 any HTTP error is shown as a disconnect. On later pages only 504
                    // and 429 end paging through onEmpty, and other codes produce no view call.
                    if (e is HttpException) {
                        if (page == 1) {
                            view.onError("Network Disconnected")
                        } else {
                            when (e.code()) {
                                504, 429 -> {
                                    view.onEmpty()
                                }
                            }
                        }
                    }
                    // HttpException and IOException are checked as distinct types here, so at most
                    // one of these three blocks runs for a given error.
                    if (e is IOException) {
                        if (page > 1) {
                            view.onEmpty()

                        } else {
                            view.onError("Network Disconnected")
                        }
                    }
                    // Any other Throwable lands here: later pages stop through onEmpty, while page
                    // 1 is reported as having no items rather than as a network failure.
                    if (e !is HttpException && e !is IOException) {
                        if (page > 1) {
                            view.onEmpty()
                        } else {
                            view.onError("No items available")
                        }
                    }

                }
            )
    }

    /**
     * Same flow and error mapping as onLoadPage, but this one fetches getGiftCardHistory and
     * writes Timber debug logs marking which branch ran.
     */
    @SuppressLint("CheckResult")
    override fun onSelectPage(page: Int) {
        service.agentApi
            .createAgentService(context)
            .getGiftCardHistory(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllDataPlanHistoryModel) {
                    if (page == 1) {
                        Timber.tag("noitems :: ").d("true")
                        view.onLoading(false)
                    }
                    if (model.dataHistory!!.historyList!!.isEmpty()) {
                        if (page == 1) {
                            Timber.tag("noitems :: ").d("true1")
                            view.onError("No items available")
                        }
                    } else {
                        Timber.tag("noitems :: ").d("true2")
                        view.showHistory(model)
                    }
                },
                fun(error: Throwable) {

                    // Logs the error message before mapping it to the same view calls as
                    // onLoadPage.
                    Timber.tag("noitems :: ").d(error.localizedMessage)
                    if (error is HttpException) {
                        if (page == 1) {
                            view.onError("Network Disconnected")
                        } else {
                            when (error.code()) {
                                504, 429 -> {
                                    view.onEmpty()
                                }
                            }
                        }
                    }
                    if (error is IOException) {
                        if (page > 1) {
                            view.onEmpty()

                        } else {
                            view.onError("Network Disconnected")
                        }
                    }
                    if (error !is HttpException && error !is IOException) {
                        if (page > 1) {
                            view.onEmpty()
                        } else {
                            view.onError("No items available")
                        }
                    }


                }
            )
    }


}
