/*
 * Receives gift cards with a total count, and an agent profile with recharge and payment integers
 * and an enable flag; both models may be null.
 */
package app.callback.agent

import com.gardemex.app.model.Response.ProfileResponse
import com.gardemex.app.model.agent.AllGiftCardModel

interface AgentCallback {
    fun showGiftCards (giftcards:AllGiftCardModel?,total:Int)
    fun showAgentProfile (profile: ProfileResponse?,recharge:Int,payment:Int,enable:Boolean)
}
