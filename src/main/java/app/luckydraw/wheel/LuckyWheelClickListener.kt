/*
 * Starts a spin of the lucky wheel after three checks: a stored api token, accepted terms and a
 * network connection, each failure showing its own dialog instead. A spin clears prizeIndex, locks
 * the spin button, calls the presenter and loops the rotate animation until it is ended. The end
 * handler then reads prizeIndex and prizeData, state shared with the rest of the activity, to show
 * a loss, error or prize dialog, and finally unlocks the button.
 */
package app.luckydraw.wheel

import app.util.Translator
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.TextView
import app.ViewIds
import app.image.buildRequest
import app.ui.dialog.CancelClickListener
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale
import me.myatminsoe.mdetect.MMButtonView

class LuckyWheelClickListener(val activity: LuckyWheelActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With an empty api_token, only the register dialog is offered.
        if (activity.userSession.get("api_token").isEmpty()) {
            if (!activity.isFinishing) {

                activity.callbacks.showRegisterDialog(activity)
            }
        } else {
            if (activity.tncAccepted) {
                if (activity.tracker.isConnected(activity.applicationContext)) {

                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", activity.userSession.get("user"))
                    params.putString("lucky_draw_id", activity.luckyDrawId)
                    activity.appEventsLogger.logEvent("Lucky Wheel Activity", params)

                    // Any success animation left from a previous win is stopped and hidden before
                    // the new spin.
                    activity.findViewById<LottieAnimationView>(ViewIds.lottieSuccess).pauseAnimation()
                    activity.findViewById<LottieAnimationView>(ViewIds.lottieSuccess).visibility = View.GONE

                    // prizeIndex is cleared so the end handler can tell whether a result was
                    // stored during the spin; spinning and the disabled button block a second spin
                    // until the handler restores them.
                    activity.prizeIndex = ""
                    activity.spinning = true
                    activity.findViewById<MMButtonView>(ViewIds.btnSpinWheel).isEnabled = false
                    activity.luckyWheelPresenter.onMessage(activity.luckyDrawId)

                    activity.lottieMonkey.playAnimation()
                    // defaultPrize is held as a string; toInt throws if it is not numeric, before
                    // the animation is set up.
                    activity.cursorWheel.setSelection(activity.defaultPrize.toInt(), true)
                    // With INFINITE repeats, onAnimationEnd fires only once the animation is
                    // cancelled or cleared, not after a fixed number of turns.
                    activity.rotateAnimation.repeatCount = Animation.INFINITE
                    activity.rotateAnimation.repeatMode = Animation.RESTART
                    activity.rotateAnimation.interpolator = DecelerateInterpolator(1.2f)
                    activity.rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            // An empty prizeIndex means no result was stored while spinning, which
                            // is shown as a plain loss.
                            if (activity.prizeIndex.isEmpty()) {

                                if (!activity.isFinishing) {

                                    activity.callbacks.showInfoDialog(activity, activity.getString(R.string.good_luck_next_time))
                                }
                            } else if (activity.prizeIndex == activity.defaultPrize) {

                                // A prizeIndex equal to defaultPrize shows activity.errorMessage
                                // rather than a prize.
                                if (!activity.isFinishing) {

                                    activity.callbacks.showInfoDialog(activity, activity.errorMessage)
                                }
                            } else {
                                // A type of "blank", in any letter case, counts as a loss; type
                                // must be non-null here or the !! throws.
                                if (activity.prizeData.type!!.lowercase(Locale.getDefault()) == "blank") {

                                    if (!activity.isFinishing) {

                                        activity.callbacks.showInfoDialog(activity, activity.getString(R.string.good_luck_next_time))
                                    }
                                } else {
                                    // The player is released in its completion listener, so each
                                    // win creates and frees its own instance.
                                    val sound = MediaPlayer.create(activity, R.raw.yay)
                                    sound.setOnCompletionListener { it.release() }
                                    sound.start()
                                    activity.findViewById<LottieAnimationView>(ViewIds.lottieSuccess).visibility = View.VISIBLE
                                    activity.findViewById<LottieAnimationView>(ViewIds.lottieSuccess).playAnimation()
                                    // Only the dialog is guarded; the sound and animation run even
                                    // while finishing.
                                    if (!activity.isFinishing) {

                                        val prize = activity.prizeData
                                        val typeface = Typeface.createFromAsset(activity.assets, "fonts/padauk_regular.ttf")
                                        val builder = MaterialDialog.Builder(activity)
                                        builder.customView(R.layout.dialog_prize, false)
                                        // The dialog is built and shown before its custom view is
                                        // searched, and the !! calls require dialog_prize to
                                        // contain the title, message and image views.
                                        val materialDialog = builder.build()
                                        materialDialog.show()
                                        val tvPrizeTitle = materialDialog.customView!!.findViewById<TextView>(R.id.tvPrizeTitle)!!
                                        val tvPrizeMessage = materialDialog.customView!!.findViewById<TextView>(R.id.tvPrizeMessage)!!
                                        val sdvPrize = materialDialog.customView!!.findViewById<SimpleDraweeView>(R.id.sdvPrize)!!
                                        val btnPrizeAccepted = materialDialog.customView!!.findViewById<Button>(R.id.btnPrizeAccepted)
                                        tvPrizeTitle.text = Translator.translate(String.format(activity.getString(R.string.prize_title), prize.name))
                                        // Passing the old controller lets Fresco reuse it for the
                                        // new image request; imageUrl must be non-null.
                                        val controllerBuilder = Fresco.newDraweeControllerBuilder().setOldController(sdvPrize.controller)
                                        sdvPrize.controller = controllerBuilder.setImageRequest(buildRequest(prize.imageUrl!!, activity, 0, 0)).build()
                                        // The bundled Padauk font is applied only when Translator
                                        // reports Unicode text.
                                        if (Translator.isUnicode()) {
                                            tvPrizeTitle.typeface = typeface
                                            tvPrizeMessage.typeface = typeface
                                            btnPrizeAccepted.typeface = typeface
                                        }
                                        btnPrizeAccepted.setOnClickListener(CancelClickListener(materialDialog))
                                    }
                                }
                            }

                            // Runs after every branch above, so the button and spinning flag are
                            // restored even when no dialog can be shown.
                            activity.lottieMonkey.pauseAnimation()
                            activity.findViewById<MMButtonView>(ViewIds.btnSpinWheel).isEnabled = true
                            activity.spinning = false
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                    // Posting runs the start on the UI thread after the current click handling
                    // returns; the wheel is made visible before it starts rotating.
                    activity.cursorWheel.post {
                        activity.cursorWheel.visibility = View.VISIBLE
                        activity.cursorWheel.animation = activity.rotateAnimation
                        activity.cursorWheel.startAnimation(activity.rotateAnimation)
                    }

                } else {
                    // Unlike the other branches, this dialog is shown without checking
                    // isFinishing.
                    activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                }
            } else {
                if (!activity.isFinishing) {
                    // The lambda passed last opens the terms dialog through
                    // activity.showTncDialog.
                    activity.callbacks.showTwoMessageDialog(activity, activity.getString(R.string.agree_tnc_to_participate), activity.getString(R.string.update_application_agree)
                    ) { activity.showTncDialog() }
                }
            }
        }
    }
}
