package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageFactoryTest {

    @Test
    public void statusAndObjectAsHandlersReadThem() {
        // a status in arg1 (0 success, 1 failure), with or without data
        Message ok = MessageFactory.createMessage(2017, 0, "path");
        assertEquals(2017, ok.what);
        assertEquals(0, ok.arg1);
        assertEquals("path", ok.obj);
        Message toast = MessageFactory.createMessage(2034, 42);
        assertEquals(42, toast.arg1);
        Object timer = new Object();
        assertSame(timer, MessageFactory.createMessage(95, timer).obj);
    }

    @Test
    public void cloudErrorsAndResultsComeAsResult() {
        Result error = (Result) MessageFactory.createMessage(98, BusinessResponse.failure("api", "TIMEOUT", "timed out")).obj;
        assertEquals("TIMEOUT", error.getErrorCode());
        assertEquals("timed out", error.getError());
        assertFalse(error.success);

        Object timer = new Object();
        Result withBean = (Result) MessageFactory.createMessage(96, "E1", "refused", timer).obj;
        assertEquals("refused", withBean.getError());
        assertSame(timer, withBean.getObj());

        List<String> devices = new ArrayList<>();
        Result found = (Result) MessageFactory.createResultMessage(2, devices).obj;
        assertTrue(found.success);
        assertSame(devices, found.getObj());
    }
}
