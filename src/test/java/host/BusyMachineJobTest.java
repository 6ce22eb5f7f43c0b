package host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Sign-in on a busy machine: the server's answer comes a second late, after the start's steps took far less real time; the wait still shows home. */
@RunWith(RobolectricTestRunner.class)
public class BusyMachineJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        StubServer.holdAnswers(false);
        server.stop();
    }

    @Test
    public void aLateSignInAnswerStillShowsHomeAfterTheWait() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026");
        StubServer.holdAnswers(true);   // the answers wait (at most a second) as on a busy machine
        Thread release = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            StubServer.holdAnswers(false);
        });
        release.start();
        start.step("click:btn_login");
        start.step("wait:4000");
        release.join();
        String signedIn = start.shown().substring(start.shown().indexOf(">> click:btn_login"));
        assertTrue(signedIn.contains("#homeItemName AppCompatTextView: Support"));
    }
}
