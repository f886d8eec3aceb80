package com.zennoro.vcdba.Exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** A first start on a host without the version-14 management tools reports them missing and builds the other servers. */
public class MissingComponentTest
{
    @Test
    public void firstStartReportsTheMissingToolsOfACheckedServer() throws Exception
    {
        Harness.lay();
        File registry = new File(Harness.WORK, "registry.txt");
        Files.write(registry.toPath(), new String(Files.readAllBytes(registry.toPath())).replace("ExchangeServer\\v14\\Setup]", "ExchangeServer\\v14\\Removed]").getBytes());
        Harness.start();
        assertTrue(Harness.messages.toString(), Harness.messages.contains(Harness.ls("MSG.2010_MC_NOTFOUND")));
        String product = Harness.ls("LB.VCDBA_PRODUCT_EXCHANGE");
        assertEquals(Arrays.asList(Harness.ls("LB.LOCAL_DOMAIN")), Harness.children(Harness.node(product)));
    }
}
