package com.tuya.smart.bluemesh.fragment;

/** The gateway dialog's pairing page: MeshBindDeviceFragment's work (same arguments) inside the dialog. */
public class MeshGwBindDeviceDialogFragment extends MeshBindDeviceFragment {
}
