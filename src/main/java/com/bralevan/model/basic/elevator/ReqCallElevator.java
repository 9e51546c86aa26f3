/*
 * Request body for calling an elevator. It holds the phase, room and elevator IDs along with the
 * start and target floors, and each one can be read or replaced through its getter and setter.
 */
package com.bralevan.model.basic.elevator;

public class ReqCallElevator {
    private String roomId;
    private String elevatorId; // 电梯ID
    private String phaseId;
    private int sourceFloor; // 当前楼层
    private int targetFloor; // 前往楼层

    /**
     * Arguments come in the order phaseId, roomId, elevatorId, which differs from the field order,
     * so check positions when calling.
     */
    public ReqCallElevator(String phaseId, String roomId, String elevatorId, int sourceFloor, int targetFloor) {
        this.phaseId = phaseId;
        this.roomId = roomId;
        this.elevatorId = elevatorId;
        this.sourceFloor = sourceFloor;
        this.targetFloor = targetFloor;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getElevatorId() {
        return elevatorId;
    }

    public void setElevatorId(String elevatorId) {
        this.elevatorId = elevatorId;
    }

    public String getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(String phaseId) {
        this.phaseId = phaseId;
    }

    public int getSourceFloor() {
        return sourceFloor;
    }

    public void setSourceFloor(int sourceFloor) {
        this.sourceFloor = sourceFloor;
    }

    public int getTargetFloor() {
        return targetFloor;
    }

    public void setTargetFloor(int targetFloor) {
        this.targetFloor = targetFloor;
    }

    @Override
    public String toString() {
        // Output is labelled CfcElevatorVo; for example new ReqCallElevator("p", "r", "e", 1, 5)
        // prints CfcElevatorVo{roomId='r', elevatorId='e', phaseId='p', sourceFloor=1,
        // targetFloor=5}.
        return "CfcElevatorVo{" +
                "roomId='" + roomId + '\'' +
                ", elevatorId='" + elevatorId + '\'' +
                ", phaseId='" + phaseId + '\'' +
                ", sourceFloor=" + sourceFloor +
                ", targetFloor=" + targetFloor +
                '}';
    }
}
