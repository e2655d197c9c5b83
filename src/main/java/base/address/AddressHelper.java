package base.address;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * The device's network address, for the start log.
 */
public final class AddressHelper {
    private AddressHelper() {
    }

    public static String getAddress() {
        return NetworkUtils.getIPAddress(true);
    }
}
