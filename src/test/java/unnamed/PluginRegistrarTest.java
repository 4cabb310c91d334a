package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start registers the hybrid web container's JS plug-ins by name. */
@RunWith(RobolectricTestRunner.class)
public class PluginRegistrarTest {

    @Test
    public void startRegistersThePluginsByName() {
        assertEquals(ble.class, blb.get("TYBase"));
        assertEquals(bls.class, blb.get("TYUIToast"));
        assertEquals(blj.class, blb.get("TYDevelopTool"));
    }
}
