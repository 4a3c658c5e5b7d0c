/*
 * Buffers log lines in two lists and appends them to a per-day text file from a background thread.
 * The static w() creates and starts the singleton on demand and adds to the list mIdx selects;
 * after each Util.Delay(3000), run() flips mIdx and writes out the list that was just filled.
 * After two idle minutes the thread clears the singleton and ends, and the next w() starts a fresh
 * one.
 */
package com.brivador.app;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LogWrite extends Thread {
	private static LogWrite mLogWrite ;
	ArrayList<String> mLogArr1 = new ArrayList<String>();
	ArrayList<String> mLogArr2 = new ArrayList<String>();
	private int 	mIdx ;
	private String 	filename ;
    public static synchronized void w(String log){
		if(mLogWrite ==null) 
			mLogWrite =LogWrite.getInstance();
		mLogWrite.add(log);
	}
    
	public static synchronized LogWrite getInstance(){
    	if(mLogWrite ==null){
    		mLogWrite =new LogWrite();
    		mLogWrite.start();
    	}
    	return mLogWrite ;
    }
    
    private LogWrite(){
    	try{
			// If building the path throws, the exception is dropped and filename stays null until
			// setLogFileName supplies one.
			filename =FileOp.getExDir()+"/sdk_"+ Util.getDateStrDay()+".txt" ;
			System.out.println(filename);
		}
    	catch(Exception e){
    		
    	}
    }
    
    public void setLogFileName(String _fname){
    	filename =_fname ;
    	System.out.println(filename);
    }
    
    public void add(String log){
    	synchronized(this){
    		((mIdx ==0 )?mLogArr1:mLogArr2).add(log) ;
    	}
    }
    
    /**
     * Opens the file in append mode for each line and ends the line with CR LF; on failure the
     * stack trace is printed and that line is lost.
     */
    public void writetoFile(String log){

		if(Util.isEmpty(filename))return ;
		try {
			File file= new File(filename);
			try (FileOutputStream os =new FileOutputStream(file,true);
					DataOutputStream dos = new DataOutputStream(os)) {
				dos.write(log.getBytes("UTF-8"));
				dos.write("\r\n".getBytes("UTF-8"));
			}
		}
		catch(Exception e){
			e.printStackTrace() ;
		}

    }
    
    
    @Override
    public void run(){
        long timer =System.currentTimeMillis() ;

    	while(true){
    		Util.Delay(3000);
    		// w() holds the same lock, so no entry can arrive between this check and the exit.
    		synchronized(LogWrite.class){
    			if((mIdx ==0 && mLogArr1.size()==0) || (mIdx==1 && mLogArr2.size()==0)){
    				// stop the writer thread after two minutes without new entries
    				if(System.currentTimeMillis()-timer >2*60*1000){
    			        mLogWrite =null ;
    					break ;
    				}
    				continue ;
    			}
    		}
            timer =System.currentTimeMillis() ;

    		synchronized(this){
        		// Flipping first sends new add() calls to the other list, then the old list is
        		// written and cleared; e.g. mIdx 0 becomes 1, so mLogArr1 is flushed.
        		mIdx =(mIdx+1)%2 ;
        		if(mIdx==0){
        			for(int i=0; i < mLogArr2.size(); i++){
        				writetoFile(mLogArr2.get(i)) ;
        			}
        			mLogArr2.clear();
        		}else{
        			for(int i=0; i < mLogArr1.size(); i++){
        				writetoFile(mLogArr1.get(i)) ;
        			}
        			mLogArr1.clear();
        		}
    		}
    	}
    }
}
