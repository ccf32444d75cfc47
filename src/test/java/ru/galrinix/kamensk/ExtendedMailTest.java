/*
 * Drives the feedback form end to end against a GreenMail SMTP server that is started before each
 * test and stopped after it. send fills the three fields, presses Send and drains the main looper
 * so the send and its result toast complete. The tests check three outcomes. A filled form
 * delivers exactly one mail from the citizen to the office account, with the phone at the end of
 * the subject. An empty e-mail or message is refused with a toast and nothing is sent. A refused
 * login shows the error toast and keeps the form open.
 */
package ru.galrinix.kamensk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import jakarta.mail.internet.MimeMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The feedback form against GreenMail, the local SMTP server standing in for the office's. */
public class ExtendedMailTest extends AppTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own server
     * instance.
     */
    private final GreenMail office = new GreenMail(ServerSetupTest.SMTP);

    @Before
    public void startMailServer() {
        office.start();
        // This registers the account the form logs in with; the login test below replaces the
        // password to make the login fail.
        office.setUser("feedback@office.example", "YOUR_MAIL_PASSWORD");
        // Any AsyncTask the form starts now runs inline on the calling thread, so the send has
        // finished by the time the looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopMailServer() {
        office.stop();
    }

    private static ExtendedMail send(String email, String phone, String message) {
        ExtendedMail form = open(ExtendedMail.class);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.telephon)).setText(phone);
        ((EditText) form.findViewById(R.id.screen_sendnews_et_text)).setText(message);
        click(form, R.id.screen_sendnews_btn_send);
        // Idling runs the work posted to the main thread, such as the result toast and finish.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void filledFormMailsTheMessageToTheOfficeAndCloses() throws Exception {
        ExtendedMail form = send("citizen@example.org", "+7 900 123-45-67", "Когда будет готов паспорт?");

        MimeMessage[] received = office.getReceivedMessages();
        assertEquals(1, received.length);
        MimeMessage mail = received[0];
        assertEquals("citizen@example.org", mail.getFrom()[0].toString());
        assertEquals("feedback@office.example", mail.getAllRecipients()[0].toString());
        // Only the end of the subject is checked, where the phone follows the label.
        assertTrue(mail.getSubject().endsWith("Тел: +7 900 123-45-67"));
        // trim() keeps the check independent of trailing line breaks in the received body.
        assertEquals("Когда будет готов паспорт?", ((String) mail.getContent()).trim());
        assertTrue(form.isFinishing());
        assertEquals("Отправка завершена!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyEmailOrMessageIsRefusedAndNothingIsSent() {
        // The e-mail check comes first: with the e-mail empty, its toast shows even though a
        // message is filled in.
        ExtendedMail form = send("", "", "Вопрос");
        assertEquals("Введите ваш E-mail!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // An empty phone is not refused here; only the empty message is.
        form = send("citizen@example.org", "", "");
        assertEquals("Введите ваше сообщение!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, office.getReceivedMessages().length);
    }

    @Test
    public void refusedLoginSaysSoAndKeepsTheFormOpen() {
        // GreenMail now expects a different password, so the app's login is refused.
        office.setUser("feedback@office.example", "another password");
        ExtendedMail form = send("citizen@example.org", "", "Вопрос");
        // showedToast looks at every toast shown, not only the latest, so the next line proves the
        // success toast never appeared.
        assertTrue(ShadowToast.showedToast("Ошибка отправки сообщения!"));
        assertFalse(ShadowToast.showedToast("Отправка завершена!!!"));
        assertFalse(form.isFinishing());
        assertEquals(0, office.getReceivedMessages().length);
    }
}
