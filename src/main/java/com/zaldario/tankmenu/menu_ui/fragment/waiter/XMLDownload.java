package com.zaldario.tankmenu.menu_ui.fragment.waiter;

import android.util.Log;

import com.zaldario.tankmenu.menu_tool.TankApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class XMLDownload {

    /**
     * Exact body the server sends when the requested file is absent; it is matched with equals, so
     * any extra whitespace defeats the match.
     */
    private static String ErrorData = "<?xml version=\"1.0\" encoding=\"utf-8\"?><error>notfounddownfile</error>";

    public static boolean downloadFromWX(String Ipaddress, String fileName, String type, String fileSavePath, String fileNewName) {
        boolean res = false;
        Log.i("vvv", "http://" + Ipaddress + "/" + fileName + "." + type);
        String uriAPI = "http://" + Ipaddress + "/" + fileName + "." + type;
        HttpPost httpRequest = new HttpPost(uriAPI);
        httpRequest.addHeader("action", "downfile");
        httpRequest.addHeader("filename", fileName);
        httpRequest.addHeader("filetype", type);
        httpRequest.addHeader("devicetype", "androidMenu");

        Log.i("uriAPI", uriAPI);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            //取得HttpResponse
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
            //若狀態碼為200
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                //取出回應字串
                String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Log.v("strResult", strResult);
                // Checked before touching the disk, so a missing remote file leaves any existing
                // local copy in place.
                if (strResult != null && strResult.equals(ErrorData)) {
                    return false;
                }

                String appDir = TankApplication.getPath();

                File file_folder = new File(appDir + fileSavePath);
                if (!file_folder.exists()) {
                    file_folder.mkdir();
                }

                File ret = null;
                ret = new File(appDir + fileSavePath + fileNewName);
                if (ret.exists()) {
                    ret.delete();
                    ret = new File(appDir + fileSavePath + fileNewName);
                }


                OutputStream outputStream;
                outputStream = new FileOutputStream(ret);
                // getBytes encodes with the platform default charset, although the body was
                // decoded as UTF-8.
                outputStream.write(strResult.getBytes());
                outputStream.close();

                if (strResult != null && strResult.equals(ErrorData)) {
                    return false;
                }

                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd:" + e.toString());
        }

        return res;
    }

}
