package com.bralevan.presenter.hardware.doorutil;

import com.bralevan.model.hardware.door.model.AccessInfo;
import com.bralevan.model.hardware.elevator.model.ElevatorInfo;
import com.raltero.door.contacts.DoorCategory;
import com.raltero.door.model.DoorInfo;
import com.raltero.door.utils.DoorCategoryHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Factory to build DoorInfo request objects for SDK calls.
 */
public class DoorRequestFactory {

    /**
     * Build a standard DoorInfo from AccessInfo.
     */
    public static DoorInfo buildRequest(AccessInfo info) {
        DoorInfo request = new DoorInfo();
        // doorType is turned into a String, because resolveDoorCategory takes two strings.
        request.category = DoorCategoryHelper.resolveDoorCategory(info.deviceType, String.valueOf(info.doorType));
        request.mac = info.deviceId;
        request.deviceName = info.ssid;
        request.label = info.doorIdStr;
        // The numeric doorId is stored in the password field. DoorRecordHelper.saveOpenRecord
        // reads it back from there as doorId.
        request.password = info.doorId;
        return request;
    }

    /**
     * Build DoorInfo for elevator (WL) control.
     */
    public static DoorInfo buildElevatorRequest(String deviceId, ElevatorInfo.Elevtor elevator,
                                                   String uTel, String uId) {
        DoorInfo info = new DoorInfo();
        info.category = DoorCategory.ELEVATOR_WL;
        Map<String, Object> mapData = new HashMap();
        mapData.put("keyU", uTel);
        mapData.put("userId", uId);
        String[] deviceTags = elevator.getElevTag().split(",");
        byte[] floors_side = new byte[elevator.getFloors().size() + 3];
        // Bytes 0-2 form a header (device byte, a zero byte, floor count) and one byte per floor
        // follows, so the array is floors + 3 long. A non-numeric deviceId is sent as 0, and the
        // (byte) cast keeps only the low 8 bits, so "300" becomes 44.
        floors_side[0] = isNumeric(deviceId) && !deviceId.isEmpty() ? (byte) Integer.parseInt(deviceId) : 0; // 梯控mac
        floors_side[1] = 0; // 保留
        floors_side[2] = (byte) elevator.getFloors().size(); // 开启楼层个数
        for (int i = 0; i < elevator.getFloors().size(); i++) {
            String floors = ((ElevatorInfo.Elevtor.Floors) elevator.getFloors().get(i)).getFloor();
            if (isNumeric(floors) && !floors.isEmpty()) {
                // A direction flag other than 0 sets the high bit by adding 0x80, so floor 5
                // becomes 0x85 (133, which reads as -123 as a signed byte). A floor above 127 runs
                // into that bit, and any value above 255 wraps around.
                floors_side[i + 3] = (byte) (((ElevatorInfo.Elevtor.Floors) elevator.getFloors().get(i)).getDirectionFlag() == 0 ? Integer.parseInt(floors) : (Integer.parseInt(floors) + 0x80));
            } else {
                // A non-numeric floor keeps its slot as 0, so the count in byte 2 still matches
                // the number of floor bytes.
                floors_side[i + 3] = 0;
            }
        }
        mapData.put("deviceTags", deviceTags);
        mapData.put("floors_side", floors_side);
        info.key = mapData;
        return info;
    }

    /**
     * The * quantifier also matches an empty string, so "" passes this check and callers test for
     * it before parseInt. Digits-only strings that are too large for an int also pass the check
     * and then fail in parseInt.
     */
    public static boolean isNumeric(String str) {
        return Pattern.compile("^[0-9]*$").matcher(str).matches();
    }
}
