package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

/**
 * A group's picture: uploads it and makes it the group's icon.
 */
public interface GroupInfoRepository {

    interface UploadGroupImgCallback {
        void onUploadSuccess(String url);

        void onUploadFailure();
    }

    void uploadGroupImg(long groupId, File file, UploadGroupImgCallback callback);
}
