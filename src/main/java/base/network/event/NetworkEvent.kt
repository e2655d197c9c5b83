package base.network.event

/**
 * Posted on the EventBus when the device goes on or off line.
 */
class NetworkEvent(
    val isConnected: Boolean,
    val isFast: Boolean,
    val isWifi: Boolean,
    val isMobile: Boolean
)
