/*
 * Sits the user at a table, bids three and waits for the turn. The test then saves the hand,
 * blanks the bid text and the hand, and drops the socket's transport. After the reconnect, the
 * same activity must get back the saved hand and a bid of "3", and must become ready to play with
 * 13 cards.
 */
package com.welritia.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.Device;
import app.net.SocketMessageHandler;

import io.socket.client.Manager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RejoinTableJobTest {

    @Test
    public void afterAReconnectTheTableComesBackWithTheHandAndTheBid() throws Exception {
        Device device = OutOfChipsJobTest.lobby();
        PlayingActivity table = TableJobTest.sit(device);
        TableJobTest.bidThreeAndAwaitTheTurn(device, table);
        List<String> hand = new ArrayList<>(table.handCards);
        // Blanking the bid text and the hand means only data sent after the reconnect can make the
        // later checks pass.
        table.bottomTotalBidText.setText("");
        table.handCards.clear();

        SocketMessageHandler connection = SocketMessageHandler.getInstance();
        // As in ReconnectJobTest, the private engine field of Manager is closed by reflection to
        // cut the connection under the socket.
        Field transport = Manager.class.getDeclaredField("engine");
        transport.setAccessible(true);
        ((io.socket.engineio.client.Socket) transport.get(connection.socket.io())).close();

        assertTrue(device.runUntil(() -> table.handCards.equals(hand) && table.bottomTotalBidText.getText().toString().equals("3"), 30000));
        // The restored state must land in the existing activity rather than in a newly opened one.
        assertTrue(device.front == table);
        assertTrue(device.runUntil(() -> table.isTimerRunning && table.canPlay && table.isDealing, 20000));
        assertEquals(13, table.handCards.size());
    }
}
