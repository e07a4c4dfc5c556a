/*
 * POST request that uploads files and text fields as one multipart body. Each constructor fills
 * the shared MultipartEntity right away: the single-file form puts at most one file under
 * fileFieldName, the list form appends each file's index to the field name, and both add every
 * text parameter as a UTF-8 part. Volley then reads the content type and body bytes from that
 * entity, parseNetworkResponse decodes the reply into a String, and deliverResponse hands it to
 * the listener.
 */
package com.zalvidex.fun.base;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request {
    /**
     * The entity is filled once in the constructor and is afterwards only read, by
     * getBodyContentType and getBody.
     */
    private MultipartEntity multipartEntity = new MultipartEntity();
    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse always builds a String result.
        dispatchResponse((String) response);
    }
    private final Response.Listener<String> listener;
    /**multi文件集合**/
    private List<File> files;
    /**传递文件参数或key**/
    private String fileFieldName;
    /***传递其他文本参数**/
    private Map<String,String> textParams;

    /**
     * 上传单个文件 Creates a new request .
     * @param url URL of the request to make
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     * @param fileFieldName  文件参数名
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, String fileFieldName, File file,Map<String,String> textParams) {
        // The retry policy that follows sets a 15000 ms timeout with 0 retries and a backoff
        // multiplier of 1, so an upload is sent only once.
        super(Method.POST, url, errorListener);
        // 设置超时时间和重试次数
        setRetryPolicy(new DefaultRetryPolicy(15000,
                0,1f));
        this.files = new ArrayList<File>();
        // A null file is skipped, which leaves a request carrying only text parts.
        if(file!=null){
            files.add(file);
        }
        this.fileFieldName=fileFieldName;
        this.listener = listener;
        this.textParams=textParams;
        // The body is built last because the builder reads files, fileFieldName and textParams,
        // which must already be set.
        buildMultipartBody();
    }
    /**
     * 上传多个文件 Creates a new request.
     * @param url URL of the request to make
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     * @param fileFieldName  文件参数名，后面加上序号
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, String fileFieldName, List<File> files,Map<String,String> textParams) {
        super(Method.POST, url, errorListener);
        // 设置超时时间和重试次数
        setRetryPolicy(new DefaultRetryPolicy(15000,
                0,1f));
        this.fileFieldName=fileFieldName;
        this.listener = listener;
        // The caller's list is stored by reference and read once by buildIndexedMultipartBody; a
        // null or empty list yields no file parts.
        this.files=files;
        this.textParams=textParams;
        buildIndexedMultipartBody();
    }
    private void buildIndexedMultipartBody() {
        //读取文件参数
        if(files!=null&&files.size()>0){
            for (int i = 0; i < files.size(); i++) {
                FileBody fileBody = new FileBody(files.get(i));
                // The index is appended to the field name; for example, fileFieldName "img" with
                // two files gives parts "img0" and "img1".
                multipartEntity.addPart(fileFieldName+i, fileBody);//带参数名后缀
            }
            // The length is measured after the file parts only, so the logged value excludes the
            // text parts added below.
            long filesLength=multipartEntity.getContentLength();
            Log.e("文件长度:",filesLength+"");
        }

        //读取文本参数
        try {
            if(textParams!=null&&textParams.size()>0){
                for (Map.Entry<String, String> entry : textParams.entrySet()) {
                    // Each value becomes a UTF-8 text part named by its key; a null or empty map
                    // adds no text parts.
                    StringBody contentBody = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
                    multipartEntity.addPart(entry.getKey(), contentBody);
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }
    private void buildMultipartBody() {
        //读取文件参数
        if(files!=null&&files.size()>0){
            for (int i = 0; i < files.size(); i++) {
                FileBody fileBody = new FileBody(files.get(i));
                // Here every file shares the same field name, and with the single-file constructor
                // the list holds at most one file.
                multipartEntity.addPart(fileFieldName, fileBody);
            }
            long filesLength=multipartEntity.getContentLength();
            Log.e("文件长度:",filesLength+"");
        }

        //读取文本参数
        try {
            if(textParams!=null&&textParams.size()>0){
                for (Map.Entry<String, String> entry : textParams.entrySet()) {
                    StringBody contentBody = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
                    multipartEntity.addPart(entry.getKey(), contentBody);
                }
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }
    @Override
    public String getBodyContentType() {
        // The content type comes from the entity and includes the multipart boundary, which
        // matches the bytes getBody writes from the same entity.
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The whole body is written into memory on each call, so every file is held in full in
            // a byte array.
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // The IOException is rethrown unchecked because getBody can declare only
            // AuthFailureError.
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        // Response headers are logged only when VolleyLog.DEBUG is on.
        if (VolleyLog.DEBUG) {
            if (response.headers != null) {
                for (Map.Entry<String, String> entry : response.headers
                        .entrySet()) {
                    Log.e(entry.getKey(), "=" + entry.getValue());
                }
            }
        }
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // When the charset named in the headers is unsupported, the body is decoded with the
            // platform default charset instead.
            parsed = new String(response.data);
        }
        // Cache metadata comes from the response headers unchanged.
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void dispatchResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        VolleyLog.d("getHeaders");
        Map<String, String> headers = super.getHeaders();
        // The empty default map is replaced with a new HashMap so that callers get a map they can
        // add to.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }
}
