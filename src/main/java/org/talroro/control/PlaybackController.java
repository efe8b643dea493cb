/*
 * Controls a device's playback over HTTP. Each public action starts a new thread, one of the task
 * classes, which builds a /vb.htm query from host and port and sends it through httpGetAuth; the
 * action returns 0 at once whatever the outcome. Results meant for the UI come back through the
 * PlaybackHandler created in the constructor, which turns codes 0x107 to 0x109 into listener
 * calls. Handler's no-argument constructor binds to the constructing thread's looper, so the
 * controller must be built on a thread with a looper, such as the main thread.
 */
package org.talroro.control;

import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.zalrinor.userguide.WelcomeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 回放管理
 *
 */
public class PlaybackController {
	/**
	 * 回放监听
	 */
	PlaybackListener listener;
	
	/**
	 * 调试标识
	 */
	boolean debug = WelcomeActivity.debugMode;
	
	/**
	 * 日志标签
	 */
	String logTag = "PBCtrl";
	
	/**
	 * 回放用户名
	 */
	String user = null;
	
	/**
	 * 回访密码
	 */
	String password = null;
	
	/**
	 * 设备主机
	 */
	String host = null;
	
	/**
	 * 设备端口
	 */
	int port=0;
	
	/**
	 * 回放开始消息
	 */
	private final int msgStart = 0x107;
	
	/**
	 * 文件信息加载完成消息
	 */
	private final int msgPause = 0x108;
	
	/**
	 * 时间位置获取完成消息
	 */
	private final int msgStop = 0x109;
		
	/**
	 * 事件处理器
	 */
	Handler handler;
	
	/**
	 * 构造
	 * @param user 用户
	 * @param password 密码
	 * @param host 设备主机
	 * @param port 设备端口
	 * @param channel 通道（未使用）
	 */
	public PlaybackController(String user, String password, String host, int port,int channel) {
		this.user = user;
		this.password = password;
		this.host = host;
		this.port=port;
		// The handler keeps a reference back to this controller so it can reach the current
		// listener when a message arrives.
		handler = new PlaybackHandler(this);
	}
	
	/**
	 * 开始回放
	 * @return 0
	 */
	public int startPlayback(){
		PlaybackStartTask task = new PlaybackStartTask(this);
		task.start();
		return 0;
	}
	
	/**
	 * 倍放
	 * @param speed 倍速
	 * @return 0
	 */
	public int fastPlayback(int speed){
		// Every call starts a separate thread, so two quick actions, for example a speed change
		// followed by a pause, may reach the device in either order.
		FastPlaybackTask task = new FastPlaybackTask(this,speed);
		task.start();
		return 0;
	}
	
	/**
	 * 开始控件
	 * @param url 地址（未使用）
	 * @return 0
	 */
	public int openPlayback(String url){
		PlaybackInitTask task = new PlaybackInitTask(this);
		task.start();
		return 0;
	}
	
	/**
	 * 获取文件页数
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 文件页数
	 */
	public int getPageCount(String startTime,String endTime){
		int nPageCount = 0;
		String command="";
		// The range is passed as given in PBStartTimePos and PBEndTimePos; FileInfoLoader parses
		// the start times it gets back with the yyyyMMddHHmmss pattern.
		command=command+"http://"+this.host+":"+this.port+"/vb.htm?PBStartTimePos="+startTime+"&PBEndTimePos="+endTime+"&PBFileTotalPage";		
		if (this.debug)
		{
			Log.e(logTag,"~~~~~~~~~GetPBFilePageCount openURL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		String result=this.httpGetAuth(command,user,password);
		if (this.debug)
		{
			Log.e(logTag,"~~~~~~~~~GetPBFilePageCount Result:"+result+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		try
		{
			// The reply must contain "pbfiletotalpage=" followed by digits only. For example,
			// "pbfiletotalpage=3" gives 3. Any other reply, including "" from a failed request, is
			// caught and 0 is returned.
			nPageCount=Integer.parseInt(result.split("pbfiletotalpage=")[1]);
		}
		catch(Exception e)
		{
			if (this.debug)
			{
				Log.e(logTag,"~~~~~~~~~GetPBFilePageCount error~~~~~~~~~~~~~~~~~~~~~~");
			}
		}
		
		return nPageCount;
	}
	
	/**
	 * 获取文件信息
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param page 页索引
	 * @return 文件信息
	 */
	public String getFileInfoByPage(String startTime,String endTime,int page){
		//查询回放文件
		String fileName = "";
		String	command="";
		command=command+"http://"+this.host+":"+this.port+"/vb.htm?PBStartTimePos="+startTime+"&PBEndTimePos="+endTime+"&PBFilePageIndex="+page;
		if (this.debug)
		{
			Log.e(logTag,"~~~~~~~~~GetPBFileInfoByPage URL~~~~~~~~~"+command+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		String result=this.httpGetAuth(command,user,password);
		if (this.debug)
		{
			Log.e(logTag,"~~~~~~~~~GetPBFileInfoByPage Result:"+result+"~~~~~~~~~~~~~~~~~~~~~~");
		}
		try
		{
			// Returns the text after "pbfilepageindex=", or "" when the marker is missing and
			// indexing [1] throws.
			String[] fileNames = result.split("pbfilepageindex=");
			fileName+=fileNames[1];
		}
		catch (Exception e) {
		}
		
		return fileName;
	}
	
	/**
	 * Sends a GET with a Basic Authorization header made from "user:password" in Base64 without
	 * line wrapping. It reads the body line by line and joins the lines with no separator, so line
	 * breaks are lost. Any exception, from network or URL, is logged in debug mode and "" is
	 * returned. The HTTP status is not checked, so an error page's body is returned as if it were
	 * a normal reply.
	 */
	public String httpGetAuth(String command,String user,String password)
	{
		String result="";
		
		HttpGet httpGet = new HttpGet(command);
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    try
		{
	    	String usernameandpassword = user+":"+password;
			
			// getBytes with no argument uses the platform's default charset for the credentials.
			byte[] rvStrBytes = usernameandpassword.getBytes();
			byte[] encoderByte = Base64.encode(rvStrBytes, Base64.NO_WRAP); 
			String encoderStr = new String(encoderByte, "UTF-8");
			httpGet.addHeader("Authorization", "Basic "+encoderStr);
			
			HttpResponse localHttpResponse = httpClient.execute(httpGet);
			StringBuilder localStringBuilder = new StringBuilder();	
			BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpResponse.getEntity().getContent()));
		for (String str = localBufferedReader.readLine(); str != null; str = localBufferedReader.readLine())
				localStringBuilder.append(str);
		result=localStringBuilder.toString();
		}catch(Exception ex)
		{
			if (this.debug)
			{
				Log.e(logTag,ex.toString());
			}
		}
		return result;
	}	
	
	/**
	 * PlaybackHandler calls the listener without a null check, so it must be set before any task
	 * posts a message.
	 */
	public void setListener(PlaybackListener listener){
		this.listener = listener;
	}

	/**
	 * 回放暂停
	 * @return 0
	 */
	public int pausePlayback(){
		PausePlaybackTask task = new PausePlaybackTask(this);
		task.start();
		return 0;
	}
	
	/**
	 * 慢放
	 * @param speed 倍速
	 * @return 0
	 */
	public int slowPlayback(int speed){
		SlowPlaybackTask task = new SlowPlaybackTask(this,speed);
		task.start();
		return 0;
	}
	
	/**
	 * 加载文件信息
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 0
	 */
	public int loadFileInfo(String startTime,String endTime){
		// The page requests run one after another on the loader's thread; the caller learns the
		// loader has finished only through onReady.
		FileInfoLoader loader = new FileInfoLoader(this, startTime, endTime);
		loader.start();
		return 0;
	}
	
	/**
	 * 继续播放回放
	 * @return 0
	 */
	public int continuePlayback(){
		ContinuePlaybackTask task = new ContinuePlaybackTask(this);
		task.start();
		return 0;
	}
	
	/**
	 * 结束回放
	 * @return 0
	 */
	public int endPlayback(){
		EndPlaybackTask task = new EndPlaybackTask(this);
		task.start();
		return 0;
	}
	
	/**
	 * 获取时间位置
	 * @return 0
	 */
	public int getTimePos(){
		// The position comes back only through PlaybackFragment.deviceIp and the onStop callback,
		// not through this method's return value.
		GetTimePosTask task = new GetTimePosTask(this);
		task.start();
		return 0;
	}

}
