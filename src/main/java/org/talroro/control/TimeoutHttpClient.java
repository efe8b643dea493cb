/*
 * DefaultHttpClient subclass whose createClient builds and returns a separate plain
 * DefaultHttpClient configured with a connection timeout and a socket read timeout. The returned
 * client is not a TimeoutHttpClient, and the receiving object's own settings are left unchanged.
 */
package org.talroro.control;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP客户端
 *
 */
public class TimeoutHttpClient extends DefaultHttpClient {
		
	/**
	 * 创建带超时设置的客户端
	 * @param timeoutConnection 连接超时
	 * @param timeoutSocket Socket超时
	 * @return 客户端
	 */
  public DefaultHttpClient createClient(int timeoutConnection, int timeoutSocket) {
      HttpParams parameters = new BasicHttpParams();
      // 设置连接超时和 Socket 超时
      HttpConnectionParams.setConnectionTimeout(parameters, timeoutConnection);
      // Both values are in milliseconds; in HttpConnectionParams a value of 0 means wait without
      // limit.
      HttpConnectionParams.setSoTimeout(parameters, timeoutSocket);
      DefaultHttpClient client = new DefaultHttpClient(parameters);            
      return client;
  }
}
