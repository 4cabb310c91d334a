/*
 * Starts the activity described by a subclass-built Intent from any Context. When the context is
 * not an Activity it adds FLAG_ACTIVITY_NEW_TASK, which Android requires for launches from outside
 * an Activity. A null context launches nothing.
 */
package com.tuya.smart.deviceconfig.base.factory

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * @suppress
 */
abstract class ActivityFactory {
    abstract fun getIntent(context: Context): Intent

    fun start(context: Context?){
        context?.run {
            if (this is Activity){
                this@run.startActivity(getIntent(this@run))
            }else{
                val intent = getIntent(this@run)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@run.startActivity(intent)
            }
        }
    }

    fun start(context: Context?,intent: Intent){
        context?.run {
            if (this is Activity){
                this@run.startActivity(intent)
            }else{
                // Sets the flag on the caller's own Intent object, so it stays set after this
                // call.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this@run.startActivity(intent)
            }
        }
    }
}
