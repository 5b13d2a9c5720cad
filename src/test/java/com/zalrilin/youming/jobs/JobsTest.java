package com.zalrilin.youming.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start every job test shares: the rig with its three people, closed after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTest {
	protected Rig rig;
	protected int alice, bob, carol;

	@Before
	public void startRig() throws Exception {
		rig = new Rig();
		alice = rig.alice;
		bob = rig.bob;
		carol = rig.carol;
	}

	@After
	public void closeRig() {
		rig.close();
	}
}
