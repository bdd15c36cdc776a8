/*
 * Gathers the app's shared helpers: screen-size scaling, a network probe, phone and postcode
 * checks, switch drawables, a cursor recolor, a small Base64 codec, and the client for the
 * server's form-posted endpoints. Every request_ and inbox call goes through sendHttpPost, which
 * blocks the calling thread and turns transport failures into 'Error=...' reply text instead of
 * exceptions. The Action requests join their arguments with '|', pass them through Encrypt, send
 * them as Action and Param form fields and run the reply through Decrypt; some return the reply
 * whole, others parse it with getQueryParams and return its Error value. The three inbox calls
 * instead put the IC number in the query string of global.Inbox_url. Login, card and setting
 * results are written to static fields on global and, through DatabaseSource, to the USER,
 * MEM_CARD and SETTING tables, which the Get_ methods read back into global; the session check
 * deletes rows instead.
 */
package my.org.welrono.mca_mobile;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Has no instance fields, so any instance behaves like any other; the static helpers (getPixel,
 * isConnected, getQueryParams, setCursorDrawableColor and the Base64 pair) need no instance at
 * all.
 */
public class stdlib {
    /**
     * Scales global.Display_w by a fraction and truncates toward zero: with Display_w 1080 and
     * value 0.25 the result is 270, and 0.333 gives 359 (359.64 cut down). A null value fails on
     * unboxing with NullPointerException.
     */
    public int ratio_to_pixel_w(Double value) {
        return (int) (global.Display_w * value);
    }
    /**
     * Same as ratio_to_pixel_w but against global.Display_h: with Display_h 1920 and value 0.1 the
     * result is 192.
     */
    public int ratio_to_pixel_h(Double value) {
        return (int) (global.Display_h * value);
    }
    /**
     * Scales by the display height only, not the width, and keeps the fraction: with Display_h
     * 1920, getPixel(10f) gives 10 × 1920 × 0.0017 = 32.64.
     */
    public static float getPixel(float dip) {
        return (dip * global.Display_h) * 0.0017f;
    }
    /**
     * Two checks in order: the platform must report an active, connected network, and only then is
     * a GET sent to global.Connection_check_url, so no request is attempted when the device has no
     * network at all.
     */
    public static boolean isConnected(Context context) {
        // A network is reported as connected only if a real request succeeds
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; the null test below
        // covers that case.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork != null && activeNetwork.isConnected()) {
            try {
                // permitAll lifts every thread-policy check for the calling thread, so StrictMode
                // does not reject the blocking request below when this runs on the main thread;
                // the relaxed policy stays set on that thread after the method returns.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                URL url = new URL(global.Connection_check_url);
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "test");
                // Connection: close asks the server not to keep the socket alive, matching the
                // single status read and disconnect that follow.
                urlc.setRequestProperty("Connection", "close");
                // Only the connect phase is bounded at 3000 ms; no read timeout is set here, so
                // once connected getResponseCode waits as long as the platform default allows.
                urlc.setConnectTimeout(3000);
                urlc.connect();

                // getResponseCode sends the request and reads the status line; the body is never
                // read. Any status other than 200, such as 204 or 404, makes the probe return
                // false.
                int code = urlc.getResponseCode();
                urlc.disconnect();
                if(code == HttpURLConnection.HTTP_OK) return true;
                else return false;
            } catch(IOException e) {
                // Timeouts, DNS failures, refused connections and a malformed check URL all arrive
                // as IOException subclasses and count as offline.
                Log.e("APP_LOG: -----------", "Error checking internet connection"+e.getMessage(), e);
                return false;
            } catch (Exception ex) {
                // Any other failure inside the request is logged and also reported as false, so
                // the probe itself does not surface exceptions from the connection.
                Log.e("APP_LOG: -----------", ""+ex.getMessage(), ex);
                return false;
            }
        }
        // Reached when there is no active network or it is not connected; no request is made in
        // that case.
        return false;
    }

    /**
     * Splits an 'a=b&c=d' reply into a raw HashMap of name to value, with no URL decoding. Each
     * pair is split on every '=', so only the text up to a second '=' survives: 'Error=0&Msg=x=y'
     * gives {Error=0, Msg=x}. A pair without '=' maps its name to an empty string, and a repeated
     * name keeps its last value.
     */
    public static HashMap getQueryParams(String query) {
        try {
            HashMap _return = new HashMap();
            String[] params = query.split("&");
            for (String param : params)
            {
                // A pair that is exactly '=' splits to an empty array, so item[0] throws
                // ArrayIndexOutOfBoundsException and the method ends in the AssertionError below.
                String[] item = param.split("=");
                String name = item[0];
                String value = "";

                if (item.length > 1) {
                    value = item[1];
                }
                // This is how transport failures reach callers: 'Error=Connection status (500)'
                // from sendHttpPost becomes Error mapped to 'Connection status (500)'.
                _return.put(name, value);
            }
            return _return;
        } catch (Exception e) {
            // AssertionError is an Error, not an Exception, so the request methods' catch
            // (Exception) blocks do not catch it and it propagates to their callers; a null query,
            // which fails at split, also ends here.
            throw new AssertionError(e);
        }
    }
    /**
     * Recolors an EditText's cursor through TextView's private fields: it reads the cursor
     * drawable resource id, loads that drawable twice, tints both copies and stores the pair in
     * the editor's mCursorDrawable array.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawables and set a color filter
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(drawableResId);
            drawables[1] = editText.getContext().getResources().getDrawable(drawableResId);
            // SRC_IN keeps each drawable's alpha mask and replaces its pixels with the given
            // color, so the cursor keeps its shape and only changes color.
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // The field is looked up on the editor's runtime class rather than TextView, and
            // field.set needs a Drawable[]-typed field; if any of the three fields is absent or
            // typed differently on the running platform, the exception is swallowed below and the
            // cursor keeps its default look.
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Throwable ignored) {
        }
    }
    /**
     * Maps a server error code to its localized string resource; codes with no entry, such as '12'
     * or '20', fall through and are returned unchanged, so the caller always gets displayable
     * text. A null code throws NullPointerException at the first equals, and nothing here catches
     * it.
     */
    public String getErrorMessageServer(String strErrorCode, Context context) {
        String _return = "";
        String strCode = strErrorCode;
        String strError = strErrorCode;

        // Matching is exact string comparison, so '01' or ' 1' does not match '1' and is returned
        // as is.
        if (strCode.equals("0")) { strError = context.getString(R.string.ERROR_CODE_SERVER_0); }
        else if (strCode.equals("1")) { strError = context.getString(R.string.ERROR_CODE_SERVER_1); }
        else if (strCode.equals("2")) { strError = context.getString(R.string.ERROR_CODE_SERVER_2); }
        else if (strCode.equals("3")) { strError = context.getString(R.string.ERROR_CODE_SERVER_3); }
        else if (strCode.equals("4")) { strError = context.getString(R.string.ERROR_CODE_SERVER_4); }
        else if (strCode.equals("5")) { strError = context.getString(R.string.ERROR_CODE_SERVER_5); }
        else if (strCode.equals("6")) { strError = context.getString(R.string.ERROR_CODE_SERVER_6); }
        else if (strCode.equals("7")) { strError = context.getString(R.string.ERROR_CODE_SERVER_7); }
        else if (strCode.equals("8")) { strError = context.getString(R.string.ERROR_CODE_SERVER_8); }
        else if (strCode.equals("9")) { strError = context.getString(R.string.ERROR_CODE_SERVER_9); }
        else if (strCode.equals("10")) { strError = context.getString(R.string.ERROR_CODE_SERVER_10); }
        else if (strCode.equals("11")) { strError = context.getString(R.string.ERROR_CODE_SERVER_11); }
        else if (strCode.equals("21")) { strError = context.getString(R.string.ERROR_CODE_SERVER_21); }
        else if (strCode.equals("22")) { strError = context.getString(R.string.ERROR_CODE_SERVER_22); }
        else if (strCode.equals("23")) { strError = context.getString(R.string.ERROR_CODE_SERVER_23); }
        else if (strCode.equals("24")) { strError = context.getString(R.string.ERROR_CODE_SERVER_24); }
        else if (strCode.equals("999")) { strError = context.getString(R.string.ERROR_CODE_SERVER_999); }
        _return = strError;
        return _return;
    }
    /**
     * Builds a new white rounded rectangle with a 1-pixel #0066FF outline and an intrinsic size of
     * _w by _h; a fresh drawable is created on each call, so views never share one instance.
     */
    public GradientDrawable style_SwitchTrack(int _w, int _h) {
        GradientDrawable _return = null;
        int iRadius = 8;
        int iStrokeWidth = 1;

        _return = new GradientDrawable();
        _return.setShape(GradientDrawable.RECTANGLE);

        // The eight radii are x and y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners; all are 8, in pixels rather than density-independent units.
        _return.setCornerRadii(new float[] {iRadius, iRadius, iRadius, iRadius, iRadius, iRadius, iRadius, iRadius});
        _return.setColor(Color.parseColor("#FFFFFF"));
        _return.setStroke(iStrokeWidth, Color.parseColor("#0066FF"));
        // setSize sets the drawable's intrinsic width and height in pixels.
        _return.setSize(_w, _h);

        return _return;
    }
    /**
     * Same 8-pixel rounded shape as the track, but fill and outline are both #0066FF and no
     * intrinsic size is set.
     */
    public GradientDrawable style_SwitchThumb() {
        GradientDrawable _return = null;
        int iRadius = 8;
        int iStrokeWidth = 1;

        _return = new GradientDrawable();
        _return.setShape(GradientDrawable.RECTANGLE);

        _return.setCornerRadii(new float[] {iRadius, iRadius, iRadius, iRadius, iRadius, iRadius, iRadius, iRadius});
        _return.setColor(Color.parseColor("#0066FF"));
        _return.setStroke(iStrokeWidth, Color.parseColor("#0066FF"));

        return _return;
    }
    /**
     * Decodes standard Base64 text four characters at a time; index 64 of the alphabet string is
     * '=', so a padding character looks up as 64 and ends the output for its group.
     */
    private static byte[] base64Decode(String s) {
        // Only lengths that are a multiple of four are accepted, so unpadded input such as 'TWE'
        // is rejected here.
        if(s.length() % 4 != 0) {
            throw new IllegalArgumentException("Invalid base64 input");
        }
        // Output size is three bytes per four characters minus one per padding character, counted
        // as the distance from the first '=' to the end: 'TWE=' gives 4*3/4 - (4-3) = 2 bytes, and
        // 'TQ==' gives 3 - 2 = 1.
        byte decoded[] = new byte[((s.length() * 3) / 4) - (s.indexOf('=') > 0 ? (s.length() - s.indexOf('=')) : 0)];
        char[] inChars = s.toCharArray();
        int j = 0;
        int b[] = new int[4];
        for(int i = 0; i < inChars.length; i += 4) {
            b[0] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(inChars[i]);
            b[1] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(inChars[i + 1]);
            b[2] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(inChars[i + 2]);
            b[3] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(inChars[i + 3]);
            // For 'TWE=' the indices are 19, 22, 4 and 64: the first byte is (19<<2)|(22>>4) =
            // 76|1 = 77, the second is (22<<4)|(4>>2) = 353, which the byte cast cuts to 97, and
            // the 64 in the last slot skips the third byte.
            decoded[j++] = (byte) ((b[0] << 2) | (b[1] >> 4));
            // Padding is honored only in the last two slots of a group; a 64 in the third slot
            // also skips the third byte.
            if(b[2] < 64) {
                decoded[j++] = (byte) ((b[1] << 4) | (b[2] >> 2));
                if(b[3] < 64) {
                    decoded[j++] = (byte) ((b[2] << 6) | b[3]);
                }
            }
        }

        return decoded;
    }
    /**
     * Encodes bytes three at a time into four alphabet characters, padding a final group of one
     * byte with '==' and a final group of two bytes with '='.
     */
    private static String base64Encode(byte[] inArray) {
        // The capacity is only a sizing hint; the buffer grows as needed for the four characters
        // written per started group.
        StringBuffer sb = new StringBuffer(inArray.length * 4 / 3);
        int a, b, c;
        for(int i = 0; i < inArray.length; i += 3) {
            // inArray[i] is a signed byte widened to int, so every use below masks it (0xfc, 0x3,
            // 0xf0, 0xf, 0xc0, 0x3f) before shifting, which discards the sign-extended bits.
            a = inArray[i];

            // The a part
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt((a & 0xfc) >> 2));

            // The b part
            b = ((a & 0x3) << 4);
            // Example with bytes 77 and 97: a = 77 gives index 76>>2 = 19; b = (77&3)<<4 = 16,
            // then 16 | (97&0xf0)>>4 = 16|6 = 22; c = (97&0xf)<<2 = 4 with no third byte, so the
            // output is indices 19, 22 and 4 followed by one '='.
            if(i + 1 < inArray.length) {
                b |= (inArray[i + 1] & 0xf0) >> 4;

                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(b));

                // The c part
                c = ((inArray[i + 1] & 0xf) << 2);
                if(i + 2 < inArray.length) {
                    c |= (inArray[i + 2] & 0xc0) >> 6;

                    sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(c));
                    // The fourth character takes the low six bits of the third byte directly.
                    sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(inArray[i + 2] & 0x3f));
                } else {
                    sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(c));
                    sb.append('=');
                }
            } else {
                // Only one byte is left: its two low bits, shifted up, form the second character,
                // and two '=' complete the group.
                sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(b));
                sb.append("==");
            }
        }

        return sb.toString();
    }

    // Validation
    public String format_phone_international(String _phone)
    {
        // Prefixes '6' unless the number already starts with '6': '0123456789' becomes
        // '60123456789', while '60123456789' is returned unchanged, so calling it twice gives the
        // same result. An empty string is returned as is; a null argument throws
        // NullPointerException.
        String _s = "";
        String strPhone = _phone;
        if (!strPhone.equals("")) {
            _s = strPhone.substring(0, 1);
            if (!_s.equals("6")) {
                strPhone = "6" + strPhone;
            }
        }
        return strPhone;
    }
    public String validate_phone(String _phone, Context context)
    {
        // Returns an empty string when the number passes and the localized ERROR_CODE_LOCAL_2004
        // text when it fails; an empty number counts as passing, so this method does not enforce
        // that a number is present.
        String _return = "";

        if (!_phone.equals("")) {
            // Only the length is checked, counting every character: 10 or 11 passes, so
            // '012-345678' (10 characters) passes while '0123456789012' fails.
            if (_phone.length() < 10 || _phone.length() > 11) {
                _return = context.getString(R.string.ERROR_CODE_LOCAL_2004);
            }
        }
        return _return;
    }
    public String validate_postcode(String _postcode, Context context)
    {
        // Same contract as validate_phone: empty passes, otherwise exactly five characters of any
        // kind are required, so '4300' and '430000' fail and 'ABCDE' passes.
        String _return = "";

        if (!_postcode.equals("")) {
            if (_postcode.length() != 5) {
                _return = context.getString(R.string.ERROR_CODE_LOCAL_2005);
            }
        }
        return _return;
    }

    // Helper Function
    public boolean IsNullOrEmpty(String str)
    {
        // Whitespace-only strings such as ' ' are neither null nor empty, so they return false.
        return(str == null || str.isEmpty());
    }

    /**
     * Every Action request passes its joined parameter string through here before form encoding,
     * and the inbox calls pass the IC number through it, so its output is what URLEncoder encodes.
     */
    public String Encrypt(String data)
    {
        return data;
    }
    /**
     * Applied to every reply before it is parsed or returned, including the 'Error=...' strings
     * sendHttpPost produces on failure.
     */
    public String Decrypt(String data)
    {
        return data;
    }

    /**
     * Posts strContent as a UTF-8 body and returns the reply as one string, or an 'Error=...'
     * string on failure, so callers can always look for an Error key instead of handling
     * exceptions. The URL is parsed before the try, so a malformed address throws
     * MalformedURLException to the caller rather than producing the error string.
     */
    public String sendHttpPost(String strURL, String strContent) throws Exception {
        URL url = new URL(strURL);
        String STATUS = "";

        BufferedReader reader = null;
        HttpURLConnection con = null;

        try {
            // Same thread-policy relaxation as isConnected, so the blocking request can run on
            // whichever thread calls this.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
            {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            con = (HttpURLConnection) url.openConnection();
            // Both connect and read are bounded at 20 seconds; a timeout lands in the catch below
            // and becomes the 'Connection to server failed.' string.
            con.setReadTimeout(20000 /* milliseconds */);
            con.setConnectTimeout(20000 /* milliseconds */);
            con.setRequestMethod("POST");

            con.setDoInput(true);
            // setDoOutput(true) is what allows getOutputStream, and with it a body is sent even
            // when empty, as the inbox calls do with null content.
            con.setDoOutput(true);

            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

            String inputLine = "";
            // A null or empty strContent writes nothing and leaves an empty POST body; parameters
            // then travel only in the URL's own query string.
            if (strContent != null && strContent.length() > 0) {
                inputLine = strContent;
                writer.write(inputLine);
            }

            writer.flush();
            // The body has to be complete and its stream closed before the response is read below.
            writer.close();
            os.close();

            //  Returns the response content.
            StringBuilder sb = new StringBuilder();
            String line;

            // Only 200 counts as success; any other status becomes, for example, 'Error=Connection
            // status (500)', which getQueryParams later turns into Error = 'Connection status
            // (500)'.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                // InputStreamReader without a charset decodes with the platform default, which is
                // UTF-8 on Android.
                reader = new BufferedReader(new InputStreamReader(in));
                while ((line=reader.readLine())!=null) {
                    // readLine strips line terminators and lines are appended with no separator,
                    // so a reply of 'a', newline, 'b' comes back as 'ab'.
                    sb.append(line);
                }
                reader.close();
            }
            else {
                sb.append("Error=" + "Connection status (" + con.getResponseCode() + ")");
            }
            STATUS = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception in the exchange, including an IOException from getResponseCode, is
            // flattened into this fixed Error string; the details go only to printStackTrace.
            STATUS = "Error=Connection to server failed.";
        } finally {
            // On success the reader was already closed above, and closing a BufferedReader a
            // second time does nothing; a failure from close here is the exception the throws
            // clause lets escape.
            if (reader != null) {
                reader.close();
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return STATUS;
    }

    /**
     * Sends 'serverCode|version' under Action VersionCheck to Login.aspx and returns the whole
     * reply unparsed; on an exception it returns the exception's message, which can be null.
     */
    public String request_CheckVersion(String serverCode, String version, Context context) {
        String _return = "";
        try{
            // A null argument is concatenated as the text 'null', so the server would receive, for
            // example, 'null|1.0'.
            String strParam
                    = serverCode
                    + "|"
                    + version
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            // Rest Service Input
            strURL = global.Server_url + "Login.aspx";

            // Call Rest Service
            String strContent = "";
            // URLEncoder form-encodes the value, so '|' goes out as %7C and spaces as '+': a Param
            // of 'S1|1.0' is sent as Param=S1%7C1.0.
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("VersionCheck", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            // sendHttpPost reports transport failures as 'Error=...' text instead of throwing, so
            // this method returns that text as if it were a normal reply.
            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Return
            _return = strResponse;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Sends 'nric|mobile' under Action GenAccessCode and returns only the reply's Error value,
     * which the other requests treat as success when it is '0'; nothing is stored locally.
     */
    public String request_AccessCode(String nric, String mobile, Context context) {
        String _return = "";
        try{
            String strParam
                    = nric
                    + "|"
                    + mobile
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";
            String error = "";

            // Rest Service Input
            strURL = global.Server_url + "Login.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("GenAccessCode", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            // A reply without an Error key makes get return null and toString throw
            // NullPointerException; the catch then returns the exception's message instead of a
            // code.
            error = mapResult.get("Error").toString();

            // Return
            _return = error;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Sends 'nric|mobile|session' under Action SessionCheck and turns the Error value into
     * global.bSessionValid. Unlike the other requests, its catch returns null, so null covers both
     * a failed exchange and a reply with no numeric code.
     */
    public String request_CheckSession(String nric, String mobile, String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = nric
                    + "|"
                    + mobile
                    + "|"
                    + session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";
            String error = "";

            // Rest Service Input
            strURL = global.Server_url + "Login.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("SessionCheck", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            error = mapResult.get("Error").toString();

            // Set Session Status to global
            if (error.equals("0")) {
                global.bSessionValid = true;
            } else if (TextUtils.isDigitsOnly(error)) {
                global.bSessionValid = false;

                // Delete user info from DB if the server finds the session invalid
                DatabaseSource datasource = new DatabaseSource(context);
                datasource.deleteRecordAll("USER");
                datasource.deleteRecordAll("MEM_CARD");
                datasource.dbHelper.close();
            } else {
                // No answer from the server (see sendHttpPost): null, the callers' connection error
                error = null;
            }

            // Return
            _return = error;

        } catch(Exception e) {
            _return = null;
        }
        return _return;
    }
    /**
     * Logs in with five '|'-joined fields under Action Login. On Error '0' it reads eleven reply
     * fields, stores them in the USER and MEM_CARD tables and mirrors them into global; any other
     * code is returned without touching stored data.
     */
    public String request_LoginAuth(String nric, String mobile,String phone_model,String os,String push_token, Context context) {
        String _return = "";
        try{
            String strParam
                    = nric
                    + "|"
                    + mobile
                    + "|"
                    + phone_model
                    + "|"
                    + os
                    + "|"
                    + push_token
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            String error = "";
            String custid = "";
            String sessionid = "";
            String member_no = "";
            String name = "";
            String cname = "";
            String icno = "";
            String memtype_c = "";
            String memtype_m = "";
            String memtype2_c = "";
            String memtype2_date = "";
            String picture = "";


            // Rest Service Input
            strURL = global.Server_url + "Login.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("Login", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            error = mapResult.get("Error").toString();

            // Store the returned login and member card info on success
            if (error.equals("0")) {
                // All eleven fields are read before any write, so a reply missing one of them
                // throws NullPointerException here and nothing is stored or set in global; the
                // method then returns the exception message rather than '0'.
                custid = mapResult.get("CustID").toString();
                sessionid = mapResult.get("SessionID").toString();
                member_no = mapResult.get("MemberNo").toString();
                name = mapResult.get("Name").toString();
                cname = mapResult.get("Cname").toString();
                icno = mapResult.get("ICNo").toString();
                memtype_c = mapResult.get("MemTypeC").toString();
                memtype_m = mapResult.get("MemTypeM").toString();
                memtype2_c = mapResult.get("MemType2C").toString();
                memtype2_date = mapResult.get("MemType2Date").toString();
                picture = mapResult.get("Pic").toString();


                // Insert user information to database
                DatabaseSource datasource = new DatabaseSource(context);
                // The stored nric and mobile are the caller's arguments, not reply values; the
                // reply supplies the session and customer ids and the card fields.
                datasource.insertUser(nric, mobile, sessionid, custid);
                datasource.insertMemCard(nric, member_no, name, cname, icno, memtype_c, memtype_m, memtype2_c, memtype2_date, picture);

                // Update user info to global
                global.User_nric = nric;
                global.User_mobile = mobile;
                global.User_sessionid = sessionid;
                global.User_custid = custid;
                global.bHasUserLoginInfo = true;

                global.MemCard_member_no = member_no;
                global.MemCard_name = name;
                global.MemCard_cname = cname;
                global.MemCard_icno = icno;
                global.MemCard_memtype_c = memtype_c;
                global.MemCard_memtype_m = memtype_m;
                global.MemCard_memtype2_c = memtype2_c;
                global.MemCard_memtype2_date = memtype2_date;
                global.MemCard_picture = picture;
                global.bHasUserMemCardInfo = true;

                datasource.dbHelper.close();
            }

            // Return
            _return = error;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }

    /**
     * Sends the session id alone under Action LoadProfile to UserProfile.aspx and returns the
     * reply text whole, leaving parsing to the caller.
     */
    public String request_LoadProfile(String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            // Rest Service Input
            strURL = global.Server_url + "UserProfile.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("LoadProfile", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Return
            _return = strResponse;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Sends ten fields (session, email, postcode, three address lines, city, state, race and
     * race_code) under Action UpdateProfile and returns the Error value; no local data changes
     * whatever the result.
     */
    public String request_UpdateProfile(
            String session,
                String email,
                String postcode,
                String add1,
                String add2,
                String add3,
                String city,
                String state,
                String race,
                String race_code,
            Context context) {
        String _return = "";
        try{
            // Fields are joined in this fixed order, and an empty argument still keeps its slot,
            // as in '...|line1||line3|...', so positions never shift.
            String strParam
                    = session
                    + "|"
                    + email
                    + "|"
                    + postcode
                    + "|"
                    + add1
                    + "|"
                    + add2
                    + "|"
                    + add3
                    + "|"
                    + city
                    + "|"
                    + state
                    + "|"
                    + race
                    + "|"
                    + race_code
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";
            String error = "";

            // Rest Service Input
            strURL = global.Server_url + "UserProfile.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("UpdateProfile", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            error = mapResult.get("Error").toString();

            // Return
            _return = error;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Unlike the Action requests, the IC number travels in the URL query string of
     * global.Inbox_url plus GetNotificationsByIC, the POST body is empty, and the reply text is
     * returned whole.
     */
    public String request_inbox(String _ficno, Context context) {
        String _return = "";
        try{
            String _url = "";
            String _param = "";
            String strFicno = _ficno;

            // Param
            _param = "?" + "ficno" + "=" +
                        URLEncoder.encode(Encrypt(strFicno), "UTF-8");

            _url = global.Inbox_url + "GetNotificationsByIC" +
                    _param;

            _return = Decrypt(sendHttpPost(_url, null));

            // Logs the full request URL, query string included, together with the reply.
            Log.i("APP_LOG: -----------", _url + ":" + _return);
        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Same transport as request_inbox, adding msgId; it is appended as the long's decimal text
     * without URLEncoder, which needs none since it holds only digits and an optional '-'.
     */
    public String request_single_inbox(String _ficno, long _msgid, Context context) {
        String _return = "";
        try{
            String _url = "";
            String _param = "";
            String strFicno = _ficno;
            long iMsgid = _msgid;

            // Param
            _param = "?" +
                        "ficno" +
                        "=" +
                        URLEncoder.encode(Encrypt(strFicno), "UTF-8") +
                        "&" +
                        "msgId" +
                        "=" +
                        iMsgid;

            _url = global.Inbox_url + "GetNotificationsByICAndMsgID" +
                    _param;

            _return = Decrypt(sendHttpPost(_url, null));

            Log.i("APP_LOG: -----------", _url + ":" + _return);
        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Same URL shape as request_single_inbox but calls UpdateReadMessage; the reply is returned
     * whole, so the caller decides whether the update succeeded.
     */
    public String update_single_inbox(String _ficno, long _msgid, Context context) {
        String _return = "";
        try{
            String _url = "";
            String _param = "";
            String strFicno = _ficno;
            long iMsgid = _msgid;

            // Param
            _param = "?" +
                    "ficno" +
                    "=" +
                    URLEncoder.encode(Encrypt(strFicno), "UTF-8") +
                    "&" +
                    "msgId" +
                    "=" +
                    iMsgid;

            _url = global.Inbox_url + "UpdateReadMessage" +
                                    _param;

            _return = Decrypt(sendHttpPost(_url, null));

            Log.i("APP_LOG: -----------", _url + ":" + _return);
        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Refreshes the membership fields for nric under Action SyncProfile; on Error '0' it rewrites
     * the MEM_CARD row and the matching global fields, otherwise it only returns the code.
     */
    public String request_SyncMemberCard(String nric, String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = nric
                    + "|"
                    + session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";
            String error = "";

            String member_no = "";
            String memtype_c = "";
            String memtype_m = "";
            String memtype2_c = "";
            String memtype2_date = "";
            String picture = "";

            // Rest Service Input
            strURL = global.Server_url + "UserProfile.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("SyncProfile", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            error = mapResult.get("Error").toString();

            // Store the returned member card info on success
            if (error.equals("0")) {
                // As in request_LoginAuth, all six fields are read before the database write, so a
                // missing key aborts with nothing changed.
                member_no = mapResult.get("MemberNo").toString();
                memtype_c = mapResult.get("MemTypeC").toString();
                memtype_m = mapResult.get("MemTypeM").toString();
                memtype2_c = mapResult.get("MemType2C").toString();
                memtype2_date = mapResult.get("MemType2Date").toString();
                picture = mapResult.get("Pic").toString();

                // Update member card in database
                DatabaseSource datasource = new DatabaseSource(context);
                // name, cname and icno are not in this reply, so the current global values are
                // written back; they must already hold the card's data, from request_LoginAuth or
                // Get_User_Mem_Card_Info, or the row is overwritten with whatever global holds.
                datasource.updateMemCard(nric, member_no, global.MemCard_name, global.MemCard_cname, global.MemCard_icno, memtype_c, memtype_m, memtype2_c, memtype2_date, picture);

                // Update member card info to global
                global.MemCard_member_no = member_no;
                global.MemCard_memtype_c = memtype_c;
                global.MemCard_memtype_m = memtype_m;
                global.MemCard_memtype2_c = memtype2_c;
                global.MemCard_memtype2_date = memtype2_date;
                global.MemCard_picture = picture;

                datasource.dbHelper.close();
            }

            // Return
            _return = error;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Sends 'session|setting' under Action SetPushMsg to Setting.aspx; only when the server
     * answers '0' is the setting saved under PUSH_MESSAGE and copied to global.setPushMessage, so
     * the local value never changes without the server accepting it.
     */
    public String request_SetPushMessage(String session, String setting, Context context) {
        String _return = "";
        try{
            String strParam
                    = session
                    + "|"
                    + setting
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";
            String error = "";

            // Rest Service Input
            strURL = global.Server_url + "Setting.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("SetPushMsg", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            error = mapResult.get("Error").toString();

            // Set Setting to global
            if (error.equals("0")) {
                DatabaseSource datasource = new DatabaseSource(context);
                datasource.updateSetting("PUSH_MESSAGE", setting);

                global.setPushMessage = setting;

                datasource.dbHelper.close();
            }

            // Return
            _return = error;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }

    /**
     * Action LoadInsProfile on Insurance.aspx; like the other Load requests it returns the reply
     * text whole, or the exception message on failure.
     */
    public String request_LoadInsuranceProfile(String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            // Rest Service Input
            strURL = global.Server_url + "Insurance.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("LoadInsProfile", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Return
            _return = strResponse;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Same as request_LoadInsuranceProfile but with Action LoadNominees.
     */
    public String request_LoadInsuranceNomineeProfile(String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            // Rest Service Input
            strURL = global.Server_url + "Insurance.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("LoadNominees", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Return
            _return = strResponse;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Action VeteranInfo on Insurance.aspx, with the reply returned whole.
     */
    public String request_LoadVeteranProfile(String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            // Rest Service Input
            strURL = global.Server_url + "Insurance.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("VeteranInfo", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Return
            _return = strResponse;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }
    /**
     * Action HappyMother on Insurance.aspx, with the reply returned whole.
     */
    public String request_LoadHappyMother(String session, Context context) {
        String _return = "";
        try{
            String strParam
                    = session
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            // Rest Service Input
            strURL = global.Server_url + "Insurance.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("HappyMother", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Return
            _return = strResponse;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }

    /**
     * Sends 'session|token' under Action SetDeviceToken to Setting.aspx and returns the Error
     * value; unlike request_SetPushMessage it stores nothing locally on success.
     */
    public String request_UpdateDeviceToken(String strSessionID, String strDeviceToken, Context context) {
        String _return = "";
        try{
            String strParam
                    = strSessionID
                    +"|"
                    + strDeviceToken
                    ;

            String strParam_encrypted = Encrypt(strParam);
            String strURL = "";
            String strResponse_raw = "";
            String strResponse = "";

            String error = "";


            // Rest Service Input
            strURL = global.Server_url + "Setting.aspx";

            // Call Rest Service
            String strContent = "";
            strContent = ""
                    + "Action"
                    + "=" + URLEncoder.encode("SetDeviceToken", "UTF-8")
                    + "&Param"
                    + "=" + URLEncoder.encode(strParam_encrypted, "UTF-8")
            ;

            strResponse_raw = sendHttpPost(strURL, strContent);

            // Decrypt response
            strResponse = Decrypt(strResponse_raw);

            // Log response
            Log.i("APP_LOG: -----------", strResponse);

            // Retrieve Error Code
            HashMap mapResult = getQueryParams(strResponse);
            error = mapResult.get("Error").toString();

            // Return
            _return = error;

        } catch(Exception e) {
            _return = e.getMessage();
        }
        return _return;
    }

    /**
     * Loads the stored login from USER into global. The flag is cleared first, so it ends true
     * only if at least one row was read; with several rows each overwrites the globals in turn and
     * the last row wins.
     */
    public void Get_User_Login_Info(Context context) {
        global.bHasUserLoginInfo = false;
        DatabaseSource datasource = new DatabaseSource(context);
        String strSQL = "SELECT nric, mobile, session_id, cust_id FROM USER";
        Cursor recordset = datasource.selectSql(strSQL);
        if (recordset.getCount() > 0)
        {
            recordset.moveToFirst();
            while (!recordset.isAfterLast())
            {
                // getColumnIndex looks columns up by the names in the SELECT list above, so
                // renaming a column in the query means changing these lookups too.
                global.User_nric = recordset.getString(recordset.getColumnIndex("nric"));
                global.User_mobile = recordset.getString(recordset.getColumnIndex("mobile"));
                global.User_sessionid = recordset.getString(recordset.getColumnIndex("session_id"));
                global.User_custid = recordset.getString(recordset.getColumnIndex("cust_id"));

                Log.i("APP_LOG: -----------", global.User_nric);
                Log.i("APP_LOG: -----------", global.User_mobile);
                Log.i("APP_LOG: -----------", global.User_custid);

                global.bHasUserLoginInfo = true;
                recordset.moveToNext();
            }
        }
        else
        {
            global.bHasUserLoginInfo = false;
        }
        recordset.close();
        datasource.dbHelper.close();
    }
    /**
     * Same pattern as Get_User_Login_Info for MEM_CARD: flag cleared first, each row copied into
     * the MemCard_ globals in turn, last row wins.
     */
    public void Get_User_Mem_Card_Info(Context context) {
        global.bHasUserMemCardInfo = false;
        DatabaseSource datasource = new DatabaseSource(context);
        String strSQL = "SELECT member_no, name, cname, icno, memtype_c, memtype_m, memtype2_c, memtype2_date, picture FROM MEM_CARD";
        Cursor recordset = datasource.selectSql(strSQL);
        if (recordset.getCount() > 0)
        {
            recordset.moveToFirst();
            while (!recordset.isAfterLast())
            {
                global.MemCard_member_no = recordset.getString(recordset.getColumnIndex("member_no"));
                global.MemCard_name = recordset.getString(recordset.getColumnIndex("name"));
                global.MemCard_cname = recordset.getString(recordset.getColumnIndex("cname"));
                global.MemCard_icno = recordset.getString(recordset.getColumnIndex("icno"));
                global.MemCard_memtype_c = recordset.getString(recordset.getColumnIndex("memtype_c"));
                global.MemCard_memtype_m = recordset.getString(recordset.getColumnIndex("memtype_m"));
                global.MemCard_memtype2_c = recordset.getString(recordset.getColumnIndex("memtype2_c"));
                global.MemCard_memtype2_date = recordset.getString(recordset.getColumnIndex("memtype2_date"));
                global.MemCard_picture = recordset.getString(recordset.getColumnIndex("picture"));

                Log.i("APP_LOG: -----------", global.MemCard_member_no);
                Log.i("APP_LOG: -----------", global.MemCard_name);
                Log.i("APP_LOG: -----------", global.MemCard_cname);
                Log.i("APP_LOG: -----------", global.MemCard_icno);
                Log.i("APP_LOG: -----------", global.MemCard_memtype_c);
                Log.i("APP_LOG: -----------", global.MemCard_memtype_m);
                Log.i("APP_LOG: -----------", global.MemCard_memtype2_c);
                Log.i("APP_LOG: -----------", global.MemCard_memtype2_date);
                Log.i("APP_LOG: -----------", global.MemCard_picture);

                global.bHasUserMemCardInfo = true;
                recordset.moveToNext();
            }
        }
        else
        {
            global.bHasUserMemCardInfo = false;
        }
        recordset.close();
        datasource.dbHelper.close();
    }
    /**
     * Returns the value stored for _code in SETTING, or an empty string when no row matches; with
     * duplicate codes the last row read wins. A null _code becomes the text 'null' through
     * String.valueOf, and no exception is caught here.
     */
    public String Get_User_Setting(String _code, Context context) {
        String _return = "";
        DatabaseSource datasource = new DatabaseSource(context);
        // Quotes are doubled so the code value stays a single SQL literal
        String strSQL = "SELECT code, value FROM SETTING WHERE code = '" + String.valueOf(_code).replace("'", "''") + "' ";
        Cursor recordset = datasource.selectSql(strSQL);
        if (recordset.getCount() > 0)
        {
            recordset.moveToFirst();
            while (!recordset.isAfterLast())
            {
                _return = recordset.getString(recordset.getColumnIndex("value"));
                Log.i("APP_LOG: -----------", _return);
                recordset.moveToNext();
            }
        }
        recordset.close();
        datasource.dbHelper.close();
        return _return;
    }
    /**
     * Writes the language under the LANGUAGE setting, then mirrors it into global.setLanguage;
     * returns an empty string on success or the exception message on failure, and if updateSetting
     * throws, global keeps its old value because the assignment comes after it.
     */
    public String Update_Language(String _lang, Context context) {
        String _return = "";
        try {
            Log.i("APP_LOG: -----------", "Update_Language - " + _lang);
            // Save language setting to database
            DatabaseSource datasource = new DatabaseSource(context);
            datasource.updateSetting("LANGUAGE", _lang);

            // Update language to global
            global.setLanguage = _lang;

            datasource.dbHelper.close();
        } catch(Exception e) {
            _return = e.getMessage();
        }

        return _return;
    }
}
