/*
 * Adapts the repository's upload callback to the interactor's own callback. modifyGroupImg passes
 * the group id and file to uploadGroupImg, then relays the uploaded URL on success or a bare
 * failure signal.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.tuya.smart.panel.base.interactor.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.base.interactor.repository.GroupInfoRepository;

import java.io.File;

public class ModifyGroupInfoInteractorImpl implements ModifyGroupInfoInteractor {

    private final GroupInfoRepository groupInfoRepository;

    public ModifyGroupInfoInteractorImpl(GroupInfoRepository groupInfoRepository) {
        this.groupInfoRepository = groupInfoRepository;
    }

    @Override
    public void modifyGroupImg(final long groupId, File file,
                               final ModifyGroupImgCallback listener) {
        groupInfoRepository.uploadGroupImg(groupId, file, new GroupInfoRepository.UploadGroupImgCallback() {
            @Override
            public void onUploadSuccess(String url) {
                // A null listener is allowed: the upload still runs, and its result is simply
                // dropped on both the success and the failure path.
                if (listener != null)
                    listener.onModifyGroupImgSuccess(url);
            }

            @Override
            public void onUploadFailure() {
                if (listener != null)
                    listener.onModifyGroupImgFailure();
            }
        });
    }
}
