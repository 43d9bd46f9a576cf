package com.amap.location.gnss.algo.tree;

import static com.amap.location.gnss.GnssTestHost.count;
import static com.amap.location.gnss.GnssTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.location.gnss.GnssTestHost;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AmapServer;

@RunWith(RobolectricTestRunner.class)
public class ModelLoader2Test {
    private AmapServer server;
    private ModelLoader2 loader;

    @Before
    public void setUp() throws Exception {
        server = AmapServer.start();
        GnssTestHost.start();
        GnssAlgoConfig.baseUrl = server.url("/model/");
        GnssAlgoConfig.modelStatus = 0;
        loader = new ModelLoader2(AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null));
    }

    @After
    public void tearDown() {
        GnssAlgoConfig.baseUrl = "";
        GnssAlgoConfig.modelStatus = 0;
        server.stop();
    }

    @Test
    public void aModelMissingUnderItsFileNameIsFetchedUnderItsAssetName() throws Exception {
        server.handle("/model/tree_b.txt", request -> AmapServer.Response.json("{\"leftChilds\":[1,-1,-1],"
                + "\"rightChilds\":[2,-1,-1],\"thresholds\":[0.5,-2,-2],\"indices\":[0,-2,-2],\"classes\":[0,1,0],"
                + "\"featureflag\":[1,0,0,0]}"));
        // Only tree_b.txt is served. The single tree_a.txt request below shows that name is tried
        // first and then tree_b.
        loader.loadModelIfNeeded("tree_b", "tree_a");
        assertTrue(waitFor(() -> GnssAlgoConfig.modelStatus != 0, null));
        assertEquals(1, GnssAlgoConfig.modelStatus);
        assertEquals("tree_b", TreeModelHolder.modelName);
        // The split is on feature 0 at 0.5: 0.2 goes left to class 1, and 0.8 goes right to class
        // 0.
        assertEquals(1, TreeModelHolder.predict(new double[]{0.2}));
        assertEquals(0, TreeModelHolder.predict(new double[]{0.8}));
        // featureflag [1,0,0,0] becomes the feature switches, so switch 1 is off.
        assertEquals(0, GnssAlgoConfig.featureSwitches[1]);
        assertEquals(1, server.requests("/model/tree_a.txt").size());
        loader.loadModelIfNeeded("tree_b", "tree_b");
        // Gives the loader's handler time to act. A second fetch would show as a second request.
        Thread.sleep(200);
        assertEquals("loaded once", 1, server.requests("/model/tree_b.txt").size());
    }

    @Test
    public void aModelThatDoesNotParseIsReportedAndMarkedFailed() throws Exception {
        server.handle("/model/tree_c.txt", request -> AmapServer.Response.json("{\"classes\":[0]}"));
        loader.loadModelIfNeeded("tree_c", "tree_c");
        assertTrue(waitFor(() -> GnssAlgoConfig.modelStatus != 0, null));
        // A modelStatus of 2 marks the failure. The loader still counts as ready, so it does not
        // keep retrying, and a single 100225 report records the failure.
        assertEquals(2, GnssAlgoConfig.modelStatus);
        assertTrue(loader.isModelReady());
        assertEquals(1, count(100225));
    }
}
