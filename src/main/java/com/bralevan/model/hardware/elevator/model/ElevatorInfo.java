/*
 * Holds the elevator data that ElevatorProcessor fills with Gson from each resultList element. An
 * ElevatorInfo carries a list of Elevtor groups, and each group carries its Floors. The field
 * names serve as the JSON keys that Gson reads, so renaming a field changes which key fills it.
 * List fields start as empty lists, but Gson replaces them with the parsed array, or with null
 * when the key holds JSON null.
 */
package com.bralevan.model.hardware.elevator.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ElevatorInfo {

    private String buildUnit;
    /**
     * Starts as an empty list, but Gson or setElevGroupList can replace it, including with null.
     */
    private List<Elevtor> elevGroupList = new ArrayList<Elevtor>();

    private String keyU;

    public String getKeyU() {
        return keyU;
    }

    public void setKeyU(String keyU) {
        this.keyU = keyU;
    }

    public String getBuildUnit() {
        return buildUnit;
    }

    /**
     * The setters for buildUnit and the group list return this for chaining, while setKeyU returns
     * nothing.
     */
    public ElevatorInfo setBuildUnit(String buildUnit) {
        this.buildUnit = buildUnit;
        return this;
    }

    public List<Elevtor> getElevGroupList() {
        return elevGroupList;
    }

    public ElevatorInfo setElevGroupList(List<Elevtor> elevGroupList) {
        this.elevGroupList = elevGroupList;
        return this;
    }

    /**
     * Each group carries its own floors list, which starts empty like elevGroupList.
     */
    public static class Elevtor {

        private String elevId;// 梯控系统中分配的电梯Id
        private String elevTag;// 电梯标识UP/DN/MTW
        private String elevName;// 电梯名称
        private List<Floors> floors = new ArrayList<Floors>();
        private String elevType;// 梯类型 1:单次梯 2:循环梯
        /**
         * This field is reached only through getJSONData and setJSONData, whose names differ from
         * the field's name.
         */
        private JSONObject object;
        public JSONObject getJSONData() {
            return object;
        }

        public void setJSONData(JSONObject object) {
            this.object = object;
        }
        public String getElevId() {
            return elevId;
        }

        public void setElevId(String elevId) {
            this.elevId = elevId;
        }

        public String getElevTag() {
            return elevTag;
        }

        public void setElevTag(String elevTag) {
            this.elevTag = elevTag;
        }

        public String getElevName() {
            return elevName;
        }

        public void setElevName(String elevName) {
            this.elevName = elevName;
        }

        public List<Floors> getFloors() {
            return floors;
        }

        public Elevtor setFloors(List<Floors> floors) {
            this.floors = floors;
            return this;
        }

        public String getElevType() {
            return elevType;
        }

        public Elevtor setElevType(String elevType) {
            this.elevType = elevType;
            return this;
        }

        public static class Floors {
            private String floor;// 楼层 如F1,F2,F-3,F-4
            private String manufacturerFloor;
            /**
             * Stays 0 when the element has no directionFlag key.
             */
            private int directionFlag;// 方向标识

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getManufacturerFloor() {
                return manufacturerFloor;
            }

            public void setManufacturerFloor(String manufacturerFloor) {
                this.manufacturerFloor = manufacturerFloor;
            }

            public int getDirectionFlag() {
                return directionFlag;
            }

            public void setDirectionFlag(int directionFlag) {
                this.directionFlag = directionFlag;
            }

        }

    }

}
