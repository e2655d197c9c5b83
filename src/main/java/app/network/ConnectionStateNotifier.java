/*
 * Posts connection changes as a NetworkEvent on the default EventBus, through a single instance
 * created when the class loads.
 */
package app.network;

import base.network.event.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the screens, through the EventBus, that the connection state has changed.
 */
public final class ConnectionStateNotifier {
    private static final ConnectionStateNotifier instance = new ConnectionStateNotifier();

    private ConnectionStateNotifier() {
    }

    public static ConnectionStateNotifier getInstance() {
        return instance;
    }

    /**
     * The four flags go into the event in the same order they arrive.
     */
    public void update(boolean isConnected, boolean isFast, boolean isWifi, boolean isMobile) {
        EventBus.getDefault().post(new NetworkEvent(isConnected, isFast, isWifi, isMobile));
    }
}
