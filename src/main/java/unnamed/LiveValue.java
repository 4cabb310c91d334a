package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that observers follow (AndroidX MutableLiveData).
 */
public class LiveValue<T> extends MutableLiveData<T> {
}
