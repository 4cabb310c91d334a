/*
 * Receives an avatar's file name together with its url.
 */
package com.tuya.smart.family.view;

public interface IUploadAvatarView {
    void avatarFileName(String fileName, String url);
}
