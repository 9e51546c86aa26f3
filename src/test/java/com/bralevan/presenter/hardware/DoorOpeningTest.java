/*
 * Checks the door-opening layer without a server. It covers DoorRequestFactory turning elevator
 * and door records into DoorInfo requests, and DoorOpenPresenter choosing what to do for a door's
 * category. The request tests read fields of the returned DoorInfo directly. The dispatch test
 * records the presenter's view callbacks in local collections and asserts on them, with
 * Robolectric supplying the Context that the presenter and the string lookup need.
 */
package com.bralevan.presenter.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.presenter.R;
import com.bralevan.presenter.hardware.door.DoorControlView;
import com.bralevan.presenter.hardware.door.DoorOpenPresenter;
import com.bralevan.presenter.hardware.doorutil.DoorRequestFactory;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Opening a door: the presenter's dispatch by door category, and the requests the Bluetooth door
 * and elevator openers get.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorOpeningTest {

    /**
     * Builds one floor entry; the same floor may appear twice with different direction flags, as
     * the elevator test uses it.
     */
    private static ElevatorInfo.Elevtor.Floors floor(String floor, int direction) {
        ElevatorInfo.Elevtor.Floors f = new ElevatorInfo.Elevtor.Floors();
        f.setFloor(floor);
        f.setDirectionFlag(direction);
        return f;
    }

    @Test
    public void elevatorRequestEncodesDeviceAndFloors() {
        ElevatorInfo.Elevtor elevator = new ElevatorInfo.Elevtor();
        // The comma-separated tag string is expected to come back split into an array in the
        // request key.
        elevator.setElevTag("A1,A2");
        elevator.setFloors(Arrays.asList(floor("5", 0), floor("5", 1), floor("B1", 0)));

        // The phone number passed here is expected as keyU in the request's key map.
        DoorInfo request = DoorRequestFactory.buildElevatorRequest("7", elevator, "13800000000", "u1");

        assertEquals(DoorCategory.ELEVATOR_WL, request.category);
        Map<?, ?> key = (Map<?, ?>) request.key;
        // The expected bytes are compared as a whole, so any change in how floors and directions
        // are packed must update this array.
        assertArrayEquals(new byte[]{7, 0, 3, 5, (byte) 0x85, 0}, (byte[]) key.get("floors_side"));
        assertArrayEquals(new String[]{"A1", "A2"}, (String[]) key.get("deviceTags"));
        assertEquals("13800000000", key.get("keyU"));
    }

    @Test
    public void doorRequestTakesCategoryAndAddressFromTheDoor() {
        AccessInfo door = new AccessInfo();
        // deviceType carries the category's ordinal as a string, and the factory is expected to
        // turn it back into that DoorCategory.
        door.deviceType = String.valueOf(DoorCategory.DOORCATEGORY_BLE.ordinal());
        door.deviceId = "AA:BB:CC:DD:EE:FF";
        door.doorId = 42L;

        DoorInfo request = DoorRequestFactory.buildRequest(door);

        assertEquals(DoorCategory.DOORCATEGORY_BLE, request.category);
        assertEquals("AA:BB:CC:DD:EE:FF", request.mac);
        // The numeric door id is expected in the request's password field.
        assertEquals(42L, request.password);
    }

    @Test
    public void openDoorDispatchesByCategory() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> toasts = new ArrayList<>();
        // A one-slot array lets the anonymous view record what it was shown, because inner classes
        // can capture only effectively final locals.
        final AccessInfo[] shown = new AccessInfo[1];
        DoorControlView view = new DoorControlView(null) {
            @Override
            public void showToast(String message) {
                toasts.add(message);
            }

            @Override
            public void dismissLoading() {
            }

            @Override
            public void showAccessInfo(AccessInfo accessInfo) {
                shown[0] = accessInfo;
            }
        };
        // The status callback is ignored; only the view's calls are checked.
        DoorOpenPresenter presenter = new DoorOpenPresenter(context, false, status -> { }, view);

        AccessInfo unknown = new AccessInfo();
        unknown.deviceType = "99";
        presenter.openDoor(unknown);
        // An unknown type must produce exactly one toast, the unsupported-type string.
        assertEquals(Arrays.asList(context.getString(R.string.un_support_door_type)), toasts);

        AccessInfo shutter = new AccessInfo();
        shutter.deviceType = String.valueOf(DoorCategory.DOORCATEGORY_SHUTTER.ordinal());
        presenter.openDoor(shutter);
        // assertSame checks identity, so the presenter must pass this very record to the view.
        assertSame(shutter, shown[0]);
    }
}
