package com.amap.location.sdk.bridge;

import static org.junit.Assert.assertEquals;

import com.amap.gather.host.param.GatherParam;
import com.amap.location.support.icecream.IcecreamHostUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GatherCommandHandlerTest {
    @Test
    public void gatherCommandsReachTheHost() {
        // The host params are static, so they are cleared first.
        IcecreamHostUtils.clear();
        GatherCommandHandler.onGatherCommand(5, 1, 0, 0, "collect-all");
        GatherCommandHandler.onGatherCommand(5, 3, 0, 0, null);
        // A command on tunnel 4 must reach neither the command nor the params.
        GatherCommandHandler.onGatherCommand(4, 1, 0, 0, "other tunnel");
        GatherCommandHandler.onGatherCommand(5, 2, 0, 0, null);
        GatherCommandHandler.onGatherCommand(5, 3, 0, 0, null);
        assertEquals("collect-all", GatherParam.command);
        assertEquals(Arrays.asList("{\"poscol_cmd\":0}", "{\"poscol_cmd\":2}", "{\"poscol_cmd\":2}"),
                IcecreamHostUtils.getParams());
    }
}
