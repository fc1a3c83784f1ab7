/*
 * Estimates the play time of an AMR file in milliseconds by walking its frames. After the 6-byte
 * header it reads each frame's header byte and looks up the frame size in packedSize. It then
 * jumps to the next frame and counts 20 ms per frame.
 */
package com.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceUtils {

	public static long getAmrDuration(File file) throws IOException {
		long duration = 0;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0,
				0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "r");
			long length = file.length();// 文件的长度
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];//初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					break;
				}
				// Bits 3 to 6 of the header byte give the index; for example, 0x3C gives 7, so pos
				// advances by 31 + 1 bytes.
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			duration += frameCount * 20;// 帧数*20
		} finally {   
			if (randomAccessFile != null) {   
				randomAccessFile.close();   
			}   
		}
		return duration;
	}
	
	
}
