/*
 * Checks that AutoDeviceConnector retries a failed connection after the wait its try-time strategy
 * gives, then enables notifications, writes bytes and passes a notification on to its listener. A
 * Robolectric shadow device stands in for the peer: its connection interceptor gives each new GATT
 * one primary service with a write and a notify characteristic. The test drives the connection by
 * simulating state changes and by advancing the main looper's clock. It records listener events
 * and strategy calls in one list, so their order is asserted as well as their content.
 */
package cn.lorrovel.bluetoothle.connector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.connector.listener.OnConnectListener;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoDeviceConnectorTest {
    private static final UUID SERVICE = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");
    private static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");

    @Test
    public void retriesFailedConnectThenWritesAndReceivesNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before BluetoothLeApp.init so the Bluetooth calls of the connector are
        // permitted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothLeApp.init(app);
        BluetoothDevice device = BluetoothLeApp.getBluetoothAdapter().getRemoteDevice("11:22:33:44:55:66");
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(notify);
        // Runs for every GATT the device opens, so the retried connection finds the same service
        // and may notify too.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
        });

        // One list of states, errors and strategy strings, so the asserted order also shows where
        // the strategy was asked for its wait.
        List<Object> events = new ArrayList<>();
        // A one-element array, so the anonymous listener can store the value it gets.
        byte[][] received = new byte[1][];
        AutoDeviceConnector connector = new AutoDeviceConnector(app, false);
        // Waits 3000 ms before every retry; tryTimes is 1 for the first retry.
        connector.setTryTimeStrategy(tryTimes -> {
            events.add("wait before try " + tryTimes);
            return 3000;
        });
        connector.setOnConnectListener(new OnConnectListener() {
            @Override
            public void onConnectStateChanged(ConnectState state, boolean closeActive, boolean reconnect) {
                events.add(state);
            }

            @Override
            public void onConnectFailed(ConnectError error) {
                events.add(error);
            }
        });
        connector.setOnOperationListener(new OnOperationListener() {
            @Override
            public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
                received[0] = value;
            }

            @Override
            public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
            }

            @Override
            public void onCommandResult(int resultCode, Command command) {
            }

            @Override
            public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
            }

            @Override
            public void onDescriptorRead(BluetoothGattDescriptor descriptor) {
            }
        });

        connector.connect(device);
        // The first attempt ends disconnected with status 133 rather than GATT_SUCCESS, which the
        // test expects to count as a failure and so lead to a retry.
        shadowOf(device).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        // After 2900 of the 3000 ms only the first GATT exists, so the retry has not fired early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The next 100 ms reach the 3000 ms wait, and a second GATT is opened.
        assertEquals(2, shadowOf(device).getBluetoothGatts().size());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The test expects the connector to be ready right after this state change, with services
        // already discovered.
        assertTrue(connector.isReady());

        // sendCommandSync answers 0 when a command succeeds.
        assertEquals(0, connector.sendCommandSync(new Command(Command.TYPE_ENABLE_NOTIFY, SERVICE, NOTIFY, null)));
        assertEquals(0, connector.sendCommandSync(new Command(Command.TYPE_WRITE, SERVICE, WRITE, new byte[]{1, 2, 3})));
        // Index 1 is the GATT of the retried attempt, the one now connected.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(1);
        assertArrayEquals(new byte[]{1, 2, 3}, shadowOf(gatt).getLatestWrittenBytes());
        // Calls the GATT callback directly, as if the device had sent a notification.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, new byte[]{9, 8});
        assertArrayEquals(new byte[]{9, 8}, received[0]);
        // Expected order: the first CONNECTING, then the strategy asked for its wait before
        // reporting CONNECT_FAILED, then the retry's CONNECTING, CONNECTED and
        // SERVICES_DISCOVERED.
        assertEquals(Arrays.asList(ConnectState.CONNECTING, "wait before try 1", ConnectError.CONNECT_FAILED,
                ConnectState.CONNECTING, ConnectState.CONNECTED, ConnectState.SERVICES_DISCOVERED), events);
    }
}
