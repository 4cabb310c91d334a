/*
 * Classifies a camera message by its attachments into the media codes that BaseCameraMediaActivity
 * turns back into a kind index by subtracting 100.
 */
package com.tuya.smart.ipc.messagecenter.utils;

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

/** The kind of media a camera message carries: 100 video, 101 audio, 102 picture, 103 none. */
public final class TypeParseUtil {
    public static final TypeParseUtil INSTANCE = new TypeParseUtil();

    private TypeParseUtil() {
    }

    public int makeMediaType(CameraMessageBean bean) {
        // Videos win over audios, and audios over pictures: a message with both a video and
        // pictures gives 100.
        if (bean.getAttachVideos() != null && bean.getAttachVideos().length > 0) return 100;
        if (bean.getAttachAudios() != null && bean.getAttachAudios().length > 0) return 101;
        if (bean.getAttachPics() != null && !bean.getAttachPics().isEmpty()) return 102;
        // 103 falls outside the media page's kind table, so that page shows no kind row.
        return 103;
    }
}
