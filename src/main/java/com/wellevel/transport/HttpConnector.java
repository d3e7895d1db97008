/*
 * Sends requests to a server gateway and returns the replies as strings or decoded bitmaps, using
 * only static methods and static state. getURL builds a GET query URL from baseURL, an action and
 * parameters, and getURLPost builds the bare POST endpoint. getResponse passes its first argument
 * as the URL to either getData (GET over URLConnection) or getPostData (form POST through Apache
 * HttpClient), chosen by Helper.IsPostURL, and strips a surrounding HTML wrapper from the reply.
 * getURL stores the action in _action, and getData and getPostData read it to decide whether to
 * decode the body as an image into bm, so getURL must run before them for that to happen. Uploads
 * go through PostImageToServer, which hands https base URLs to PostSSLImageToServer; requests wait
 * for a gap after the last getData and stop early once Exit is set.
 */
package com.wellevel.transport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.wellevel.helper.Helper;
import com.wellevel.helper.MLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A Thread subclass whose start() raises the Started flag; its run loop only polls _url, while all
 * request work happens in the static methods called on the caller's thread.
 */
public class HttpConnector extends Thread {

    /**
     * Posts raw image bytes to UploadFile.aspx and returns the reply text. It returns null on any
     * exception, but for https base URLs it returns whatever PostSSLImageToServer returns.
     */
    public static String PostImageToServer(byte[] image) {
        String response="";
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        try {
            StringBuffer URLBuffer = new StringBuffer();
            URLBuffer.append(baseURL);
            // A path after the host means the gateway folder is already part of baseURL
            if (baseURL.substring(baseURL.indexOf("//") + 2, baseURL.length()).indexOf(47) != -1)
                URLBuffer.append("/UploadFile.aspx?");
            else
                URLBuffer.append("/mobilegateway/UploadFile.aspx?");
            String httpPostUrl = URLBuffer.toString();

            // This matches "https" anywhere in baseURL, not only in the scheme, and passes along
            // the upload URL that has already been built.
            if (baseURL.indexOf("https") != -1)
                return PostSSLImageToServer(image,httpPostUrl);

            int read;
            // Content-Length is set from the array length, and exactly that many bytes are written
            // below, so the two must stay in step.
            int len =  image.length;
            URL uri = new URL(httpPostUrl);
            urlConnection = (HttpURLConnection) uri.openConnection();
            System.out.println("url:   " + httpPostUrl);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("User-Agent","Profile/MIDP-2.0 Configuration/CLDC-1.0");
            urlConnection.setRequestProperty("Content-Type","multipart/form-data;boundary="+"----------------------------8cdfb3081b22575");
            urlConnection.setRequestProperty( "Content-Length", Integer.toString(len));
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // The stream is kept in the static out field, which the finally block also closes, but
            // only when a connection was opened.
            out = urlConnection.getOutputStream();
            out.write(image, 0, image.length);
            out.flush();

            is = urlConnection.getInputStream();
            StringBuffer re = new StringBuffer();
            byte[] b = new byte[256];
            // The reply is read in 256-byte chunks, and each chunk is decoded with the platform
            // default charset.
            while (-1 != (read = is.read(b))) {
                re.append(new String(b, 0, read));
            }

            if (out != null)
                out.close();
            response = re.toString();

            System.out.println("REspose:   " + response);
            response = re.toString();
            return response;
        }
        catch (Exception e) {
            // After the trace is printed, control falls through the finally block to the null
            // return at the end.
            e.printStackTrace();
        }
        finally {
            try {
                if (urlConnection != null && out != null)
                    out.close();
                if (is != null)
                    is.close();
            }
            catch (Exception ex1) {
                System.out.println("error="+ex1.getMessage());
            }
            // Disconnect runs after the streams are closed, whether or not the request succeeded.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        return null;
    }
    /**
     * Builds a one-off HttpClient whose connection manager knows only an https scheme on port 443
     * with browser-compatible hostname checks, posts the bytes as the body and returns the reply
     * decoded as UTF-8. On failure it returns "error=<exception class> <message>" rather than
     * null.
     */
    public static String PostSSLImageToServer(byte[] image,String httpPostUrl) {
        String response="";
        int read;
        StringBuffer buffer = null;
        InputStream is = null;
        try {
            HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            DefaultHttpClient httpclient = new DefaultHttpClient();

//            Register the HTTPS scheme
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            // The cast holds because Apache's X509HostnameVerifier extends
            // javax.net.ssl.HostnameVerifier, and this constant is declared as one.
            socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
            schemeRegistry.register(new Scheme("https", socketFactory, 443));

//            Create a connection manager that knows the HTTPS scheme
            SingleClientConnManager mgr = new SingleClientConnManager(httpclient.getParams(), schemeRegistry);

//            Create the client on top of that connection manager
            httpclient = new DefaultHttpClient(mgr, httpclient.getParams());


//            Create post
            HttpPost httppost = new HttpPost(httpPostUrl);

//            Send the image bytes as the request body
            HttpEntity httpentity = new ByteArrayEntity(image);
            // The body is the bare image bytes, and no content type is set on this entity.
            httppost.setEntity(httpentity);

//            Execute the request
            HttpResponse hr = httpclient.execute(httppost);

//            Retrieve the response
            HttpEntity entity = hr.getEntity();

//            Read entries
            is = entity.getContent();
            byte[] b = new byte[256];
            buffer = new StringBuffer();
            while (-1 != (read = is.read(b))) {
                buffer.append(new String(b, 0, read, "UTF-8")); //$NON-NLS-1$
            }
            response = buffer.toString();
            return response;
        }
        catch (Exception e)
        {
            System.out.println("error="+e.getMessage());
            return "error=" + e.getClass().getName() + " " + e.getMessage();
        }
        finally
        {
            try
            {
                // Exit is cleared after every SSL upload, so a stop request raised during the
                // upload does not carry over to later calls.
                Exit = false;
                if (is != null)
                    is.close();
            }
            catch (Exception ex1)
            {
                System.out.println("error="+ex1.getMessage());
            }
        }
    }


    /**
     * The minimum gap in milliseconds after the last getData finishes. If it finished 120 ms ago,
     * the next request sleeps 180 ms first.
     */
    private static final int    _waitTime = 300;
    public  static String       ServerIP = "";
    public  static String       Language = "DEFAULT";
    private static String       _url;
    /**
     * Stamped only in getData's finally block, yet read by every method that paces itself.
     */
    private static long         _lastConnectionTime = 0L;
    public  static int          ConnectionMode = 0;
    public  static boolean      Started = false;
    /**
     * When a request finds this set before or during a read, it gives up and returns
     * "error=interrupted" or null; getData clears it on entry and on exit.
     */
    public  static boolean      Exit = false;
    public  static int          OpenConnections = 0;
    public  static boolean      UseSSL = false;
    /**
     * Every endpoint URL is built from this value, so it must include the scheme and "//" for the
     * folder check to work.
     */
    public  static String baseURL="";
    public  static String       connDeviceStr = "";
    /**
     * Holds the action from the last getURL call and chooses image or text handling in getData and
     * getPostData.
     */
    public  static String       _action = "";
    /**
     * Shared by every call of PostImageToServer, so concurrent uploads would overwrite each
     * other's stream reference.
     */
    public  static OutputStream out = null;

    public static byte bytedata[] = null;

    /**
     * Holds the last bitmap decoded by getData or getPostData for image actions.
     */
    public static Bitmap bm = null;
    /**
     * id, pId and FILE_NAME are copied from the parameters of the last attachment image request,
     * so callers can match the bitmap to its post.
     */
    public static String   id = "";
    public static String   pId = "";
    public static String  FILE_NAME="";
    /**
     * These four URLs are recorded by getURL for their matching actions.
     */
    public static String  guestphotourl;
    public static String  countryphotourl;
    public static String  wburl;
    public static String  wbattachurl;
    public static String  SessionId;

    private static URL updateURL = null;

    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final int MIN_LAST_CHUNK_LENGTH = "\r\n0\r\n\r\n".length();


    /**
     Sends the request as POST or GET, depending on the mode, and strips a surrounding HTML wrapper.
     */
    public static String getResponse(String action, Hashtable<String, String> props, String array) {
        String ret = "";
        MLog.d("\nRequest:--", action);
        // POST is used only when IsPostURL is set and the third argument is not "mode"; in every
        // other case the first argument is fetched as a full GET URL.
        if (Helper.IsPostURL
                && !array.equals("mode"))
        {
            ret = getPostData(action, props);
        } else {
            ret = getData(action);
        }

        // The wrapper is stripped only when "HTML" appears in the first 10 chars, and the match is
        // case-sensitive. For "<HTML>ok</HTML>", inx is 1 and substring(6) gives "ok</HTML>"; the
        // 7-char end tag is then cut, leaving "ok".
        int inx = ret.indexOf("HTML");
        if (inx != -1 && inx < 10) {
            ret = ret.substring(inx + 5).trim();
            if (ret.endsWith("</HTML>")) {
                ret = ret.substring(0, ret.length() - 7).trim();
            }
        }

        MLog.d("\nResponse:--", ret);
        return ret;
    }

    /**
     * Uses the same folder rule as getURL, but with no trailing '?', since the parameters go in
     * the POST body.
     */
    public static String getURLPost(){
        StringBuffer action = new StringBuffer();
        action.append(baseURL);
        if (baseURL.substring(baseURL.indexOf("//") + 2, baseURL.length()).indexOf(47) != -1)
            action.append("/Main.aspx");
        else
            action.append("/mobilegateway/Main.aspx");

        String ret = action.toString();
        return ret;
    }
    public static String getURL(final String action, Hashtable<String, String> props) {
        String key, value;
        // The action is stored before anything else, because later getData and getPostData calls
        // branch on it.
        _action = action;
        StringBuffer str = new StringBuffer();
        str.append(baseURL);
        if (baseURL.substring(baseURL.indexOf("//") + 2, baseURL.length()).indexOf(47) != -1)
            str.append("/Main.aspx?");
        else
            str.append("/mobilegateway/Main.aspx?");
        // In POST mode, only the endpoint ending in '?' is returned, and props is ignored.
        if (Helper.IsPostURL
                && !action.equals("mode"))
        {
            // Parameters are sent in the POST body instead of the query string
        } else {
            str.append("ACTION=" + action);
            if (props != null) {
                // Hashtable enumeration order is not fixed, so the order of parameters in the
                // query can vary.
                for (Enumeration<String> keys = props.keys(); keys.hasMoreElements();)
                {
                    key = (keys.nextElement()).toString();
                    value = props.get(key).toString();
                    String encodedKey = encode(key,"UTF-8");
                    String encodedValue = value != null ? encode(value,"UTF-8") : "";
                    // Values for POST_MINIBAR_ITEM are appended unencoded, so the caller must pass
                    // them already encoded.
                    if(action.equalsIgnoreCase("POST_MINIBAR_ITEM"))
                    {
                        encodedValue = value;
                    }
                    // str already holds the base URL, so '&' is written before every pair. LOGIN
                    // with {USER="a b"} gives "...Main.aspx?ACTION=LOGIN&USER=a+b&MODE=ENHANCED".
                    if (str.length() > 0) {
                        str.append(PARAMETER_SEPARATOR);
                    }
                    str.append(encodedKey).append(NAME_VALUE_SEPARATOR).append(encodedValue);
                }
            }

            if(action.equals("LOGIN"))
                str.append("&MODE=ENHANCED");
        }

        String ret = str.toString();
        // In POST mode these fields receive the bare endpoint, because no query was added.
        if(_action.equals("GET_GUEST_PHOTO"))
            guestphotourl = ret;
        if(_action.equals("GET_COUNTRY_PHOTO"))
            countryphotourl = ret;
        if(_action.equals("GET_WB_ATTACHMENT_THUMBNAIL"))
            wburl = ret;
        if(_action.equals("GET_WB_ATTACHMENT"))
            wbattachurl = ret;
        return ret;
    }

    /**
     * A null encoding falls back to ISO-8859-1, and an unsupported charset is rethrown as an
     * unchecked IllegalArgumentException.
     */
    private static String encode(final String content, final String encoding) {
        try {
            return URLEncoder.encode(content,
                    encoding != null ? encoding : "ISO-8859-1");
        }
        catch (UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }
    /**
     * Turns each entry into a UTF-8 URL-encoded form field; it returns null only if UTF-8 is
     * rejected.
     */
    public static HttpEntity getEntity(Hashtable<String, String> props) {
        try {
            List<NameValuePair> formlist = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> entry : props.entrySet()) {
                formlist.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            UrlEncodedFormEntity entityEncode = new UrlEncodedFormEntity(formlist, "UTF-8");
            return entityEncode;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Waits out the gap, checks Exit, posts the form with 30 s connect and read timeouts, and
     * decodes the body as a Bitmap. It returns null on Exit or on any exception.
     */
    public static Bitmap getHttpPostImageReponse(String URL, Hashtable<String, String> props) throws ClientProtocolException, IOException {
        InputStream is = null;
        HttpClient client = null;
        Bitmap bitmap = null;
        try {
            long curTime = System.currentTimeMillis();
            long diff = curTime - _lastConnectionTime;
            if (diff < _waitTime) {
                Thread.sleep(_waitTime - diff);
            }
            if (Exit) {
                return null;
            }
            HttpParams params = new BasicHttpParams();
            client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URL);
            httppost.setEntity(getEntity(props));
            // The timeouts go into a fresh params object that replaces the request's params
            // through setParams.
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            httppost.setParams(params);
            HttpResponse response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            // The attachment fields are recorded only once a response entity exists.
            id=props.get("ATTACHMENT_ID_N");
            pId=props.get("POST_ID");
            FILE_NAME=props.get("FILE_NAME");
            BufferedInputStream bis = new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            return bitmap;
        }
        catch (Exception e) {
            System.out.println("error="+e.getMessage());
            return null;
        }
    }

    /**
     * Follows the same steps as getHttpPostImageReponse, but the bitmap is returned after the try
     * block, so failures come back as null.
     */
    public static Bitmap getWBImagePostData (String URL,Hashtable<String, String> extraData)
    {
        InputStream is = null;
        HttpResponse hr = null;
        HttpClient client = null;
        Bitmap bitmap = null;
        try
        {
            long curTime = System.currentTimeMillis();
            long diff = curTime - _lastConnectionTime;
            if (diff < _waitTime)
            {
                Thread.sleep(_waitTime - diff);
            }
            if (Exit)
            {
                return null;
            }

            HttpParams params = new BasicHttpParams();
            client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URL);
            httppost.setEntity(getEntity(extraData));
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            httppost.setParams(params);
            hr = client.execute(httppost);

            // Read entries
            is = hr.getEntity().getContent();
            id=extraData.get("ATTACHMENT_ID_N");
            pId=extraData.get("POST_ID");
            FILE_NAME=extraData.get("FILE_NAME");
            BufferedInputStream bis = new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        }
        catch (Exception e)
        {
            System.out.println("error="+e.getMessage());
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * POSTs the parameters as a form and returns the body as text. Failures and Exit come back as
     * strings starting with "error=", so callers must check for that prefix.
     */
    public static String getPostData (String URL,Hashtable<String, String> extraData)
    {
        int read;
        InputStream is = null;
        HttpResponse hr = null;
        StringBuffer buffer = null;
        HttpClient client = null;
        String resp="";
        try
        {
            long curTime = System.currentTimeMillis();
            long diff = curTime - _lastConnectionTime;
            if (diff < _waitTime)
            {
                Thread.sleep(_waitTime - diff);
            }
            if (Exit)
            {
                return "error=interrupted";
            }

            HttpParams params = new BasicHttpParams();
            client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(URL);
            httppost.setEntity(getEntity(extraData));
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);
            httppost.setParams(params);
            hr = client.execute(httppost);

            //            Retrieve the response
            HttpEntity entity = hr.getEntity();

            //            Read entries
            is = entity.getContent();

            // For image actions the body is decoded into bm first, so the loop below reads only
            // what the decoder left unread.
            if ( _action.equals("GET_GUEST_PHOTO") ||
                    _action.equals("GET_COUNTRY_PHOTO") ||
                    _action.equals("GET_GLITCH_ATTACHMENT_FILE"))
            {
                BufferedInputStream bis = new BufferedInputStream(is);
                bm = BitmapFactory.decodeStream(bis);
            }
            if(_action.equals("GET_WB_ATTACHMENT_THUMBNAIL") || _action.equals("GET_WB_ATTACHMENT"))
            {
                // The attachment actions also record the identifying parameters, matching the
                // image-only POST methods.
                id=extraData.get("ATTACHMENT_ID_N");
                pId=extraData.get("POST_ID");
                FILE_NAME=extraData.get("FILE_NAME");
                BufferedInputStream bis = new BufferedInputStream(is);
                bm = BitmapFactory.decodeStream(bis);
            }

            byte[] b = new byte[256];
            buffer = new StringBuffer();
            while (-1 != (read = is.read(b)))
            {
                // Exit is checked for each chunk, so a download can be abandoned partway through.
                if (Exit)
                {
                    return "error=interrupted";
                }
                // Image actions decode the bytes with the platform default charset, and all other
                // actions use UTF-8.
                if (_action.equals("GET_GUEST_PHOTO") ||
                        _action.equals("GET_COUNTRY_PHOTO") ||
                        _action.equals("GET_GLITCH_ATTACHMENT_FILE") ||
                        _action.equals("GET_WB_ATTACHMENT_THUMBNAIL") ||
                        _action.equals("GET_WB_ATTACHMENT"))
                {
                    buffer.append(new String(b, 0, read));
                }
                else
                {
                    buffer.append(new String(b, 0, read, "UTF-8")); //$NON-NLS-1$
                }
            }

            resp = buffer.toString();

            return resp;
        }
        catch (Exception e)
        {
            System.out.println("error="+e.getMessage());
            return "error=" + e.getClass().getName() + " " + e.getMessage();
        }
        finally
        {
            try
            {
                if (is != null)
                    is.close();
            }
            catch (Exception ex1)
            {
                System.out.println("error="+ex1.getMessage());
            }
            // Shutting down the connection manager releases this one-off client's connection, on
            // both success and failure.
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

    /**
     * Relies on URL.getContent returning an InputStream; any other type throws ClassCastException,
     * which is caught, and null is returned.
     */
    public static Drawable LoadImageFromWebOperations(String url)
  {
          InputStream is = null;
          try {
                  is = (InputStream) new URL(url).getContent();
                  Drawable d = Drawable.createFromStream(is, "src name");
                  return d;
          } catch (Exception e) {
                  System.out.println("Exc=" + e);
                  return null;
          } finally {
                  try {
                          if (is != null)
                                  is.close();
                  } catch (Exception ex1) {
                          System.out.println("Exc=" + ex1);
                  }
          }
  }

    /**
     * Fetches a URL with GET and returns its body as text, or a string starting with "error=".
     * Exit is cleared on entry, so only a stop request made during this call can interrupt it.
     */
    public static String getData(String URL)
    {
        MLog.d("\nHttpConnector:-Inside getData()-", URL);
        Exit = false;
        URLConnection	conn = null;
        int read;
        InputStream is = null;
        StringBuffer buffer;

        try
        {
            long curTime = System.currentTimeMillis();
            long diff = curTime - _lastConnectionTime;
            if (diff < _waitTime)
            {
                Thread.sleep(_waitTime - diff);
            }
            if (Exit)
            {
                return "error=interrupted";
            }

            updateURL = new URL(URL);
            conn = updateURL.openConnection();
            MLog.d("\nHttpConnector:-After open updateURL connection", ""+conn);

            // Both connect and read timeouts are 8 s here, shorter than the 30 s used by the POST
            // paths.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            if (!Exit)
            {
                MLog.d("\nHttpConnector:-before get conn InputStream ", "");
                is = conn.getInputStream();
                // GET_WB_ATTACHMENT_THUMBNAIL is not decoded into a bitmap here, though it is in
                // getPostData; here it affects only the charset used in the loop.
                if ( _action.equals("GET_GUEST_PHOTO") ||
                        _action.equals("GET_COUNTRY_PHOTO") ||
                        _action.equals("GET_GLITCH_ATTACHMENT_FILE") ||
                        _action.equals("GET_WB_ATTACHMENT"))
                {
                    BufferedInputStream bis = new BufferedInputStream(is);
                    bm = BitmapFactory.decodeStream(bis);
                }

                byte[] b = new byte[256];
                buffer = new StringBuffer();
                is.available();
                while (-1 != (read = is.read(b)))

                {
                    if (Exit)
                    {
                        return "error=interrupted";
                    }
                    if (_action.equals("GET_GUEST_PHOTO") ||
                            _action.equals("GET_COUNTRY_PHOTO") ||
                            _action.equals("GET_GLITCH_ATTACHMENT_FILE") ||
                            _action.equals("GET_WB_ATTACHMENT_THUMBNAIL") ||
                            _action.equals("GET_WB_ATTACHMENT"))
                    {
                        buffer.append(new String(b, 0, read));
                    }
                    else
                    {
                        buffer.append(new String(b, 0, read, "UTF-8")); //$NON-NLS-1$
                    }
                }

                return buffer.toString();
            }
        }
        catch (Exception e)
        {
            System.out.println("error="+e.getMessage());
            return "error=" + e.getClass().getName() + " " + e.getMessage();
        }
        finally
        {
            try
            {
                // The finally block clears Exit, decrements OpenConnections when a connection was
                // opened, and stamps the time that every later request paces against.
                Exit = false;
                if (is != null)
                    is.close();
                if (conn != null)
                    OpenConnections--;
                _lastConnectionTime = System.currentTimeMillis();
            }
            catch (Exception ex1)
            {
                System.out.println("error="+ex1.getMessage());
            }
        }
        // Reached only if Exit becomes true between the check after the sleep and the check before
        // reading.
        return "error=interrupted";
    }


    /**
     * Started is set before the thread launches, so it is already true when the run loop begins.
     */
    @Override
    public void start()
    {
        Started = true;
        super.start();
    }

    @Override
    public void run()
    {
        // The loop never returns. Every 100 ms it clears _url if it is set, and it swallows any
        // exception.
        while (true)
        {
            try
            {
                if (_url != null)
                {
                    _url = null;
                }
            }
            catch (Exception e)
            {
                updateURL = null;
                _url = null;
            }
            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
            }
        }
    }
}
