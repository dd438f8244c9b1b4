/*
 * Checks that setting a customer and serial publishes the device as online on the channel
 * status/<customer>/<serial>, and that disconnecting the channel's connection flips the stored
 * status to offline. No server is started; the preference changes alone are expected to publish.
 */
package com.garbevo.takuin.app.io;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Connection;
import unnamed.Hub;

/** The device publishes its online status at status/<customer>/<serial>, and offline on disconnect. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStatusTest {

    @Test
    public void registeredDeviceIsOnlineUntilItDisconnects() {
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        preferences.setCustomer(7);
        preferences.setDeviceSerialNumber("TK-0001");

        // The path is built from the customer and serial set just above: customer 7 and serial
        // TK-0001 give status/7/TK-0001.
        Connection connection = Hub.instance().channel("status/7/TK-0001").connection;
        assertEquals(Boolean.TRUE, ((Map<?, ?>) connection.read("status/7/TK-0001")).get("online"));
        connection.disconnect();
        // The same connection is read again after disconnecting, and its "online" value is now
        // false.
        assertEquals(Boolean.FALSE, ((Map<?, ?>) connection.read("status/7/TK-0001")).get("online"));
    }
}
