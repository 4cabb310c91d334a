// Stand-in for the vendor's image view com.tuya.drawee.view.DecryptImageView (a Fresco view that shows encrypted pictures).
package com.tuya.drawee.view;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/** Shows a picture by its address; an encrypted one (with its key) is shown by its address too: nothing is decrypted here. */
public class DecryptImageView extends SimpleDraweeView {
    public DecryptImageView(Context context) {
        super(context);
    }

    public void setImageURI(String uri, byte[] key) {
        setImageURI(Uri.parse(uri), null);
    }
}
