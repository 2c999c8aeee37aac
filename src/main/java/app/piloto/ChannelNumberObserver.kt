/*
 * Shows the dialed channel number, and a null number clears the text.
 */
package app.piloto

internal class ChannelNumberObserver(private val owner: PilotoFragment) : (Int?) -> Unit {
    override fun invoke(channelNumber: Int?) {
        owner.binding!!.dialNumberTV.text = channelNumber?.toString()
    }

}
