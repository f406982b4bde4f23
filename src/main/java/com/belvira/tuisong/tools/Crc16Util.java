/*
 * Converts between hex text and byte arrays and computes checksums. makeCRC decodes hex text with
 * conver16HexToByte and returns a reflected 16-bit CRC as four hex digits. The crc16_ccitt_xmodem
 * methods compute an MSB-first 16-bit CRC over byte ranges. The CRC-32 overloads for files and
 * URLs open a stream, delegate to crc32(InputStream) and close the stream themselves.
 */
package com.belvira.tuisong.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class Crc16Util {
	
	
	private static final int BUFFER_SIZE = 1024;
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Reads two characters at a time, using each character's index in the uppercase digit table as
	 * a nibble: "1F" gives 1<<4|15 = 0x1F. A trailing odd character is ignored because the length
	 * is halved.
	 */
	public static byte[] conver16HexToByte(String hex16Str){
		char[] c = hex16Str.toCharArray();
		byte[] b = new byte[c.length / 2];
		for (int i = 0; i < b.length; i++) {
			int pos = i * 2;
			b[i] = (byte) ("0123456789ABCDEF".indexOf(c[pos]) << 4 | "0123456789ABCDEF"
					.indexOf(c[pos + 1]));
		}
		return b;
	}
	
	/**
	 * Negative bytes get 256 added to reach 0..255, and values below 16 get a leading zero, so -1
	 * becomes "FF" and 5 becomes "05".
	 */
	public static String bytesToHex(byte[] bytes){
		StringBuffer md5str = new StringBuffer();
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];
			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append(0);
			}
			md5str.append(Integer.toHexString(digital));
		}
		return md5str.toString().toUpperCase();
	}
	
	/**
	 * Each byte is XORed into the low end of a register that starts at 0xFFFF. The register is
	 * then shifted right eight times, XORing 0xA001 whenever the bit shifted out was 1.
	 */
	public static String makeCRC(String data, boolean isReverse) {
		int iSSS = 0xffff;
		byte[] dx = conver16HexToByte(data);
		for (int i = 0; i < dx.length; i++) {
			iSSS = (iSSS ^ (dx[i] & 0xff));
			for (int j = 0; j < 8; j++) {
				if ((iSSS & 0x01) != 0) {
					iSSS = ((iSSS >> 1) ^ 0xa001);
				} else {
					iSSS = iSSS >> 1;
				}
			}
		}
		if (isReverse) {
			// Swaps the two bytes, e.g. 0x1234 becomes 0x3412.
			iSSS = (iSSS & 0xff) << 8 | ((iSSS & 0xff00) >> 8);
		}
		return String.format("%04X", iSSS);

	}

	public static int crc16_ccitt_xmodem(byte bytes[]) {
		return crc16_ccitt_xmodem(bytes, 0, bytes.length);
	}

	/**
	 * Works most significant bit first with polynomial 0x1021 from 0xFFFF. Bit 15 is sampled
	 * before each left shift, and bits pushed above 16 are cleared only by the final mask.
	 */
	public static int crc16_ccitt_xmodem(byte bytes[], int offset, int len) {
		int intCrc = 0xffff;
		// len is a count of bytes starting at offset.
		for (int i = offset; i < offset + len; i++) {
			byte b = bytes[i];
			for (int j = 0; j < 8; j++) {
				boolean bit = ((b >> (7 - j) & 1) == 1);
				boolean c15 = ((intCrc >> 15 & 1) == 1);
				intCrc <<= 1;
				if (c15 ^ bit)
					intCrc ^= 0x1021;
			}
		}
		intCrc &= 0xffff;
		return intCrc;
	}
	
	/**
	 * The cast keeps the low 16 bits, so results above 0x7FFF come back negative.
	 */
	public static short crc16_ccitt_xmodem_short(byte bytes[], int offset, int len) {
		
		return (short) crc16_ccitt_xmodem(bytes, offset, len);
	}

	public static short crc16_ccitt_xmodem_short(byte bytes[]){
		return crc16_ccitt_xmodem_short(bytes, 0, bytes.length);
	}

	 
	 public static long encode(byte[] data) {
	        CRC32 crc32 = new CRC32();
	        crc32.update(data);
	        return crc32.getValue();
	}
	 
	 
	/**
	 * Reads 1024-byte chunks until read returns -1 and leaves the stream open.
	 */
	public static long encode(InputStream instream){
	        long ret = 0;
	        try{
	            int len = 0;
	            byte[] buffer = new byte[BUFFER_SIZE];
	            len = instream.read(buffer, 0, BUFFER_SIZE);
	            CRC32 crc32 = new CRC32();
	            while(len > -1){
	                crc32.update(buffer, 0, len);
	                len = instream.read(buffer, 0, BUFFER_SIZE);
	            }
	            ret = crc32.getValue();
	        }catch(IOException ex){
	        }
	        return ret;
	}
	

	public static String crc32(String text, String charset){
		try
        {
    		
			// Long.toHexString drops leading zeros, so 0x0000ABCD prints as "abcd".
			long code = encode(text.getBytes(charset));
			return Long.toHexString(code);
        }catch(UnsupportedEncodingException e){
            throw new RuntimeException(e);
        }
	}
	
    public static String crc32(String text)
    {
        return crc32(text, DEFAULT_CHARSET);
    } 
    
    /**
     * CheckedInputStream updates crc32 with every byte read, so draining it is enough; the
     * caller's stream stays open.
     */
    public static String crc32(InputStream inputStream){
		CRC32 crc32 = new CRC32();
		try{
			CheckedInputStream checkedinputstream = new CheckedInputStream(inputStream, crc32);
			while(checkedinputstream.read() != -1);
			return Long.toHexString(crc32.getValue());
		}catch(IOException ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
    public static String crc32(File file){
		InputStream instream = null;
		try{
			instream = new BufferedInputStream(new FileInputStream(file));
			return crc32(instream);
		}catch(FileNotFoundException ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}finally{
			try{
				if (instream != null) {
					instream.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
    
    public static String crc32(URL url){
		InputStream instream = null;
		try{
			instream = url.openStream();
			return crc32(instream);
		}catch(IOException ex){
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}finally{
			try{
				if (instream != null) {
					instream.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
    
	public static void main(String[] args) {
		byte[] arrays=new byte[]{1,2,3,4};
        long code=encode(arrays);
        System.out.println(Long.toHexString(code));
	}

}
