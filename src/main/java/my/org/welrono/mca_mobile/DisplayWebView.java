/*
 * Shows a web page whose URL arrives in the launching intent, inside a WebView with JavaScript and
 * DOM storage on and file access off. Page loads toggle a blocking progress dialog, PDF links go
 * to an external viewer, and JavaScript alerts become native dialogs. Downloads are queued with
 * DownloadManager and opened on completion by a broadcast receiver that shares the download id
 * field. TLS errors are accepted only when the server certificate equals the one bundled as a raw
 * resource. With no connection, or when Back runs out of history, the activity starts
 * DashboardActivity and finishes.
 */
package my.org.welrono.mca_mobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class DisplayWebView extends Activity{

    /**
     * Two separate dialogs, so the page-load dialog and the download dialog can be shown and
     * dismissed independently.
     */
    private ProgressDialog progressdialog_process;
    private ProgressDialog progressdialog_download;
    private DownloadManager mDownloadManager;
    private DownloadManager.Request mRequest;

    /**
     * Id of the most recent enqueued download, shared with the completion receiver; -1 marks it as
     * already handled.
     */
    private long mDownloadedFileID;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // feature is requested.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_display_web_view);

        // URL supplied by the caller under the "WEB_VIEW_URL" extra.
        String url_string = getIntent().getStringExtra("WEB_VIEW_URL");

        progressdialog_process = new ProgressDialog(this);
        progressdialog_process.setMessage(getString(R.string.dialog_message_please_wait));
        progressdialog_process.setIndeterminate(true);
        progressdialog_process.setCancelable(false);

        progressdialog_download = new ProgressDialog(this);
        progressdialog_download.setMessage(getString(R.string.dialog_message_download_file));
        progressdialog_download.setIndeterminate(true);
        progressdialog_download.setCancelable(false);

        Log.i("APP_LOG: -----------", url_string);

        // The page loads only when stdlib.isConnected passes. Otherwise a dialog is shown whose OK
        // button opens DashboardActivity and finishes this activity.
        if(stdlib.isConnected(this)) {
            loadWebView(url_string);
        }else{
            AlertDialog(getString(R.string.ERROR_CODE_LOCAL_1001), getString(R.string.dialog_title_notification), new Intent(this, DashboardActivity.class));
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadWebView(String url_string){

        final  WebView mywebView = (WebView) findViewById(R.id.webview);
        mywebView.loadUrl(url_string);

        // Remote debugging follows BuildConfig.DEBUG, which is false in this release build; the
        // call exists only from KitKat onward.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }

        if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT)
        {
            // Third-party cookie control exists from Lollipop on, which is why it sits behind the
            // SDK check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mywebView, true);
        }

        WebSettings webSettings = mywebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // All three file-access settings are off, so pages cannot read local files through file
        // URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        mywebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs ending exactly in ".pdf" or ".PDF" go to an external viewer. For
                // example, "a.Pdf" or "x.pdf?y=1" fall through and load inside the WebView.
                if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView this method handled the navigation, so every
                // non-PDF link is loaded by the explicit loadUrl call.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog is not cancelable, so the user is blocked from each page start until
                // onPageFinished dismisses it.
                progressdialog_process.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressdialog_process.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // proceed only when the server certificate matches the bundled one
                SslCertificate sslcertificate = error.getCertificate();
                // The bundled certificate is parsed from R.raw.certificate on every SSL error and
                // compared with the server's using Certificate.equals, which compares encoded
                // forms.
                Certificate localCertificate = getCertificateForRawResource(R.raw.certificate, DisplayWebView.this);
                Certificate serverCertificate = convertSSLCertificateToCertificate(sslcertificate);

                if (localCertificate.equals(serverCertificate)) {
                    handler.proceed();
                } else {
                    // The default WebViewClient behaviour cancels the load, so a mismatched
                    // certificate stops the page.
                    super.onReceivedSslError(view, handler, error);
                }

            }

        });

        mywebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The native dialog's OK button does nothing extra. The alert is confirmed
                // immediately below, so the page's script continues without waiting for the user.
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Message")
                        .setMessage(message)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {}
                                }).create().show();
                result.confirm();
                return true;
            }

        });

        mywebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                // A new receiver is registered for each download and listens to every
                // DOWNLOAD_COMPLETE broadcast. It acts on the shared mDownloadedFileID, not on the
                // id carried by the broadcast.
                BroadcastReceiver onComplete = new BroadcastReceiver() {
                    public void onReceive(Context ctxt, Intent intent) {

                        if (mDownloadedFileID == -1) {
                            return;
                        } else {

                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // Opens the finished file through the system, using the URI and MIME
                            // type DownloadManager reports for that id. A missing viewer only
                            // produces a toast.
                            install.setDataAndType(mDownloadManager.getUriForDownloadedFile(mDownloadedFileID), mDownloadManager.getMimeTypeForDownloadedFile(mDownloadedFileID));
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ctxt.startActivity(install);
                            } catch (ActivityNotFoundException noPdfReaderAvailable) {
                                Toast.makeText(ctxt, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                            }

                            // Resetting the id to -1 before unregistering makes any further
                            // completion broadcast return early.
                            mDownloadedFileID = -1;
                            progressdialog_download.dismiss();

                            ctxt.unregisterReceiver(this);

                        }
                    }
                };
                registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                progressdialog_download.show();


                // The file name is guessed from the URL, the Content-Disposition header and the
                // MIME type. The file is then saved under the public Downloads directory over
                // Wi-Fi or mobile data.
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);

                mRequest = new DownloadManager.Request(Uri.parse(url));
                mRequest.allowScanningByMediaScanner();
                mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                mRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                mDownloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                // The receiver was registered before enqueue, and enqueue stores the id the
                // receiver will look up.
                mDownloadedFileID = mDownloadManager.enqueue(mRequest);

            }
        });

    }

    /**
     * Parses one X.509 certificate from a raw resource and returns null if parsing fails. The
     * stream is closed in finally on both paths.
     */
    public static Certificate getCertificateForRawResource(int resource, Context context) {
        Certificate c = null;
        InputStream input = context.getResources().openRawResource(resource);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            c = cf.generateCertificate(input);
        } catch (CertificateException e) {
            Log.e("APP_LOG: -----------", "exception", e);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                Log.e("APP_LOG: -----------", "exception", e);
            }
        }
        return c;
    }

    /**
     * Extracts the DER bytes that SslCertificate.saveState stores under "x509-certificate" and
     * parses them as X.509. Returns null when the bytes are absent or parsing fails.
     */
    public static Certificate convertSSLCertificateToCertificate(SslCertificate sslCertificate) {
        Certificate certificate = null;
        final String X509 = "X.509";
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        if (bytes != null) {
            try {
                CertificateFactory certFactory = CertificateFactory.getInstance(X509);
                certificate = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
            } catch (CertificateException e) {
                Log.e("APP_LOG: -----------", "exception", e);
            }
        }
        return certificate;
    }

    /**
     * Shows a non-cancelable message dialog. On OK it dismisses, then, only if an intent was
     * given, starts it and finishes this activity.
     */
    private void AlertDialog(String txt_message, String dlg_title, final Intent intent) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(txt_message)
                .setTitle(dlg_title)
                .setCancelable(false);
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if(intent != null) {
                    DisplayWebView.this.startActivity(intent);
                    DisplayWebView.this.finish();
                }
            }
        })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        final  WebView mywebView = (WebView) findViewById(R.id.webview);
        // Back first walks the WebView's own history. Only when there is none does it leave: it
        // calls onBackPressed, opens DashboardActivity and finishes. Returning true stops any
        // further handling of the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if(mywebView.canGoBack()) {
                mywebView.goBack();
            }else{
                super.onBackPressed();
                Intent i = new Intent(DisplayWebView.this, DashboardActivity.class);
                DisplayWebView.this.startActivity(i);
                DisplayWebView.this.finish();
            }

            return true;
        }

        // Every other key gets the default handling.
        return super.onKeyDown(keyCode, event);

    }

}
