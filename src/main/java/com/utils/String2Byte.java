/*
 * Converts between hex strings and bytes for a framed binary format. replace escapes the five
 * reserved byte values 7D, 5B, 5D, 2C and 2A as a 7D prefix followed by 01 to 05, and replace2 and
 * replace3 undo that. hexStringToBytes turns hex text into raw bytes, and AmrToHex reads a whole
 * file into uppercase hex. Every string method here works on two-character pairs.
 */
package com.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class String2Byte {
	
	/** 
	 * 接收内容还原: 7D 01~05 替换回 7D, 5B, 5D, 2C, 2A.
	 * @param str
	 * @return
	 */
	public static  String replace3(String str){
		return replace2(str);
	}
	/** 
	 * 接收内容还原, 按字节处理转义的 7D 01~05.
	 * @param str
	 * @return
	 */
	public static String replace2(String str){
		String key = "7D";
		StringBuffer sb = new StringBuffer();
		// b is set after a 7D pair so that the next pair is read as an escape code rather than as
		// data.
		Boolean b=false;
		// Only whole pairs are read, so an odd final character is dropped; matching is
		// case-sensitive, so pairs must be uppercase.
		int n = str.length()/2;
		for(int i = 0;i<n; i++){
			String seat = str.substring(i*2, i*2+2);
			if(b){ //上一个字节为7D
				// Example: 7D025B decodes as follows: 7D sets b, 02 emits 5B, and the plain 5B is
				// copied, giving 5B5B.
				if(seat.equals("01")){
					sb.append("7D");
				}else if(seat.equals("02")){
					sb.append("5B");
				}else if(seat.equals("03")){
					sb.append("5D");
				}else if(seat.equals("04")){
					sb.append("2C");
				}else if(seat.equals("05")){
					sb.append("2A");
				}else{
					System.out.println("=================================="+ "出错" + seat);
				}
				// Cleared after any escape code, so 7D01 decodes to a single 7D that does not
				// start a new escape.
				b = false;
			 }else{
				 if(seat.equals(key)){
					b=true; 
				 }else{
					sb.append(seat);
				 }
			 }
			}
		return sb.toString();
	}
	/** 
	 * 发送内容为7D, 5B, 5D, 2C, 2A 时, 转义成 7D 01~05.
	 * @param str
	 * @return
	 */
	public static String replace(String str){
		String key = "7D";
		StringBuffer sb = new StringBuffer();
		int n = str.length()/2;
		for(int i = 0;i<n; i++){
			String seat = str.substring(i*2, i*2+2);
			// Example: 415B7D becomes 417D027D01, because each reserved pair grows to four
			// characters.
			if(seat.equals(key)){
				sb.append("7D01");
			}else if(seat.equals("5B")){
				sb.append("7D02");
			}else if(seat.equals("5D")){
				sb.append("7D03");
			}else if(seat.equals("2C")){
				sb.append("7D04");
			}else if(seat.equals("2A")){
				sb.append("7D05");
			}else {
				sb.append(seat);
			}
			}
		return sb.toString();
	}

	/** 
	* 字符串转换成字节数组
	* @param hexString
	* @return byte[] 
	*/
	public static byte[] hexStringToBytes(String hexString) {
		// Example: "7D01" gives the two bytes 0x7D and 0x01; pairs above 7F come out negative
		// through byteValue, so FF becomes -1.
		int len = (hexString.length() / 2);
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(
			hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}
	
	 public static String AmrToHex(String path){
		 StringBuffer sb = new StringBuffer();
		  /**以字节为单位读取*/
		  File file = new File(path);
		  InputStream in;
		  try {
		   System.out.println("以字节为单位读取文件内容，一次读一个字节：");
		   /**一次读一个字节*/
		   in = new FileInputStream(file);
		  } catch (IOException e) {
		   e.printStackTrace();
		   return sb.toString();
		  }
		  try {
		   int tempbyte;
		   // Each read returns 0 to 255, so toHexString yields one or two digits; a single digit
		   // is left-padded, so 10 becomes 0A.
		   while((tempbyte=in.read())!=-1){
			   String str= Integer.toHexString(tempbyte).toUpperCase();
			   if(str.length()==1){
				   str = "0"+str;
			   }
			   sb.append(str);
		   }
		   in.close();
		  } catch (Exception e1) {
		   // 读取出错时返回已读到的内容
		  }
		  return sb.toString();
	}
}
