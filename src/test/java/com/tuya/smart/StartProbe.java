package com.tuya.smart;

import static org.junit.Assert.assertNotNull;

import com.tuya.smart.api.MicroContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SmartApplication.class)
public class StartProbe {
    @Test
    public void starts() {
        assertNotNull(MicroContext.getApplication());
        System.out.println("APP " + MicroContext.getApplication());
    }
}
