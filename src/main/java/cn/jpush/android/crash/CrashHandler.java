/*
 * Records uncaught and caught exceptions as JSON entries in an app-private file and later sends
 * them as one report. install makes the shared instance the default uncaught handler and keeps the
 * earlier one. On a crash or a call to reportException, withRecord loads the stored array and
 * merges in the throwable through addRecord; the file is then deleted and rewritten. Each upload
 * path first calls tryLock2, which pairs an in-process ReentrantLock with a file lock, then
 * buildReport, then sends, then releaseLock.
 */
package cn.jpush.android.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.PushConfig;
import cn.jpush.android.util.AppUtils;
import cn.jpush.android.util.DeviceInfo2;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportSender;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Decoded constants used as the file names and JSON keys; the static block fills them before
   * instance is built.
   */
  private static final String[] strings;
  /**
   * Shared instance, created in the static block after strings is filled so its methods can read
   * the keys.
   */
  private static CrashHandler instance;
  /**
   * In-process guard that tryLock2 takes together with fileLock, so only one upload runs at a time
   * within this process.
   */
  private Lock     lock = new ReentrantLock();
  /**
   * Set by install, enable or disable. Package-private so CrashUploader can read it.
   */
  Context  context;
  /**
   * Captured on the first install only; later calls to install keep this value.
   */
  private Thread.UncaughtExceptionHandler previousHandler = null;
  public boolean enabled = true;
  /**
   * Lock on the file opened in tryLock2; it is held until releaseLock releases it and closes its
   * channel.
   */
  private FileLock fileLock;

  // Strings are kept XOR-encoded and decoded once when the class loads.
  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    strings = new String[encoded.length];
    for ( int i = 0; i < encoded.length; i++ ) {
      strings[i] = decode( encoded[i] );
    }
    instance = new CrashHandler();
  }

  /**
   * XORs each char with a key picked by its position modulo 5, so position 5 uses the same key as
   * position 0. Applying it twice returns the input.
   */
  private static String decode( String value ) {
    char[] chars = value.toCharArray();
    for ( int i = 0; i < chars.length; i++ ) {
      int key;
      switch ( i % 5 ) {
        case 0:
          key = 24;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 58;
          break;
        default:
          key = 16;
          break;
      }
      chars[i] = (char) ( key ^ chars[i] );
    }
    return new String( chars ).intern();
  }

  private CrashHandler() {
  }

  public static CrashHandler getInstance() {
    return instance;
  }

  /**
   * Returns the stored records with the throwable merged in; nothing is written to the file here.
   */
  private JSONArray withRecord(Context context, Throwable throwable, String description) {
    JSONArray array = loadRecords( context );
    array = addRecord(context, array, throwable, description );
    return array;
  }

  /**
   * Records are matched by their full printed stack trace. A match gets its count under
   * strings[13] raised by one and its time under strings[12] reset. A new entry gets time, stack
   * trace, summary, count 1, package name and, when this.context is set, version data. A
   * JSONException, such as a stored entry lacking strings[11], or a missing package ends the
   * update, and the array comes back without the new entry.
   */
  private JSONArray addRecord(Context context, JSONArray array, Throwable throwable, String description) {
    StringWriter wr = new StringWriter();
    throwable.printStackTrace( new PrintWriter( wr ) );
    String stacktrace = wr.toString();

    // loadRecords returns null when the file is absent or cannot be parsed, so the merge starts
    // from an empty array.
    if ( array == null )
      array = new JSONArray();

    // The default summary is the description followed by the throwable's toString.
    String content = description + throwable.toString();
    // Use the last part that has one of the known endings as the summary
    try {
      String parts[] = content.split( "" );
      if ( parts.length > 1 ) {
        // The scan runs from the last part backward, so the latest matching part wins; if none
        // matches, content keeps the full text.
        for( int i = parts.length - 1; i>=0; i-- ) {
          if (parts[i].endsWith( strings[10] )|| parts[i].endsWith( strings[8] ) ) {
            content = parts[i];
            break;
          }
        }
      }
    } catch ( PatternSyntaxException | NullPointerException e ) {
    }

    try {
      int index;
      JSONObject json = null;

      // index survives the loop so that removeRecord can drop the matched slot.
      for( index = 0 ; index<array.length(); index++ ) {
        JSONObject candidate = array.optJSONObject( index );
        if ( candidate != null && stacktrace.equals( candidate.getString( strings[11] ) ) ) {
          int occurs = candidate.getInt( strings[13] ) + 1;
          candidate.put( strings[13], occurs );
          candidate.put( strings[12], System.currentTimeMillis() );
          json = candidate;
          break;
        }
      }

      if ( json != null ) {
        // Move the repeated record to the end
        array = removeRecord( array, index );
        array.put( json );
      } else {
        json = new JSONObject();
        json.put( strings[12], System.currentTimeMillis() );
        json.put( strings[11], stacktrace );
        json.put( strings[9], content );
        json.put( strings[13], 1 );
        // The package name comes from the context argument, but it is written when either context
        // is set.
        if ( this.context != null || context != null ) {
          String pName = AppUtils.getPackageName( context );
          json.put( strings[7], pName );
        }
        // Version data comes from the installed handler's context, not from the argument; a null
        // versionName is replaced by strings[15].
        if ( this.context != null ) {
          PackageInfo pi = this.context.getPackageManager().getPackageInfo( this.context.getPackageName(),
                                                                            PackageManager.GET_ACTIVITIES );
          if ( pi != null ) {
            String versionName = pi.versionName == null ? strings[15] : pi.versionName;
            // Stored as text; for example, code 42 becomes "42".
            String versionCode = pi.versionCode + "";
            json.put( strings[16], versionName );
            json.put( strings[14], versionCode );
          }
        }
        array.put( json );
      }
    } catch ( JSONException e ) {
    }
    catch ( PackageManager.NameNotFoundException e ) {
    }
    return array;
  }

  /**
   * Builds a copy without the slot at index; an index outside the array copies every element. A
   * null array gives null.
   */
  private static JSONArray removeRecord(JSONArray array, int index) {
    if ( array == null ) {
      return null;
    }
    JSONArray out = new JSONArray();
    for (int i = 0; i < array.length(); i++ ) {
      if ( i != index ) {
        try {
          out.put( array.get( i ) );
        }
        catch ( JSONException e ) {
        }
      }
    }
    return out;
  }

  /**
   * Overwrites strings[0] in private app storage with the array's JSON text. Empty text or a null
   * context writes nothing, and write errors are ignored.
   */
  private static void saveRecords(Context context, JSONArray array ) {
    String content = array.toString();
    if ( content != null && content.length() > 0 && context != null ) {
      FileOutputStream fos = null;
      try {
        fos = context.openFileOutput( strings[0], Context.MODE_PRIVATE );
        fos.write( content.getBytes() );
        fos.flush();
        fos.close();
      }
      catch ( FileNotFoundException e ) {
      }
      catch ( IOException e ) {
      }
    }
  }

  /**
   * Call only after tryLock2 returned true on the same thread, since ReentrantLock.unlock throws
   * IllegalMonitorStateException for a thread that does not hold it.
   */
  final void releaseLock() {
    if(fileLock!=null){
      try{
        fileLock.release();
        fileLock.channel().close();
      } catch(IOException e){
      }
    }
    lock.unlock();
  }
  

  /**
   * Removes the record file so the next record starts from nothing; a null context only logs.
   */
  public static void deleteRecords(Context context) {
    if ( context == null ){
      Logger.debug();
    } else {
      File f = new File( context.getFilesDir(), strings[0] );
      if ( f.exists() ) {
        f.delete();
      }
    }
  }

  /**
   * Wraps the stored records with the SDK version, the fixed pair strings[6]/strings[5], the
   * package name and, when non-empty, the device info. Returns null only when no records could be
   * loaded; an exception while filling leaves root partly filled.
   */
  public static JSONObject buildReport( Context context ) {
    JSONArray array = loadRecords( context );
    JSONObject root = null;
    if ( array != null ) {
      root = new JSONObject();
      try {
        root.put( strings[3], array );
        root.put( strings[2], PushConfig.getSdkVersion() );
        root.put( strings[6], strings[5] );
        root.put( strings[4], AppUtils.getPackageName( context ) );
        Map map = DeviceInfo2.getInfo( context );
        JSONObject object = new JSONObject(map );
        if ( object != null && object.length() > 0 ) {
          root.put( strings[1], object );
        }
      }
      catch ( JSONException e ) {
      }
      catch ( Exception e ) {
      }
    }
    return root;
  }

  /**
   * context must not be null, because getFilesDir is called before any check. Reads the file in
   * 1024-byte chunks and parses the text; an absent, empty or unparsable file gives null.
   */
  private static JSONArray loadRecords(Context context) {
    JSONArray array = null;

    if ( new File( context.getFilesDir(), strings[0] ).exists() ) {
      try {
        FileInputStream fis = context.openFileInput( strings[0] );
        byte buf[] = new byte[1024];
        int read = -1;
        StringBuffer content = new StringBuffer();
        while( (read = fis.read( buf ) ) != -1) {
          content.append( new String( buf, 0, read ) );
        }
        fis.close();
        if ( content.toString().length() > 0 ) {
          array = new JSONArray( content.toString() );
        }
      }
      catch ( Exception e ) { // FileNotFound/JSONException
      }
    }
    return array;
  }

  /**
   * Takes both locks or neither. It first tries the ReentrantLock without waiting, then a
   * non-blocking lock on strings[17], which shuts out another process. If the file lock is
   * unavailable or opening fails, the in-process lock is given back and false is returned.
   */
  final boolean tryLock2(Context context) {
    boolean locked = false;
    if(context==null){
      Logger.debug();
    } else {
      if(lock.tryLock()){
        try{
          FileOutputStream fos = context.openFileOutput(strings[17], Context.MODE_PRIVATE);
          FileChannel channel=fos.getChannel();
          fileLock=channel.tryLock();
          if(fileLock!=null){
            locked=true;
          } else {
            channel.close();
            lock.unlock();
          }
        } catch(IOException e){
          lock.unlock();
        }
      }
    }
    return locked;
  }

  /**
   * Stores the context and registers this object as the default handler.
   */
  public final void install(Context context) {
    this.context = context;

    if(previousHandler == null)
      previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * Does nothing while disabled or before any context is set.
   */
  public final void reportException( Throwable t, String description ) {
    if ( enabled && context != null ) {
      JSONArray array = withRecord( this.context, t, description );
      // Deleting first means saveRecords writes a fresh file rather than adding to the old one.
      deleteRecords( this.context );
      saveRecords( this.context, array );
    }
  }

  public final void enable(Context context) {
    this.context = context;
    enabled = true;
  }

  /**
   * The handler stays registered; uncaughtException then only logs and passes the throwable on.
   */
  public final void disable(Context context) {
    this.context = context;
    enabled = false;
  }

  /**
   * Sends the stored report on the calling thread, only when crash reporting is enabled in
   * PushConfig. Records are deleted as soon as sendReport returns, with no result check here. If
   * either lock is held elsewhere, it only logs.
   */
  public final void uploadRecords(Context context) {
    if ( context == null ) {
      Logger.debug();
    } else if ( PushConfig.isCrashReportEnabled() ) {
      if ( tryLock2( context ) ) {
        JSONObject report = buildReport( context );
        if ( report != null ) {
          ReportSender.sendReport( context, report );
          deleteRecords( context );
        }
        releaseLock();
      } else {
        Logger.warn();
      }
    }
  }

  /**
   * Stores the crash the way reportException does, with an empty description. It then runs
   * CrashUploader for at most two seconds before handing the throwable to the previous handler,
   * which caps the delay a slow upload can add to a crash.
   */
  @Override
  public final void uncaughtException(Thread t, Throwable e) {

    if ( enabled ) {
      Logger.warn();

      JSONArray array = withRecord( this.context, e, "" );

      deleteRecords( this.context );

      saveRecords( this.context, array );

      CrashUploader uploader = new CrashUploader( this );
      uploader.start();
      try {
        // After 2000 ms the crash handling goes on even if the upload has not finished; an
        // interrupt ends the wait early and is ignored.
        uploader.join( 2000L );
      }
      catch ( InterruptedException e1 ) {
      }
    } else {
      Logger.warn();
    }

    
    // Delegating to this object again would recurse, so that case is skipped.
    if ( this.previousHandler != this )
      previousHandler.uncaughtException( t, e );

    throw new RuntimeException( e );
  }
}
