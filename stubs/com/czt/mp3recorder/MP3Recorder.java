// Stand-in for the MP3Recorder library (not served; a device recorder is not rebuilt): a() starts a
// "recording" into the given file and d() stops it; nothing is captured, the file is left empty.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File recordFile;
    private boolean recording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    /** Starts recording; fails like the library when the file cannot be written. */
    public void a() throws IOException {
        if (recording) {
            return;
        }
        File parent = recordFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!recordFile.exists() && !recordFile.createNewFile()) {
            throw new IOException("cannot create " + recordFile);
        }
        recording = true;
    }

    /** Stops recording. */
    public void d() {
        recording = false;
    }
}
