/*
 * Builds HttpURLConnection requests and reads their text bodies. request picks GET or POST by
 * number, gets a connection from get or post, and hands it to readResponse, which reads every line
 * and disconnects; fetch is the header-free GET form of it. get only configures the connection and
 * leaves connecting to the first read, while post connects and writes a form-encoded body from
 * buildQuery before returning. createConnection serves both and maps 1 and 2 to GET and POST.
 */
package addsubtract.jiaoyin.com.addsubtract.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpUtil
{

    /**
     * 生成一个get请求
     * 
     * @param urlStr
     *            请求地址
     * @param headers
     *            请求头，可为null
     * @return 未连接的 {@link HttpURLConnection} 对象
     */
    public static HttpURLConnection get(String urlStr, Map<String, String> headers) throws Exception
    {
        // Null and empty URLs are rejected here with a plain Exception before new URL is reached.
        if (urlStr == null || urlStr.equals(""))
            throw new Exception("the request url can not be empty!");
        return get(new URL(urlStr), headers);
    }

    public static HttpURLConnection get(URL url, Map<String, String> headers) throws IOException
    {
        HttpURLConnection conn = createConnection(1, url);
        // Headers are optional for GET: null or an empty map leaves the connection's default
        // request properties.
        if (headers != null && headers.size() > 0)
        {
            setHeaders(conn, headers);
        }
        return conn;
    }

    public static HttpURLConnection post(String urlStr, Map<String, String> headers, Map<String, String> params, String requestCharset) throws Exception
    {
        if (urlStr == null || urlStr.equals(""))
            throw new Exception("the request url can not be empty!");
        return post(new URL(urlStr), headers, params, requestCharset);
    }

    public static HttpURLConnection post(URL url, Map<String, String> headers, Map<String, String> params, String requestCharset) throws IOException
    {
        HttpURLConnection conn = createConnection(2, url);
        // Headers are set before connect, since request properties can no longer be changed once
        // the connection is open.
        setHeaders(conn, headers);
        conn.connect();
        // The body is written after connecting, so the returned connection is ready for
        // readResponse.
        writeBody(conn, params, requestCharset);
        return conn;
    }

    /**
     * 创建并初始化HttpURLConnection连接对象
     * 
     * @param method
     *            1 为 GET，2 为 POST，其他值不设置请求方法
     * @param url
     *            目标请求的URL
     * @return an {@link HttpURLConnection} object.
     * @throws java.io.IOException
     *             if an I/O error occurs while creating the connection.
     */
    public static HttpURLConnection createConnection(int method, URL url) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        switch (method)
        {
        case 1:
            conn.setRequestMethod("GET");
            break;
        case 2:
            conn.setRequestMethod("POST");
            break;
        default:
            break;
        }
        // Output is enabled for POST only; with it, a GET would be sent as a POST.
        conn.setDoOutput(method == 2);
        conn.setDoInput(true);
        return conn;
    }

    private static void writeBody(HttpURLConnection conn, Map<String, String> params, String requestCharset) throws IOException
    {
        String query = buildQuery(params, requestCharset);
        byte[] requestData = query.getBytes();
        conn.getOutputStream().write(requestData, 0, requestData.length);
        conn.getOutputStream().flush();
        // Closing the output stream ends the request body; the response is read later from the
        // same connection.
        conn.getOutputStream().close();
    }

    private static void setHeaders(HttpURLConnection conn, Map<String, String> headers)
    {
        Set<Entry<String, String>> set = headers.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext())
        {
            Entry<String, String> entry = iterator.next();
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Joins entries as key=value pairs in map iteration order, values percent-encoded and keys
     * left as they are; for a=1 and b="x y" with charset utf-8 it gives a=1&b=x+y. A null charset
     * means GBK, and other names are upper-cased first.
     */
    private static String buildQuery(Map<String, String> params, String charset) throws UnsupportedEncodingException
    {
        Set<Entry<String, String>> set = params.entrySet();
        StringBuilder builder = new StringBuilder();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext())
        {
            Entry<String, String> entry = iterator.next();
            builder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), charset == null ? "GBK" : charset.toUpperCase())).append("&");
        }
        // Drops the trailing ampersand; an empty map gives an empty string.
        return builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : builder.toString();
    }

    /**
     * 从请求的响应中读取响应内容
     * 
     * @param conn
     *            请求已完成并且响应中的内容可读取的HttpURLConnection 对象
     * @param charSet
     *            响应内容的字符集
     * @return 以\r\n连接的响应文本
     * @throws IOException
     *             读取失败时抛出
     */
    public static String readResponse(HttpURLConnection conn, String charSet) throws IOException
    {
        // charSet must be a name InputStreamReader accepts, or the constructor throws before
        // anything is read.
        BufferedReader fromServer = new BufferedReader(new InputStreamReader(conn.getInputStream(), charSet));
        StringBuilder builder = new StringBuilder();
        String line = null;
        while ((line = fromServer.readLine()) != null)
        {
            // Separators go only between lines, so a body with lines a and b, each ended by a
            // newline, comes back as a, CR LF, b with no trailing break.
            if (builder.length() > 0)
                builder.append("\r\n");
            builder.append(line);
        }
        // The connection is disconnected once its whole body has been read.
        conn.disconnect();
        return builder.toString();
    }

    /**
     * 发起一个请求并返回结果,只返回文本内容
     * 
     * @param urlStr
     *            请求地址
     * @param headers
     *            请求头
     * @param requestMethod
     *            request method，1 为 GET，2 为 POST
     * @param params
     *            request params
     * @param requestCharset
     *            请求的字符集
     * @param responseCharset
     *            响应内容的字符集
     */
    public static String request(String urlStr, Map<String, String> headers, int requestMethod, Map<String, String> params, String requestCharset, String responseCharset)
            throws Exception{
        String result = "";
        // Any method number other than 1 or 2 sends nothing and returns the empty string.
        switch (requestMethod)
        {
        case 1:
            result = HttpUtil.readResponse(HttpUtil.get(urlStr, headers), responseCharset);
            break;
        case 2:
            result = HttpUtil.readResponse(HttpUtil.post(urlStr, headers, params, requestCharset), responseCharset);
        default:
            break;
        }
        return result;
    }

    /**
     * 发起一个GET请求
     * 
     * @param urlStr
     *            请求地址
     * @param responseCharset
     *            the charset of the response
     * @return the response
     * @throws Exception
     *             e
     */
    public static String fetch(String urlStr, String responseCharset) throws Exception
    {

        // GET with no headers or parameters, so the request charset is not needed.
        return request(urlStr, null, 1, null, null, responseCharset);
    }
}
