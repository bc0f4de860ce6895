package com.ixsalia;

import com.ixsalia.network.NetworkConstants;

import org.junit.rules.TemporaryFolder;

import java.io.File;

import server.CloudServer;

/**
 * The stand-in cloud server on a free port, its store in a new temporary folder, the app pointed at it;
 * stopped (and the folder deleted) after. A @Rule for each test, a @ClassRule for the whole class; made by
 * {@link #unstarted()} where a test starts it itself by {@link #start()}.
 */
public class StandInServer extends TemporaryFolder {
	public File dir;
	public CloudServer server;
	private boolean startFirst = true;

	/** The folder comes before the test, the server only when the test calls start(). */
	public static StandInServer unstarted() {
		StandInServer cloud = new StandInServer();
		cloud.startFirst = false;
		return cloud;
	}

	@Override
	protected void before() throws Throwable {
		super.before();
		dir = getRoot();
		if (startFirst) {
			start();
		}
	}

	/** Starts the server on the store that dir holds and points the app at it. */
	public void start() throws Exception {
		server = new CloudServer(dir);
		server.start(0);
		NetworkConstants.setServer(server.getBase());
	}

	@Override
	protected void after() {
		if (server != null) {
			server.stop();
		}
		super.after();
	}
}
