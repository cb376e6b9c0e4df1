/*
 * Checks that an SMS-code login through Host.login leaves LoginData marked as logged in under the
 * phone number used.
 */
package com.melnetro.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnetro.android.Host;
import com.melnetro.android.activity.model.LoginData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: login by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Host.fresh();
	}

	@Test
	public void smsCodeLogsInAndFetchesTheAccount() throws Exception {
		// Host.login performs the whole login; the test checks the static state it leaves behind.
		Host.login("13912345678");
		assertTrue(LoginData.APPLOGIN);
		assertEquals("13912345678", LoginData.username);
	}
}
