/*
 * Mutable pair of phase ID and room ID strings. The constructor sets both, phaseId first, and
 * accessors read or replace them one at a time.
 */
package com.bralevan.model.basic.elevator;

public class ReqElevatorStatus {
    private String phaseId;
    private String roomId;

    public ReqElevatorStatus(String phaseId, String roomId) {
        this.phaseId = phaseId;
        this.roomId = roomId;
    }

    public String getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(String phaseId) {
        this.phaseId = phaseId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
