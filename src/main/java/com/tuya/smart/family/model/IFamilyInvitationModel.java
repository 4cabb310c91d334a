/*
 * Answers the invitation to homeId with a boolean action; onDestroy ends the model.
 */
package com.tuya.smart.family.model;

public interface IFamilyInvitationModel {
    void processInvitation(long homeId, boolean action);

    void onDestroy();
}
