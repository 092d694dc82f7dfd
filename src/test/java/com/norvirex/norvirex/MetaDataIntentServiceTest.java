/*
 * Checks that one run of the metadata service copies the server's metadata into the local database
 * and records when that happened. It asserts that city 3 has no grounds before the run. It then
 * calls onHandleIntent directly on a service that Robolectric built and created, and reads the
 * first ground of city 3 and the stored fetch time. The stub server is stopped in the finally
 * block, so a failing assertion does not leave it running.
 */
package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceStore;
import com.norvirex.norvirex.api.TestServer;
import com.norvirex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After sign-in the local metadata is brought up to date from the server. */
@RunWith(RobolectricTestRunner.class)
public class MetaDataIntentServiceTest {

    @Test
    public void serverMetadataReachesTheLocalDatabase() throws Exception {
        StubServer server = TestServer.start();
        try {
            // grounds are not bundled with the app: only the server has them
            assertTrue(NorviRex.database.getGroundsByCity(3).isEmpty());
            // create() runs the service's creation callback before use, and get() hands back the
            // instance so its handler can be called directly.
            MetaDataIntentService service = Robolectric.buildService(MetaDataIntentService.class).create().get();
            // The assertions that follow rely on the work being done by the time this call
            // returns; the null intent shows that the handler needs nothing from it.
            service.onHandleIntent(null);
            assertEquals("Riverside Oval", NorviRex.database.getGroundsByCity(3).get(0).getGroundName());
            // Only the presence of a stored fetch time is checked, never its value.
            assertFalse(AppUtils.isEmptyString(PreferenceStore.getInstance(service, PrefKeys.norvirexPref)
                    .getString(MetaDataIntentService.PREF_METADATA_DATETIME)));
        } finally {
            server.stop();
        }
    }
}
