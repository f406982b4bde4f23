/*
 * Writes timestamped log lines to standard output, or to standard error for Error and Fatal. Each
 * line names the calling class, method and line number, taken from the current stack trace.
 */
package com.belvira.tuisong.mqttUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	
	/**
	 * This flag gates only trace(); every other level always prints.
	 */
	static boolean TRACE_ENABLE = true;
	
	public static boolean isTraceEnabled(){
		return TRACE_ENABLE;
	}
	
	public static void trace(String msg){
		if(!TRACE_ENABLE)
			return;
		log( "Trace", msg, null);
	}
	
	public static void debug(String msg){
		log( "Debug", msg, null);
	}
	
	public static void info(String msg){
		log( "Info", msg, null);
	}
	
	public static void warn(String msg){
		log( "Warn", msg, null);
	}

	public static void error(String msg){
		error( msg, null);
	}
	
	public static void error(String msg, Exception e){
		log( "Error", msg, e);
	}
	
	public static void fatal(String msg){		
		fatal(msg, null);
	}
	
	public static void fatal(String msg, Exception e){		
		log( "Fatal", msg, e);
	}
	

	private static void log(String logLevel, String msg, Exception e) {
    	
        // Frame 3 skips getStackTrace, log and the public level method. For error(String) and
        // fatal(String), which pass through their two-argument overloads, frame 3 is the
        // one-argument method itself.
        String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber() ;
        String callerName = Thread.currentThread().getStackTrace()[3].getClassName();
        
        // The pattern's "S" prints milliseconds without padding, and a new formatter is made on
        // each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        
        String logDetail = dateFormat.format(new Date()) + "|" + logLevel + 
        		"|" + callerName + "." + methodName + "" + "[" + lineNumber + "]" + "|" + msg;
        
        
        // The level string alone chooses the stream, and a stack trace is printed only for Error
        // and Fatal calls that were given an exception.
        if(logLevel.equals("Error") || logLevel.equals("Fatal")) {
            System.err.println(logDetail);
            if (e != null) {
                e.printStackTrace();
            }
        } else {
            System.out.println(logDetail);
        }
    }
    
}
