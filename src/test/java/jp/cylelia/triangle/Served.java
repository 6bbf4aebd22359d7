package jp.cylelia.triangle;

import org.junit.After;
import org.junit.Before;

import stub.GameServer;

/** Tests against the stand-in server: started before each test, the settings pointed at it, stopped after. */
public abstract class Served {
	protected GameServer server;

	@Before
	public void serve() throws Exception {
		// A fresh server per test, with the settings pointed at it before any launch.
		server = GameServer.start();
		Host.use(server);
	}

	@After
	public void stop() {
		server.stop();
	}
}
