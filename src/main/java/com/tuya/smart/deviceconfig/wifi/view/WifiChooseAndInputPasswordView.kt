/*
 * Compound view for Wi-Fi setup that shows a network name, a password field with a show/hide
 * toggle, a button to change network and an error tip. Each of the three constructors inflates the
 * same layout and wires the same listeners, so any change to that wiring must be made in all
 * three. Editing the password hides the error tip and then calls the registered password listener.
 * The change button calls the registered network listener through onClick. The ssid and password
 * properties read and write the text fields directly.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.deviceconfig.R
import kotlinx.android.synthetic.main.config_choosewifi_inputpassword.view.*

class WifiChooseAndInputPasswordView : LinearLayout, View.OnClickListener {

    // Called when ivChange is clicked; nothing happens until setOnChangeWifiListener supplies it.
    private var onChangeWifiAction: (() -> Unit)? = null
    // Called after every change to the password text, including changes made through the password
    // setter.
    private var onPasswordChangeAction: (() -> Unit)? = null

    // Despite its name, true while the password is shown in plain text: the toggle reads it to
    // pick the next mode, masking when it is true, and then flips it.
    private var passwordMasked = true

    constructor(context: Context?) : super(context) {
        View.inflate(this.context, R.layout.config_choosewifi_inputpassword, this)
        ivSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                if (passwordMasked) {
                    etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_hide)

                } else {
                    etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_see)

                }
                // Moves the cursor back to the end of the text after the display mode changes.
                etPassword.setSelection(etPassword.text.length)
                passwordMasked = !passwordMasked
            }

        })
        ivChange.setOnClickListener(this)

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                onPasswordChangeAction?.invoke()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                // Any edit clears a shown error tip before afterTextChanged notifies the listener.
                hideErrorTip()
            }

        })

        // Starts with the password visible, matching the initial true flag that makes the first
        // toggle mask it.
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    // Repeats the one-argument constructor's setup for views inflated from XML.
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(this.context, R.layout.config_choosewifi_inputpassword, this)
        ivSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                if (passwordMasked) {
                    etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_hide)

                } else {
                    etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_see)

                }
                etPassword.setSelection(etPassword.text.length)
                passwordMasked = !passwordMasked

            }

        })
        ivChange.setOnClickListener(this)

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                onPasswordChangeAction?.invoke()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                hideErrorTip()
            }

        })

        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    // Repeats the same setup as the other constructors, with a default style.
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(this.context, R.layout.config_choosewifi_inputpassword, this)

        ivSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                if (passwordMasked) {
                    etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_hide)

                } else {
                    etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    ivSwitch.setImageResource(R.drawable.config_choose_wifi_input_password_see)

                }
                etPassword.setSelection(etPassword.text.length)
                passwordMasked = !passwordMasked
            }

        })
        ivChange.setOnClickListener(this)
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                onPasswordChangeAction?.invoke()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                hideErrorTip()
            }

        })
        etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    var ssid: String
        get() = tvSSID.text.toString()
        set(value) {
            tvSSID.text = value
        }

    var password: String
        get() = etPassword.text.toString()
        set (value) {
            L.d("JOHNDOE", "NEW PASSWORD LENGTH ${value.length} CURRENT LENGTH ${password.length}}")
            // Skipping identical text avoids firing the text watcher, which would hide the error
            // tip and call the password listener, and avoids moving the cursor.
            if (password != value) {
                etPassword.setText(value)
                etPassword.setSelection(etPassword.text.length)
            }
        }


    // Replaces any earlier listener; only one is kept.
    fun setOnChangeWifiListener(onChangeWifiAction: (() -> Unit)) {
        this.onChangeWifiAction = onChangeWifiAction
    }

    fun setOnPasswordChangeListener(onPasswordChangeAction: (() -> Unit)) {
        this.onPasswordChangeAction = onPasswordChangeAction
    }

    // While disabled the field takes no typing, but the password setter can still replace the
    // text.
    fun disableInputPassword() {
        etPassword.isEnabled = false
    }

    fun enableInputPassword() {
        etPassword.isEnabled = true
    }

    fun showErrorTip() {
        viewError.visibility = View.VISIBLE
        tvPwdError.visibility = View.VISIBLE

        // Also raises the soft keyboard for the password field so the user can correct it.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etPassword, 0)
    }

    fun hideErrorTip() {
        // Called from the text watcher on every edit as well as by outside callers.
        viewError.visibility = View.GONE
        tvPwdError.visibility = View.GONE

    }

    override fun onClick(view: View?) {
        ViewTrackerAgent.onClick(view)
        // ivSwitch has its own listener, so ivChange is the only view that reaches this method.
        if (view == ivChange) {
            onChangeWifiAction?.invoke()
        }
    }
}
