package unnamed;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity: portrait unless the page says otherwise, a page name for statistics.
 */
public abstract class PortraitBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** True (the default) keeps the page in portrait. */
    public boolean isDefaultScreenOrientation() {
        return true;
    }

    /** The page's name in statistics. */
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
