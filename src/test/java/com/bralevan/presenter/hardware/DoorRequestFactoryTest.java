package com.bralevan.presenter.hardware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.bralevan.presenter.hardware.doorutil.DoorRequestFactory;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

/** The requests the door and elevator openers get (open door, call elevator over Bluetooth). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoorRequestFactoryTest {

    private static ElevatorInfo.Elevtor.Floors floor(String floor, int direction) {
        ElevatorInfo.Elevtor.Floors f = new ElevatorInfo.Elevtor.Floors();
        f.setFloor(floor);
        f.setDirectionFlag(direction);
        return f;
    }

    @Test
    public void elevatorRequestEncodesDeviceAndFloors() {
        ElevatorInfo.Elevtor elevator = new ElevatorInfo.Elevtor();
        elevator.setElevTag("A1,A2");
        elevator.setFloors(Arrays.asList(floor("5", 0), floor("5", 1), floor("B1", 0)));

        DoorInfo2 request = DoorRequestFactory.buildElevatorRequest("7", elevator, "13800000000", "u1");

        assertEquals(DoorCategory.ELEVATOR_WL, request.category);
        Map<?, ?> key = (Map<?, ?>) request.key;
        assertArrayEquals(new byte[]{7, 0, 3, 5, (byte) 0x85, 0}, (byte[]) key.get("floors_side"));
        assertArrayEquals(new String[]{"A1", "A2"}, (String[]) key.get("deviceTags"));
        assertEquals("13800000000", key.get("keyU"));
    }

    @Test
    public void doorRequestTakesCategoryAndAddressFromTheDoor() {
        AccessInfo door = new AccessInfo();
        door.deviceType = String.valueOf(DoorCategory.DOORCATEGORY_BLE.ordinal());
        door.deviceId = "AA:BB:CC:DD:EE:FF";
        door.doorId = 42L;

        DoorInfo2 request = DoorRequestFactory.buildRequest(door);

        assertEquals(DoorCategory.DOORCATEGORY_BLE, request.category);
        assertEquals("AA:BB:CC:DD:EE:FF", request.mac);
        assertEquals(42L, request.password);
    }
}
