package com.melritro.msight;

import android.os.Handler;
import android.os.Message;

import com.melritro.msight.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class VersionCheckTask implements Runnable {

    final UpdateService service;

    private final Message message;

    private final Handler handler;

    VersionCheckTask(UpdateService service, Message message, Handler handler) {
        this.service = service;
        this.message = message;
        this.handler = handler;
    }

    public void run() {

        try {

            // The URL comes from a string resource; the cast turns the CharSequence from getText
            // into a String.
            String url = (String) service.getText(R.string.version_check_url);

            HttpGet get = new HttpGet(url);
            BasicHttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 5000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // Both timeouts are 5000 ms. They are set on the params given to the constructor and
            // again on the client's own params below.
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpParams params = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            HttpResponse response = httpClient.execute(get);

            StringBuilder result = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            // readLine strips line endings and the lines are appended with no separator, so a
            // multi-line body becomes one string.
            for (String resp = reader.readLine(); resp != null; resp = reader.readLine()) {
                result.append(resp);
            }
            String res = result.toString();
            // A body shorter than seven characters makes substring throw, and the catch below
            // reports that as `what` 0.
            if (res.substring(0, 7).equals("http://")) {
                if (service.downloadFile(res, ApkStorage.apkFile.toString()) > 0) {
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } else {
                message.what = 0;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any network, I/O or parsing exception ends up here and is reported to the handler as
            // a failure.
            e.printStackTrace();
            message.what = 0;
            handler.sendMessage(message);
        }
    }
}
