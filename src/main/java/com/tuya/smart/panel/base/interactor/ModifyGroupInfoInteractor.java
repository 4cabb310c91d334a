package com.tuya.smart.panel.base.interactor;

import java.io.File;

/**
 * Changes a group's icon to a picture.
 */
public interface ModifyGroupInfoInteractor {

    interface ModifyGroupImgCallback {
        void onModifyGroupImgSuccess(String url);

        void onModifyGroupImgFailure();
    }

    void modifyGroupImg(long groupId, File file, ModifyGroupImgCallback callback);
}
