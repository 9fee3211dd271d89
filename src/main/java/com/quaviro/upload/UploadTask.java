/*
 * Runs one resumable video upload as a Callable and reports progress and outcome to its UploadJob.
 * call() first asks the ticket endpoint for a server, a token and a remote path, and stores them
 * in fields that the later requests rely on. toUpLoadVideoFile then asks that server how many
 * bytes it already holds, reads the local file from that offset in 512000-byte chunks, and POSTs
 * each chunk with a Content-Range header. After a failed chunk it restarts from the server's
 * offset. When the offset reaches the file length, the listener records and then finishes the
 * upload with two more GET requests and tells the job of success or of an error message.
 */
package com.quaviro.upload;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.HttpGet;
import com.quaviro.account.DeviceInfo;
import com.quaviro.task.entity.upload.UploadVideoEntity;
import com.quaviro.task.entity.upload.UploadVideoTkEntity;
import com.quaviro.upload.observer.UploadProgressListener;
import com.quaviro.utils.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask implements Callable{

    /**
     * Base URL of the upload server, taken from the ticket reply in call(). initVideoUrl starts
     * every offset query and chunk post with it.
     */
    String serverUrl;

    /**
     * Token from the same ticket reply, appended to each URL that initVideoUrl builds.
     */
    String token;

    /**
     * Remote file path from the ticket reply. It is assigned even when the ticket reports an
     * error, and uploadFileRecord sends it as remoteFileName.
     */
    String patch;

    private UploadJob job;

    public UploadTask(UploadJob job) {

        this.job = job;
    }

    /**
     * 获取进度方法
     */
    private static float getPro(long subExcuteSize, long totalSize) {
        float pro = 0;
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

        float excuteSize = subExcuteSize;//当前已上传大小
        // Turns bytes sent into a percentage: 256000 of 1024000 gives 25.0. Results below 0 or
        // above 100 are clamped to that range.
        pro = (float) (excuteSize / totalSize * 100.0);
        if (pro < 0) {
            pro = 0;
        } else if (pro >= 100) {
            pro = 100;
        }
        if (!TextUtils.isEmpty(df.format(pro))) {
            // Rounds through the "#.##" pattern with US symbols so the decimal separator is always
            // '.', which parseFloat accepts. For example, 1 of 3 bytes gives 33.333…, which is
            // formatted as "33.33".
            pro = Float.parseFloat(df.format(pro));
        } else {
            pro = 0;
        }

        return pro;
    }

    /**
     * Reads serverUrl and token, so call() must have set both first. The file name is URL-encoded
     * as UTF-8.
     */
    private String initVideoUrl(String mFileNameTemp) {
        StringBuilder url = new StringBuilder();
        url.append(serverUrl).append("/upload?");

        url.append("name=");
        try {
            url.append(URLEncoder.encode(mFileNameTemp, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url.append("&client=main-app")
                .append("&token=").append(token);
        return url.toString();
    }

    /**
     * sendRequest and paseResponse both catch their exceptions and yield null, so a failed request
     * or an unreadable body comes back as null rather than throwing.
     */
    private String invoke(DefaultHttpClient httpClient,
                          HttpUriRequest httpUriRequest) {
        String response = "";
        HttpResponse httpResponse = sendRequest(httpClient, httpUriRequest);
        response = paseResponse(httpResponse);
        return response;

    }

    private String paseResponse(HttpResponse response) {

        String result = null;

        // A null response means execute threw, and the method returns null.
        if (response == null) {
        } else {
            HttpEntity entity = response.getEntity();
            EntityUtils.getContentCharSet(entity);
            try {
                result = EntityUtils.toString(entity);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private HttpResponse sendRequest(DefaultHttpClient httpClient,
                                     HttpUriRequest httpUriRequest) {
        HttpResponse response = null;
        try {
            response = httpClient.execute(httpUriRequest);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;

    }

    /**
     * Adds the device headers used by every GET here. postUploadVideo sets the same header names
     * by hand on its connection.
     */
    private void setHeaders(HttpGet method) {

        method.setHeader("platform", "android");
        method.setHeader("aid", StringUtils.markStr(DeviceInfo.getAid()));
        method.setHeader("os", DeviceInfo.getOs());
        method.setHeader("ov", DeviceInfo.getOv());
        method.setHeader("rn", DeviceInfo.getRn());
        method.setHeader("dn", DeviceInfo.getDn());
        method.setHeader("cr", DeviceInfo.getCr());

        method.setHeader("as", DeviceInfo.getAs());
        method.setHeader("uid", StringUtils.markStr(DeviceInfo.getUid()));
        method.setHeader("clid", DeviceInfo.getClid());
    }

    /**
     * Listener through which toUpLoadVideoFile reports back to the job. Error codes other than -1
     * and 1001 produce no notification. Completion replies that lack an error field or an
     * uploadFileId also produce none.
     */
    UploadProgressListener callback = new UploadProgressListener() {

        @Override
        public void uploadError(int code) {
            // -1 comes from I/O failures and from a chunk that failed on its third attempt. 1001
            // is raised when the local file length reads as zero.
            if (code == -1) {
               job.notifyErrorUploadEnded("网络失败");
            } else if (code == 1001) {
               job.notifyErrorUploadEnded("该文件已经不存在");
            }
        }

        @Override
        public void upLoading(float rate, long k) {
            // rate is getPro's 0–100 percentage. k is the speed figure from toUpLoadVideoFile,
            // passed through unchanged.
            job.setmProgress("" + rate, k);

        }

        @Override
        public void upLoadComplete() {
            // Finishing takes two server calls in order. uploadFileRecord registers the uploaded
            // file and returns an uploadFileId, which uploadComplete then sends to close the
            // upload.
            String result = uploadFileRecord();
            if (TextUtils.isEmpty(result)) {
                job.notifyErrorUploadEnded("参数错误");
                return;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A reply with error true reports its message. Only a reply with error false and an
            // uploadFileId moves on to the finish step.
            if (json != null && json.has("error")) {
                if (json.optBoolean("error")) {//失败
                    job.notifyErrorUploadEnded(json.optString("message"));
                } else {
                    if (json.has("uploadFileId")) {
                        String completeResult = uploadComplete(json.optString("uploadFileId"));
                        // A null here means the finish request itself failed or its body could not
                        // be read.
                        if (completeResult == null) {
                            job.notifyErrorUploadEnded("网络失败");
                            return;
                        }
                        JSONObject jsonComplete = null;
                        try {
                            jsonComplete = new JSONObject(completeResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonComplete != null) {
                            // A finish reply without an error field counts as success.
                            if (jsonComplete.has("error") && jsonComplete.optBoolean("error")) {//失败
                                job.notifyErrorUploadEnded(jsonComplete.optString("message"));
                            } else {//成功
                                job.notifyUploadEnded();

                            }
                        }

                    }

                }

            }

        }
    };

    @Override
    public Object call() throws Exception {


        Log.i("开始上传线程", "开始");
        // Requests the upload ticket with the entity's uid, file name and size. The size is stored
        // as a string, and a non-numeric value makes parseLong throw out of call().
        UploadVideoTkEntity error = getUploadStart(job.getmUploadEntity().getUid() + "", job.getmUploadEntity().getFileName(), Long.parseLong(job.getmUploadEntity().getFileSize()));

        patch = error.getPatch();
        // An empty server without the error flag ends the call without notifying the job.
        if (error.isError() || StringUtils.isEmpty(error.getServer())) {
            if (error.isError()) {
                job.notifyErrorUploadEnded(error.getMessage(),error.getCode());
            }
        } else {

            serverUrl = error.getServer();
            token = error.getToken();
            // The offset argument is 0, but isCountStartPoint is true, so the starting offset
            // comes from the server's count of bytes it already holds. times starts at 0 for the
            // retry count.
            toUpLoadVideoFile(new File(job.getmUploadEntity().getFilePath()), 0, callback, true, 0);

        }
        return null;
    }

    /**
     * Builds the ticket URL from the uid, the encoded name and the size, then hands the raw body
     * to parseJson. That body is null if the request failed.
     */
    public UploadVideoTkEntity getUploadStart(String userId, String file_name, long file_size) {
        StringBuilder url = new StringBuilder();
        url.append("https://upload.videosite.example/upload/tk?");
        url.append("userId=" + userId);
        url.append("&name=");
        try {
            url.append(URLEncoder.encode(file_name, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        url.append("&size=" + file_size);


        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet method = new HttpGet(url.toString());
        setHeaders(method);
        String result = invoke(httpClient, method);
        // Each request here uses a fresh DefaultHttpClient, and shutting down its connection
        // manager releases that client's connections.
        httpClient.getConnectionManager().shutdown();
        UploadVideoTkEntity error = new UploadVideoTkEntity();
        error.parseJson(result);
        return error;
    }

    /**
     * Queries the upload server with GET on the same URL that chunk posts use. toUpLoadVideoFile
     * reads the returned getStart() as the number of bytes already stored.
     */
    public UploadVideoEntity getUploadVideo(String mFileNameTemp) {
        String request = initVideoUrl(mFileNameTemp);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet method = new HttpGet(request);
        setHeaders(method);
        String result = invoke(httpClient, method);
        httpClient.getConnectionManager().shutdown();
        UploadVideoEntity entity = new UploadVideoEntity();
        entity.parseJson(result);
        return entity;
    }

    public int postUploadVideo(String mFileNameTemp, byte[] bytes, long mFileSize, long start, long size) {
        String request = initVideoUrl(mFileNameTemp);
        int resultCode = 0;
        // end is start plus the chunk length. A first 512000-byte chunk of a 1000000-byte file
        // therefore sends "bytes 0-512000/1000000".
        long end = start + size;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        try {
            URL url = new URL(request);
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(30000);
            con.setConnectTimeout(30000);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(true);
            con.setRequestMethod("POST");

            con.setRequestProperty("Charset", "utf-8");
            con.setRequestProperty("connection", "keep-alive");
            con.setRequestProperty("platform", "android");
            con.setRequestProperty("aid", StringUtils.markStr(DeviceInfo.getAid()));
            con.setRequestProperty("os", DeviceInfo.getOs());
            con.setRequestProperty("ov", DeviceInfo.getOv());
            con.setRequestProperty("rn", DeviceInfo.getRn());
            con.setRequestProperty("dn", DeviceInfo.getDn());
            con.setRequestProperty("cr", DeviceInfo.getCr());
            con.setRequestProperty("as", DeviceInfo.getAs());
            con.setRequestProperty("uid", StringUtils.markStr(DeviceInfo.getUid()));
            con.setRequestProperty("clid", DeviceInfo.getClid());

            StringBuffer range = new StringBuffer("bytes");
            range.append(" ").append(start).append("-").append(end).append("/").append(mFileSize);
            con.setRequestProperty("Content-Range", range.toString());
            ds = new DataOutputStream(con.getOutputStream());
            // The cast to int holds because size is at most the 512000-byte buffer length.
            ds.write(bytes, 0, (int) size);
            ds.flush();
            // Any exception leaves resultCode at 0, which the caller handles like any other
            // non-200 reply.
            resultCode = con.getResponseCode();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return resultCode;
    }

    /**
     * Returns -1 at once for a null file, -1 after a chunk's third failure, and 0 otherwise: at
     * end of file, on interrupt or after handing off to a retry. I/O errors are also reported
     * through callback with -1.
     */
    public int toUpLoadVideoFile(File file, int times, UploadProgressListener callback, boolean isCountStartPoint, long startPoint) {
        int retval = -1;
        if (file != null) {
            long mFileSize;
            long start;
            String mFileName = file.getName();
            // With isCountStartPoint the offset comes from the server. A null entity falls back to
            // startPoint.
            if (isCountStartPoint) {
                //获取服务器文件大小
                UploadVideoEntity entity = getUploadVideo(mFileName);
                if (entity != null) {
                    start = entity.getStart();//服务器已上传的文件大小
                } else {
                    start = startPoint;
                }
            } else {
                start = startPoint;
            }
            // A file the server already holds in full is reported complete here. The loop then
            // reads nothing at that offset and stops.
            if (file != null && start == file.length()) {
                callback.upLoadComplete();
            }
            retval = 0;
            RandomAccessFile raf = null;
            try {
                long start_time = System.currentTimeMillis();//开始上传时间
                long temp_time = start_time;
                long speed = 0;
                raf = new RandomAccessFile(file, "r");

                byte[] bytes = null;
                int len = 0;

                while (true) {
                    // The file length is read again on each pass, so later progress and
                    // Content-Range totals follow any change in the file's size.
                    mFileSize = file.length();    //本地文件长度

                    if (mFileSize == 0) {
                        callback.uploadError(1001);
                    }
                    raf.seek(start);
                    // Chunks are 512000 bytes and the last one is shorter. read returns -1 at end
                    // of file, which ends the loop further down.
                    bytes = new byte[1024 * 500];
                    len = raf.read(bytes);
                    int resultCode = 0;
                    if (len > 0) {
                        resultCode = postUploadVideo(mFileName, bytes, mFileSize, start, len);
                        // Retry trace: the first failure raises times to 1 and the second to 2,
                        // and each restarts the upload recursively from the server's offset. The
                        // third failure raises times to 3 and reports -1. The loop breaks after
                        // the recursive call, whose result is not used.
                        if (resultCode != 200) {
                            retval = -1;
                            times++;
                            if (times <= 2) {
                                toUpLoadVideoFile(file, times,callback, true, 0);
                                retval = 0;
                                break ;
                            } else {
                                retval = -1;
                                callback.uploadError(retval);
                                break ;
                            }
                        } else {
                            start = start + len;
                            float rate = getPro(start, mFileSize);
                            temp_time = System.currentTimeMillis();
                            // Speed changes only once more than a second has passed since the last
                            // update. It is this chunk's bytes divided by the elapsed
                            // milliseconds, using integer division: 512000 bytes over 1500 ms
                            // gives 341. Until then the previous value, initially 0, is reported
                            // again.
                            if (temp_time - start_time > 1000) {
                                speed = len / (temp_time - start_time);//k/s
                                start_time = temp_time;
                            }
                            // At 100 percent upLoadComplete runs. The next read hits end of file
                            // and ends the loop.
                            if (rate >= 100) {
                                callback.upLoadComplete();
                            } else {
                                callback.upLoading(rate, speed);
                            }
                        }

                    }
                    if (len > 0) {
                    } else {
                        break ;
                    }
                    // Interruption is checked only between chunks, so a chunk that is being sent
                    // finishes first.
                    if (Thread.currentThread().isInterrupted()) {
                        break ;
                    }

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callback.uploadError(-1);
            } catch (IOException e) {
                e.printStackTrace();
                callback.uploadError(-1);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return retval;
    }

    /**
     * Sends the uid and the uploadFileId from uploadFileRecord's reply to the finish endpoint.
     * Returns the raw body, or null if the request failed.
     */
    public String uploadComplete(String uploadFileId) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("userId=" + job.getmUploadEntity().getUid());
        stringBuilder.append("&uploadFileId=" + uploadFileId);
        String host = "https://upload.videosite.example/upload/finish-upload?";
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet method = new HttpGet(host + stringBuilder.toString());
        setHeaders(method);
        String result = invoke(httpClient, method);
        httpClient.getConnectionManager().shutdown();
        return result;
    }

    /**
     * Registers the uploaded file with its title, description, the remote path from the ticket,
     * the artist ids and three category ids. Only the title and description are URL-encoded; the
     * other values are appended as they are.
     */
    public String uploadFileRecord() {

        StringBuilder url = new StringBuilder();
        url.append("https://upload.videosite.example/upload/upload-v-2?");

        url.append("userId=" + job.getmUploadEntity().getUid());
        url.append("&videoName=");
        try {
            url.append(URLEncoder.encode(job.getmUploadEntity().getTitle(), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        url.append("&description=");
        try {
            url.append(URLEncoder.encode(job.getmUploadEntity().getDescription(), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        url.append("&remoteFileName=" + patch)
                .append("&artistIds=" + job.getmUploadEntity().getArtistIds())
                .append("&levelOneCataId=" + job.getmUploadEntity().getLevelOneCataId())
                .append("&levelTwoCataId=" + job.getmUploadEntity().getLevelTwoCataId())
                .append("&levelThreeCataId=" + job.getmUploadEntity().getLevelThreeCataId())
                .append("&fileFrom=main-app")
                .append("&platForm=android");


        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet method = new HttpGet(url.toString());
        setHeaders(method);
        String result = invoke(httpClient, method);
        httpClient.getConnectionManager().shutdown();
        return result;

    }
}
