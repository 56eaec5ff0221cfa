/*
 * Helpers to write, read and delete text files in a directory, plus a reversible numeric text
 * encoding. Each writeToSDFile call writes one line. ReadFromSDFile rejoins the lines and trims
 * them, and DecodeData drops line breaks, so an encoded value that is written and read back
 * decodes to the same text.
 */
package com.welvavex.ftapp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class WriteSDCard {
    private static final String TAG = "MEDIA";
    public void writeToSDFile(String data, String path, String fName, Boolean Append){
    	// The stream below always opens in append mode, so deleting the old file first is what
    	// makes a non-append write replace its content.
    	if(!Append){
    		File file = new File(path+"/"+fName);
    		file.delete();		
    	}
    	File dir = new File(path);
        // The mkdirs result is ignored; if the directory can't be made, the open below throws
        // FileNotFoundException, which is caught and printed.
        dir.mkdirs();
        File file = new File(dir, fName);    
        try {             	
        	FileOutputStream fout = new FileOutputStream(file, true);
        	PrintWriter pw = new PrintWriter(fout); 
        	pw.println(data);
        	pw.flush();
        	pw.close();
        	fout.close();
        } catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    public boolean DeleteFile(String selectedFilePath){
    	File file = new File(selectedFilePath);
    	boolean deleted = file.delete();
    	return deleted;
    }

    public String ReadFromSDFile(String path, String fName) {

        File file     = new File(path, fName);
        StringBuilder text = new StringBuilder();

        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');            	
            }
        }
        catch (IOException e) {
            
        }
        // An IOException keeps whatever text was read before it, so a missing file gives an empty
        // string.
        return text.toString().trim();
    }

	public String EncodeData(String input) {
		String tmpStr = "";
		tmpStr = String.valueOf(Integer.valueOf(input.charAt(0)));
		for (int cnt = 1; cnt < input.length(); cnt++) {
			tmpStr += "," + ((Integer.valueOf(input.charAt(cnt))) + cnt);
		}
		return tmpStr;
	}
    
	public String DecodeData(String input) {
		String tmpStr = "";
		input = input.replace("\r", "").replace("\n", "");
		if (!input.isEmpty()) {
			String[] splt = input.split(",");
			// Subtracting each token's index undoes EncodeData, so "65,67" gives 'A' then 'B'; a
			// non-numeric token makes parseInt throw NumberFormatException.
			for (int cnt = 0; cnt <= splt.length - 1; cnt++) {
				int _splt = Integer.parseInt(splt[cnt]);
				tmpStr += String.valueOf(new Character((char) (_splt - cnt)));
			}
		} else {
			tmpStr = "";
		}
		return tmpStr;
	}
}
