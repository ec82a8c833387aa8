package app.agent.wallet

import android.annotation.SuppressLint
import android.content.Context
import app.api.AgentApiProvider
import app.callback.agent.DataPlanCallback
import app.callback.agent.PagingCallback
import com.gardemex.app.model.agent.AllDataPlanHistoryModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException

/**
 * Loads paged history where page 1 is the first page. Page 1 ends the loading state and shows
 * messages. Later pages turn some failures into onEmpty instead.
 */
class AgentHistoryPresenter(private val context: Context, private val view: DataPlanCallback) : PagingCallback {

    private val service by lazy { AgentApiProvider(context) }

    @SuppressLint("CheckResult")
    override fun onLoadPage(page: Int) {


        service.getClient()
            .getAgentApi(service.endpoint)
            .loadPage(page)
            .subscribeOn(t.b.s.a.a_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllDataPlanHistoryModel) {
                    // Loading is turned off only for page 1, even when that page comes back empty.
                    if (page == 1) {
                        view.onLoading(false)
                    }

                    // An empty first page shows a message. An empty later page makes no view call
                    // at all.
                    if (model.dataPlanHistory!!.historyList!!.isEmpty()) {
                        if (page == 1) {
                            view.onError("No items available")
                        }
                    } else {
                        view.showHistory(model)
                    }


                },
                fun(e: Throwable) {
                    // With this error type, page 1 always shows the network message whatever the
                    // code is. On later pages only 504 and 429 call onEmpty, and other codes reach
                    // the view with nothing.
                    if (e is d.n.a.a.a.c) {
                        if (page == 1) {
                            view.onError("Network Disconnected")
                        } else {
                            when (e.c) {
                                504, 429 -> {
                                    view.onEmpty()
                                }
                            }
                        }
                    }
                    // On IOException a later page calls onEmpty, and page 1 shows the network
                    // message.
                    if (e is IOException) {
                        if (page > 1) {
                            view.onEmpty()

                        } else {
                            view.onError("Network Disconnected")
                        }
                    }

                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onSelectPage(page: Int) {
        // Handling here is the same as in onLoadPage, but against selectPage. Log lines mark which
        // branch ran.
        service.getClient()
            .getAgentApi(service.endpoint)
            .selectPage(page)
            .subscribeOn(t.b.s.a.a_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllDataPlanHistoryModel) {
                    if (page == 1) {
                        j1.a.a.a("noitems :: ").a("true")
                        view.onLoading(false)
                    }
                    if (model.dataPlanHistory!!.historyList!!.isEmpty()) {
                        if (page == 1) {
                            j1.a.a.a("noitems :: ").a("true1")
                            view.onError("No items available")
                        }
                    } else {
                        j1.a.a.a("noitems :: ").a("true2")
                        view.showHistory(model)
                    }
                },
                fun(error: Throwable) {

                    j1.a.a.a("noitems :: ").a(error.localizedMessage)
                    if (error is d.n.a.a.a.c) {
                        if (page == 1) {
                            view.onError("Network Disconnected")
                        } else {
                            when (error.c) {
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


                }
            )
    }


}
