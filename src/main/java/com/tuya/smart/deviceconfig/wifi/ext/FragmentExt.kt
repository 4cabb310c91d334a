package com.tuya.smart.deviceconfig.wifi.ext

import android.app.Application
import androidx.fragment.app.Fragment

/**
 * The application of the activity that holds the fragment.
 */
val Fragment.application: Application
    get() = requireActivity().application
