package my.org.welrono.mca_mobile;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/**
 * Base of the tests that run the app online: each test gets its own stand-in server.
 */
public abstract class OnlineTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.online();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
