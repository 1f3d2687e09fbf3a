/*
 * Checks that Robolectric runs the app's own application class, that a preference round-trips and
 * a music path exists, and that an API request reaches the local server, which keeps the
 * verification code it sent for the number.
 */
package com.torvinor.shuimian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torvinor.shuimian.m.model.BaseBean;
import com.torvinor.shuimian.network.ApiClient;
import com.torvinor.shuimian.util.SpUtils;
import com.torvinor.shuimian.util.common.tools.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationSetsUpStorageAndRequestsReachTheLocalServer() {
        // Called first so the server property and the in-place io scheduler are set before
        // ApiClient sends anything.
        TestSupport.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SpUtils.put("isGuide", true);
        assertEquals(true, SpUtils.get("isGuide", false));
        assertNotNull(StoragePaths.getMusicPath());

        BaseBean<String> bean = ApiClient.getApi().sendVerifyCode("13800000000").blockingFirst();
        assertEquals(200, bean.getCode());
        assertNotNull(TestSupport.server().lastSmsCode("13800000000"));
    }
}
