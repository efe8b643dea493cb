/*
 * Background thread that CrashHandler.uncaughtException starts to send the stored crash report.
 * run takes the owner's locks with tryLock2 and builds one report with buildReport. It wraps the
 * report in a one-element array and hands it to ReportSender.sendReports with itself as callback,
 * then releases the locks. onResult deletes the record file when the result code is 0.
 */
package cn.jpush.android.crash;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportCallback;
import cn.jpush.android.util.ReportSender;

import org.json.JSONArray;
import org.json.JSONObject;

final class CrashUploader extends Thread implements ReportCallback {
  /**
   * Decoded once at class load and used as a prefix for the result message.
   */
  private static final String tag = decode( "" );
  /**
   * Handler whose context and locks this thread uses.
   */
  final CrashHandler owner;

  // The tag is kept XOR-encoded and decoded when the class loads.
  private static String decode( String value ) {
    // Same XOR scheme as CrashHandler.decode, but with its own five-key cycle.
    char[] chars = value.toCharArray();
    for ( int i = 0; i < chars.length; i++ ) {
      int key;
      switch ( i % 5 ) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 104;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char) ( key ^ chars[i] );
    }
    return new String( chars ).intern();
  }

  CrashUploader(CrashHandler o) {
    this.owner = o;
  }

  @Override
  public final void onResult(int n) {
    new StringBuilder( tag ).append( n );
    Logger.debug();
    // Any result other than 0 keeps the records for a later attempt.
    if ( n == 0 ) {
      CrashHandler.deleteRecords( owner.context );
    }
  }

  @Override
  public final void run() {
    if ( owner.context == null )
      Logger.debug();

    else if ( owner.tryLock2(owner.context) ) {
      JSONObject json = CrashHandler.buildReport( owner.context );
      if( json != null ) {
        JSONArray array = new JSONArray();
        array.put( json );
        // Deleting the records is left to onResult rather than done here.
        ReportSender.sendReports( owner.context, array, this );
      }

      owner.releaseLock();
    } else {
      Logger.warn();
    }
  }
}
