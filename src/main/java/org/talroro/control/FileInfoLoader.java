/*
 * Thread that asks the controller for the page count of a time range, then fetches each page's
 * file list, parses every ';'-separated entry into a PlaybackTimeItem, replaces
 * PlaybackFragment.pendingItems with the result and posts message 0x108, which PlaybackHandler
 * turns into listener.onReady. Pages are numbered from 1. A count of 0, which is also what a
 * failed count request gives, leaves the list empty, but the message is still sent.
 */
package org.talroro.control;

import android.os.Message;
import android.util.Log;

import com.zalrinor.playback.PlaybackTimeItem;
import com.jaltalin.playback.PlaybackFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件信息加载
 *
 */
class FileInfoLoader extends Thread
{
	/**
	 * 回放管理
	 */
	final PlaybackController playback;

	private final String startTime;
	private final String endTime;

	/**
	 * 构造
	 * @param playback 回放管理
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	FileInfoLoader(PlaybackController playback,String startTime,String endTime)
	{
		this.playback = playback;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void run()
	{
		
		List mediaItems= new LinkedList();	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		//查询回放页面总数
		int nPageCount = this.playback.getPageCount(this.startTime,this.endTime);
		
		if (this.playback.debug)
		{
			Log.e(this.playback.logTag,"~~~~~GetPBFileInfo~~~~nPageCount:"+nPageCount);
		}	
		//循环获取回放文件信息
		for(int i=1; i<=nPageCount; i++)
		{
			//查询回放文件
			
			String fileName = this.playback.getFileInfoByPage(this.startTime,this.endTime,i);
			
			String[] fileNameStr= fileName.split(";");
			if (this.playback.debug)
			{
				Log.e(this.playback.logTag,"~~~~~GetPBFileInfo~~~~fileName length:"+fileNameStr.length);
			}
			for (int j=0;j< fileNameStr.length;j++)
			{
				try
				{	
					// Each entry is read as: character 0 a type digit, characters 1 to 14 a
					// yyyyMMddHHmmss start time, character 15 skipped, and the rest a number
					// ending before ".avi". For an entry of the form T + 14 digits + one character
					// + "300.avi", the type is T and the number is 300.
					String Filetype = fileNameStr[j].substring(0, 1);
					String playbackTime = fileNameStr[j].substring(1, 15);
					String playbackTime1 = fileNameStr[j].substring(16);
					playbackTime1 = playbackTime1.split(".avi")[0];
					// A short or non-numeric entry, including the single empty piece from an empty
					// page reply, throws here or above and is skipped without notice.
					int numberFilet = Integer.parseInt(Filetype);
					int numberplaybackTime = Integer.parseInt(playbackTime1);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(sdf.parse(playbackTime));
					PlaybackTimeItem item = new PlaybackTimeItem(numberFilet,calendar,numberplaybackTime);
					mediaItems.add(item);
					
				}
				catch (Exception e) {
				}
				
			}
		}

		// The list is replaced, not merged. Clearing it first also empties the old list for any
		// code that still holds a reference to it.
		PlaybackFragment.pendingItems.clear();
		PlaybackFragment.pendingItems = mediaItems;
		Message m = this.playback.handler.obtainMessage(0x108);

		this.playback.handler.sendMessage(m);
	}
}
