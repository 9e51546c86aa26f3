package com.bralevan.basic.sdk;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * 检查机器是否有硬编码Hevc解码能力
 */

public class HevcDecoderChecker {
    /**
     * 检查机器是否有硬编码Hevc解码能力
     * */
    public static boolean hasHardwareHevcDecoder() {
        // REGULAR_CODECS lists only codecs fit for normal playback, leaving out tunneled or
        // secure-only ones.
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] infos = mcl.getCodecInfos();

        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) {
                continue;
            }
            // A name match on "hevc" is enough; encoders were already skipped, so only decoders
            // count.
            if (info.getName().contains("hevc") && !isSoftwareCodec(info.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "OMX.google." codecs are the platform's software ones, and any name without the "OMX."
     * prefix is also treated as software.
     */
    public static boolean isSoftwareCodec(String name) {
        if (name.startsWith("OMX.google.")) {
            return true;
        }
        // 不以 "OMX." 开头的一律视为软件解码器
        if (!name.startsWith("OMX.")) {
            return true;
        }
        return false;
    }
}
