/*
 * Bundles a file to upload with its id, phase, room and type strings; the no-argument constructor
 * leaves every field null.
 */
package com.bralevan.model.basic.face;

import java.io.File;
import java.io.Serializable;

public class UploadFace implements Serializable {

    public File UploadFile;
    public String id;
    public String phaseId;
    public String roomId;
    public String type;

    public UploadFace() {

    }

    public UploadFace(File UploadFile, String id, String phaseId, String roomId, String type) {
        this.UploadFile = UploadFile;
        this.id = id;
        this.phaseId = phaseId;
        this.roomId = roomId;
        this.type = type;
    }
}
