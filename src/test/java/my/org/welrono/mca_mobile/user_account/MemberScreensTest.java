/*
 * Tests the logged-in member screens against the OnlineTest server: profile, virtual card, QR code
 * and beneficiary projects. Screens are reached through openMemberScreen, or through login
 * followed by dashboard taps. Their content is read as the text under the main layout with
 * texts(), or as widgets of one type with views(). Images are checked by decoding their bitmaps.
 * Server and local results arrive as alert text, matched against each error code's string
 * resource.
 */
package my.org.welrono.mca_mobile.user_account;

import static my.org.welrono.mca_mobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import my.org.welrono.mca_mobile.DashboardActivity;
import my.org.welrono.mca_mobile.OnlineTest;
import my.org.welrono.mca_mobile.R;
import my.org.welrono.mca_mobile.qrcode.DisplayQRCode;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the QR decoder needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberScreensTest extends OnlineTest {

    /**
     * Copies the bitmap's ARGB pixels row by row (stride w), binarises them and decodes with
     * PURE_BARCODE, which tells the reader the image holds only the code. Fails if the drawable is
     * not a BitmapDrawable or no code is found.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void profileShowsAndSavesContactChanges() {
        Activity profile = openMemberScreen(server, NRIC, MOBILE, R.id.ib_profile);
        String shown = texts(profile.findViewById(R.id.main_acc_mem_profile));
        for (String s : new String[]{"TAN AH KOW", "A1234567", "M1234567", "Ayer Hitam Branch", "Ayer Hitam", "86100"}) {
            assertTrue(s, shown.contains(s));
        }
        // email, telH (not editable), telO, telR, mailing address 1-4, mailing postcode
        List<EditText> fields = views(profile.findViewById(R.id.main_acc_mem_profile), EditText.class);
        String[] values = {"new@mail.example.org", null, "60312345678", "60387654321", "No 9 Jalan Baru", "Taman Baru", "", "", "86000"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) fields.get(i).setText(values[i]);
        }
        Button submit = views(profile.findViewById(R.id.main_acc_mem_profile), Button.class).get(0);
        submit.performClick();
        idle();
        // A successful save is reported with the server's code 0 message.
        assertEquals(string(R.string.ERROR_CODE_SERVER_0), alert());

        // A three-digit postcode is refused with local code 2005. The reload below still finds
        // 86000, so the bad value was not saved.
        fields.get(8).setText("123");
        submit.performClick();
        idle();
        assertEquals(string(R.string.ERROR_CODE_LOCAL_2005), alert());

        // A new profile screen must show the first save's values, with the cleared lines empty.
        Activity again = start(acc_MemProfileActivity.class);
        idle();
        List<EditText> reloaded = views(again.findViewById(R.id.main_acc_mem_profile), EditText.class);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) assertEquals(values[i], reloaded.get(i).getText().toString());
        }
    }

    @Test
    public void memberCardShowsSyncedCardOnlineAndStoredCardOffline() throws Exception {
        Activity card = openMemberScreen(server, NRIC, MOBILE, R.id.ib_virtual_card);
        String shown = texts(card.findViewById(R.id.main_acc_mem_card));
        for (String s : new String[]{"陈亚九", "TAN AH KOW", "900101015678", "A1234567", "Position Holder", "31/12/2026"}) {
            assertTrue(s, shown.contains(s));
        }
        ImageView photo = views(card.findViewById(R.id.main_acc_mem_card), ImageView.class).get(0);
        assertEquals(60, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The QR text is the NRIC followed by -VQ.
        assertEquals(NRIC + "-VQ", decode((ImageView) card.findViewById(R.id.iv_qrcode)));

        // After offline(), the card screen must still show the card kept from the online visit and
        // raise no alert.
        offline();
        Activity stored = start(acc_MemCardActivity.class);
        assertTrue(texts(stored.findViewById(R.id.main_acc_mem_card)).contains("TAN AH KOW"));
        assertNull(alert());
    }

    @Test
    public void memberCardWithoutNumberOrPhotoIsRefused() {
        openMemberScreen(server, NRIC_2, MOBILE_2, R.id.ib_virtual_card);
        assertEquals(string(R.string.dialog_message_member_card), alert());
    }

    @Test
    public void qrCodeShowsNric() throws Exception {
        Activity qr = openMemberScreen(server, NRIC, MOBILE, R.id.ib_qr_code);
        assertTrue(qr instanceof DisplayQRCode);
        assertEquals(NRIC + "-VQ", decode((ImageView) qr.findViewById(R.id.iv_qrcode)));
    }

    /** Opens the category list from the dashboard's user-account panel, then the row with the given code. */
    private Activity project(String code) {
        // Converts the code to its row: MGIS gives 0, VT 1, HM 2, and an unknown code gives -1.
        // Each call starts again from a new dashboard.
        Activity screen = tap(openFromDashboard(R.id.ib_user_account, R.id.ib_beneficially_project), Arrays.asList("MGIS", "VT", "HM").indexOf(code));
        idle();
        return screen;
    }

    @Test
    public void beneficiaryProjectsShowTheMembersRecords() {
        // Before login, the project button leads to the login screen.
        assertTrue(openFromDashboard(R.id.ib_user_account, R.id.ib_beneficially_project) instanceof acc_LoginActivity);
        login(server, NRIC, MOBILE);
        Activity insurance = project("MGIS");
        String shown = texts(insurance.findViewById(R.id.main_beneficially_project_insurance));
        assertTrue(shown.contains("MGIS/2020/0001") && shown.contains("LIM MEI LING") && shown.contains("TAN XIAO MING"));
        assertTrue(back(insurance) instanceof acc_BeneficiallyProjectCategoryActivity);

        shown = texts(project("VT").findViewById(R.id.main_beneficially_project_veteran));
        assertTrue(shown.contains("VT/2019/0042"));

        shown = texts(project("HM").findViewById(R.id.main_beneficially_project_happy_mother));
        assertTrue(shown.contains("TAN XIAO MEI") && shown.contains("CQ000123") && shown.contains("RM 300.00"));
        assertTrue(shown.contains("MOTHER") && shown.contains("LIM MEI LING"));
    }

    @Test
    public void memberWithoutRecordsGetsServerMessage() {
        login(server, NRIC_2, MOBILE_2);
        Activity insurance = project("MGIS");
        // The insurance page shows the server's message as page text with no alert, while the
        // other two projects raise the code 5 alert.
        assertTrue(texts(insurance.findViewById(R.id.main_beneficially_project_insurance)).contains("Documents incomplete"));
        assertNull(alert());
        project("VT");
        assertEquals(string(R.string.ERROR_CODE_SERVER_5), alert());
        project("HM");
        assertEquals(string(R.string.ERROR_CODE_SERVER_5), alert());
    }

    @Test
    public void expiredSessionSendsToLogin() {
        login(server, NRIC, MOBILE);
        start(DashboardActivity.class);
        idle();
        server.endSessions();
        Class<?>[] screens = {acc_MemProfileActivity.class, acc_MemCardActivity.class,
                acc_BeneficiallyProjectInsuranceProfileActivity.class, acc_BeneficiallyProjectVeteranProfileActivity.class,
                acc_BeneficiallyProjectHappyMotherProfileActivity.class};
        for (Class<?> screen : screens) {
            Activity a = start(screen.asSubclass(Activity.class));
            idle();
            // The simple class name is the assertion message, so a failure names the screen at
            // fault.
            assertEquals(screen.getSimpleName(), string(R.string.ERROR_CODE_LOCAL_1000), alert());
            // Dismissing the alert is what starts the login screen, read through nextName.
            pressAlertOk();
            assertEquals(acc_LoginActivity.class.getName(), nextName(a));
        }
    }
}
